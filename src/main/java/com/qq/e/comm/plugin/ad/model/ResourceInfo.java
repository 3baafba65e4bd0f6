/*
 * Holds one downloadable resource: a url, an array of alternate urls, an md5, a local path, a
 * version and a type. All fields are public and mutable.
 */
package com.qq.e.comm.plugin.ad.model;

import com.common.decrypt_string;

import java.util.Arrays;

public class ResourceInfo {
    public String md5;
    public String path;
    public String type;
    public String url;
    public String version;
    public String[] urls;

    @Override
    public String toString() {
        // Joins fixed labels with each field value into one line. urls goes through
        // Arrays.toString, which prints null for a null array, and null string fields also print
        // as null.
        return decrypt_string.decrypt(new int[]{30980, 64, 116, 101, 66, 104, 107, 101, 112, 109, 106, 99, 94, 107, 106, 97, 127, 109, 105, 101, 99, 97, 81, 118, 104, 57, 35}) + this.url + '\'' +
                decrypt_string.decrypt(new int[]{14738, 190, 178, 252, 243, 255, 247, 175, 181}) + this.md5 + '\'' +
                decrypt_string.decrypt(new int[]{7961, 53, 57, 109, 120, 126, 106, 36}) + Arrays.toString(this.urls) +
                decrypt_string.decrypt(new int[]{46491, 183, 187, 255, 242, 232, 248, 244, 238, 245, 239, 166, 188}) + this.path + '\'' +
                decrypt_string.decrypt(new int[]{3007, 147, 159, 207, 205, 214, 220, 218, 130, 152}) + this.version + '\'' +
                decrypt_string.decrypt(new int[]{61513, 101, 105, 43, 60, 61, 61, 38, 39, 29, 49, 61, 116, 110}) + this.type + '\'' + '}';
    }
}
