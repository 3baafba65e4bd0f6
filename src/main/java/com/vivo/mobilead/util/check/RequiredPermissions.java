/*
 * Holds the permission names that CheckManifestUtils.checkRequiredPermissions requires the
 * manifest to declare.
 */
package com.vivo.mobilead.util.check;

import com.common.decrypt_string;

public class RequiredPermissions {
    /**
     * The array order decides which missing permission is reported first.
     */
    public static final String[] REQUIRED_PERMISSIONS = {
            decrypt_string.decrypt(new int[]{49814, 247, 248, 242, 228, 249, 255, 242, 184, 230, 243, 228, 251, 255, 229, 229, 255, 249, 248, 184, 196, 211, 215, 210, 201, 198, 222, 217, 216, 211, 201, 197, 194, 215, 194, 211}),
            decrypt_string.decrypt(new int[]{14938, 59, 52, 62, 40, 53, 51, 62, 116, 42, 63, 40, 55, 51, 41, 41, 51, 53, 52, 116, 13, 8, 19, 14, 31, 5, 31, 2, 14, 31, 8, 20, 27, 22, 5, 9, 14, 21, 8, 27, 29, 31})
    };
}
