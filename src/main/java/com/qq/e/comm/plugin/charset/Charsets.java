/*
 * Exposes one shared Charset, looked up once from a decrypted name.
 */
package com.qq.e.comm.plugin.charset;

import com.common.decrypt_string;

import java.nio.charset.Charset;

public interface Charsets {
   Charset charset = Charset.forName(decrypt_string.decrypt(new int[] {16249,44,45,63,84,65}));
}
