package com.vivo.mobilead.unified.base;

/**
 * The material load under the name its builder callers use; the work is MaterialRequestTask's.
 */
public class MaterialRequest extends MaterialRequestTask {
    public static MaterialRequestTask builder() {
        return new MaterialRequest();
    }
}
