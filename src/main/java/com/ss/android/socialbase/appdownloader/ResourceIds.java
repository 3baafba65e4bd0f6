/*
 * Static accessors, each resolving one resource identifier by passing fixed encoded strings to a
 * ResourceLookup helper and returning its result unchanged. The helper chosen decides the resource
 * type and the package searched. Every failure path in those helpers yields 0, so callers must
 * treat 0 as not found. Nothing is cached: each call decodes its strings and queries Resources
 * again, so a hot path that calls these repeatedly pays that cost each time.
 */
package com.ss.android.socialbase.appdownloader;

import com.common.decrypt_string;

public class ResourceIds {
    /**
     * Uses the generic findIdentifier helper, which resolves the name in the host application's
     * own package and returns 0 if the context or lookup throws.
     */
    public static int lookupIdA() {
        return ResourceLookup.findIdentifier(decrypt_string.decrypt(new int[]{42215, 147, 147, 184, 134, 151, 151, 131, 136, 144, 137, 139, 136, 134, 131, 130, 149, 184, 137, 136, 147, 142, 129, 142, 132, 134, 147, 142, 136, 137, 184, 139, 134, 158, 136, 146, 147}));
    }

    /**
     * Routed through findIdentifierOfKindL, which fixes its own resource type and searches the
     * application's package; lookupIdR shares this helper.
     */
    public static int lookupIdB() {
        return ResourceLookup.findIdentifierOfKindL(decrypt_string.decrypt(new int[]{20748, 120, 120, 83, 109, 124, 124, 104, 99, 123, 98, 96, 99, 109, 104, 105, 126, 83, 98, 99, 120, 101, 106, 101, 111, 109, 120, 101, 99, 98, 83, 120, 101, 120, 96, 105, 83, 111, 99, 96, 99, 126}));
    }

    /**
     * The second decoded string is passed as findIdentifierWithType's package argument, so this
     * name is resolved against that named package and not the application's.
     */
    public static int lookupIdC() {
        return ResourceLookup.findIdentifierWithType(decrypt_string.decrypt(new int[]{39737, 77, 92, 65, 77, 122, 86, 85, 86, 75}), decrypt_string.decrypt(new int[]{55119, 46, 33, 43, 61, 32, 38, 43}));
    }

    /**
     * Same helper and package-argument pattern as lookupIdC, differing only in the encoded name
     * and key.
     */
    public static int lookupIdD() {
        return ResourceLookup.findIdentifierWithType(decrypt_string.decrypt(new int[]{21039, 91, 74, 87, 91, 124, 70, 85, 74}), decrypt_string.decrypt(new int[]{19279, 46, 33, 43, 61, 32, 38, 43}));
    }

    /**
     * The only accessor that goes through findIdentifierOfKindI and its fixed resource type,
     * searched in the application's package.
     */
    public static int lookupIdE() {
        return ResourceLookup.findIdentifierOfKindI(decrypt_string.decrypt(new int[]{5858, 150, 150, 189, 131, 146, 146, 134, 141, 149, 140, 142, 141, 131, 134, 135, 144, 189, 145, 150, 155, 142, 135, 189, 140, 141, 150, 139, 132, 139, 129, 131, 150, 139, 141, 140, 189, 150, 139, 150, 142, 135}));
    }

    /**
     * First of a run of accessors, lookupIdF through lookupIdQ, that all use findIdentifierOfKindC
     * and differ only in the encoded name. A new sibling of the same type can copy one of them and
     * change the name array.
     */
    public static int lookupIdF() {
        return ResourceLookup.findIdentifierOfKindC(decrypt_string.decrypt(new int[]{5062, 178, 178, 153, 167, 182, 182, 162, 169, 177, 168, 170, 169, 167, 162, 163, 180, 153, 180, 169, 169, 178}));
    }

    public static int lookupIdG() {
        return ResourceLookup.findIdentifierOfKindC(decrypt_string.decrypt(new int[]{9061, 17, 17, 58, 4, 21, 21, 1, 10, 18, 11, 9, 10, 4, 1, 0, 23, 58, 1, 10, 18, 11, 9, 10, 4, 1, 58, 21, 23, 10, 2, 23, 0, 22, 22}));
    }

    public static int lookupIdH() {
        return ResourceLookup.findIdentifierOfKindC(decrypt_string.decrypt(new int[]{50492, 72, 72, 99, 93, 76, 76, 88, 83, 75, 82, 80, 83, 93, 88, 89, 78, 99, 88, 83, 75, 82, 80, 83, 93, 88, 99, 76, 78, 83, 91, 78, 89, 79, 79, 99, 82, 89, 75}));
    }

    public static int lookupIdI() {
        return ResourceLookup.findIdentifierOfKindC(decrypt_string.decrypt(new int[]{60292, 240, 240, 219, 229, 244, 244, 224, 235, 243, 234, 232, 235, 229, 224, 225, 246, 219, 224, 235, 243, 234, 232, 235, 229, 224, 219, 247, 241, 231, 231, 225, 247, 247}));
    }

    public static int lookupIdJ() {
        return ResourceLookup.findIdentifierOfKindC(decrypt_string.decrypt(new int[]{45972, 224, 224, 203, 245, 228, 228, 240, 251, 227, 250, 248, 251, 245, 240, 241, 230, 203, 240, 251, 227, 250, 248, 251, 245, 240, 203, 224, 241, 236, 224}));
    }

    public static int lookupIdK() {
        return ResourceLookup.findIdentifierOfKindC(decrypt_string.decrypt(new int[]{40338, 230, 230, 205, 243, 226, 226, 246, 253, 229, 252, 254, 253, 243, 246, 247, 224, 205, 243, 241, 230, 251, 253, 252}));
    }

    public static int lookupIdL() {
        return ResourceLookup.findIdentifierOfKindC(decrypt_string.decrypt(new int[]{36095, 139, 139, 160, 158, 143, 143, 155, 144, 136, 145, 147, 144, 158, 155, 154, 141, 160, 150, 156, 144, 145}));
    }

    public static int lookupIdM() {
        return ResourceLookup.findIdentifierOfKindC(decrypt_string.decrypt(new int[]{51790, 58, 58, 17, 47, 62, 62, 42, 33, 57, 32, 34, 33, 47, 42, 43, 60, 17, 42, 43, 61, 45}));
    }

    public static int lookupIdN() {
        return ResourceLookup.findIdentifierOfKindC(decrypt_string.decrypt(new int[]{14369, 85, 85, 126, 64, 81, 81, 69, 78, 86, 79, 77, 78, 64, 69, 68, 83, 126, 69, 78, 86, 79, 77, 78, 64, 69, 126, 82, 72, 91, 68}));
    }

    public static int lookupIdO() {
        return ResourceLookup.findIdentifierOfKindC(decrypt_string.decrypt(new int[]{38522, 14, 14, 37, 27, 10, 10, 30, 21, 13, 20, 22, 21, 27, 30, 31, 8, 37, 30, 21, 13, 20, 22, 21, 27, 30, 37, 9, 15, 25, 25, 31, 9, 9, 37, 9, 19, 0, 31}));
    }

    public static int lookupIdP() {
        return ResourceLookup.findIdentifierOfKindC(decrypt_string.decrypt(new int[]{630, 2, 2, 41, 23, 6, 6, 18, 25, 1, 24, 26, 25, 23, 18, 19, 4, 41, 18, 25, 1, 24, 26, 25, 23, 18, 41, 5, 2, 23, 2, 3, 5}));
    }

    public static int lookupIdQ() {
        return ResourceLookup.findIdentifierOfKindC(decrypt_string.decrypt(new int[]{50467, 87, 87, 124, 66, 83, 83, 71, 76, 84, 77, 79, 76, 66, 71, 70, 81, 124, 71, 76, 84, 77, 79, 76, 66, 71, 124, 80, 86, 64, 64, 70, 80, 80, 124, 80, 87, 66, 87, 86, 80}));
    }

    /**
     * Second accessor using findIdentifierOfKindL; its result depends on the same type and package
     * as lookupIdB.
     */
    public static int lookupIdR() {
        return ResourceLookup.findIdentifierOfKindL(decrypt_string.decrypt(new int[]{3018, 190, 190, 149, 171, 186, 186, 174, 165, 189, 164, 166, 165, 171, 174, 175, 184, 149, 164, 165, 190, 163, 172, 163, 169, 171, 190, 163, 165, 164, 149, 167, 171, 190, 175, 184, 163, 171, 166, 149, 168, 171, 169, 161, 173, 184, 165, 191, 164, 174, 149, 169, 165, 166, 165, 184}));
    }

    /**
     * findIdentifierInAppPackage forwards to findIdentifierInPackage with the application's
     * package name, and also returns 0 if reading that name throws.
     */
    public static int lookupIdS() {
        return ResourceLookup.findIdentifierInAppPackage(decrypt_string.decrypt(new int[]{41629, 233, 233, 194, 252, 237, 237, 249, 242, 234, 243, 241, 242, 252, 249, 248, 239, 194, 252, 254, 233, 244, 242, 243, 194, 243, 248, 234, 194, 255, 250}));
    }

    /**
     * Explicit-package form: the second decoded string is the package handed to
     * findIdentifierInPackage, so the identifier comes from that package's resources rather than
     * the application's.
     */
    public static int lookupIdT() {
        return ResourceLookup.findIdentifierInPackage(decrypt_string.decrypt(new int[]{34439, 244, 243, 230, 243, 216, 244, 254, 244, 216, 227, 232, 240, 233, 235, 232, 230, 227}), decrypt_string.decrypt(new int[]{61314, 227, 236, 230, 240, 237, 235, 230}));
    }

    /**
     * Same explicit-package form as lookupIdT, with its own name and package strings.
     */
    public static int lookupIdU() {
        return ResourceLookup.findIdentifierInPackage(decrypt_string.decrypt(new int[]{42353, 2, 5, 16, 5, 46, 2, 8, 2, 46, 6, 16, 3, 31, 24, 31, 22}), decrypt_string.decrypt(new int[]{49681, 112, 127, 117, 99, 126, 120, 117}));
    }

    /**
     * Same explicit-package form as lookupIdT and lookupIdU.
     */
    public static int lookupIdV() {
        return ResourceLookup.findIdentifierInPackage(decrypt_string.decrypt(new int[]{43610, 41, 46, 59, 46, 5, 41, 35, 41, 5, 62, 53, 45, 52, 54, 53, 59, 62, 5, 62, 53, 52, 63}), decrypt_string.decrypt(new int[]{11980, 173, 162, 168, 190, 163, 165, 168}));
    }

    /**
     * Like lookupIdS, resolved against the application's own package through
     * findIdentifierInAppPackage.
     */
    public static int lookupIdW() {
        return ResourceLookup.findIdentifierInAppPackage(decrypt_string.decrypt(new int[]{34818, 118, 118, 93, 99, 114, 114, 102, 109, 117, 108, 110, 109, 99, 102, 103, 112, 93, 99, 114, 114, 93, 107, 97, 109, 108}));
    }
}
