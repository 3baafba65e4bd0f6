/*
 * Has no fields, so parse skips its whole content.
 */
package com.bytedance.adsdk.media.atom;

import com.common.decrypt_string;

class PaddingAtom extends Atom {

    static final int TYPE = fourCc(decrypt_string.decrypt(new int[]{39332, 237, 225, 234, 224}));
}
