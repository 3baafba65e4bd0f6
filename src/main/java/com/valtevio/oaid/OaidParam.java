/*
 * Plain data holder handed to IOAIDCallback, carrying the identifier plus the asset file name,
 * library name and SDK version set in onOAIDResult. The setters store the given references without
 * checks, so any field may be null.
 */
package com.valtevio.oaid;

import com.common.decrypt_string;

public class OaidParam {

    private String oaid;
    private String assetsFileName;
    private String oaidLibraryName;
    private String oaidVersion;

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getAssetsFileName() {
        return assetsFileName;
    }

    public void setAssetsFileName(String assetsFileName) {
        this.assetsFileName = assetsFileName;
    }

    public String getOaidLibraryName() {
        return oaidLibraryName;
    }

    public void setOaidLibraryName(String oaidLibraryName) {
        this.oaidLibraryName = oaidLibraryName;
    }

    public String getOaidVersion() {
        return oaidVersion;
    }

    public void setOaidVersion(String oaidVersion) {
        this.oaidVersion = oaidVersion;
    }

    @Override
    public String toString() {
        // Joins the four fields with labels, quoting each value; through string concatenation a
        // null field prints as null.
        return decrypt_string.decrypt(new int[]{30675, 156, 178, 186, 183, 131, 178, 161, 178, 190, 168, 188, 178, 186, 183, 238, 244}) + oaid + '\'' +
                decrypt_string.decrypt(new int[]{46219, 167, 171, 234, 248, 248, 238, 255, 248, 205, 226, 231, 238, 197, 234, 230, 238, 182, 172}) + assetsFileName + '\'' +
                decrypt_string.decrypt(new int[]{33972, 152, 148, 219, 213, 221, 208, 248, 221, 214, 198, 213, 198, 205, 250, 213, 217, 209, 137, 147}) + oaidLibraryName + '\'' +
                decrypt_string.decrypt(new int[]{38785, 173, 161, 238, 224, 232, 229, 215, 228, 243, 242, 232, 238, 239, 188, 166}) + oaidVersion + '\'' +
                '}';
    }
}
