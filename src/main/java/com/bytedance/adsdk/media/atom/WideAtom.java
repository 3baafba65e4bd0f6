/*
 * Has no fields, so parse skips its whole content.
 */
package com.bytedance.adsdk.media.atom;

import com.common.decrypt_string;

class WideAtom extends Atom {

    static final int TYPE = fourCc(decrypt_string.decrypt(new int[]{34618, 115, 126, 123, 110}));
}
