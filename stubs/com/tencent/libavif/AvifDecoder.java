package com.tencent.libavif;

/**
 * Stand-in for the native AVIF decoder library, which no registry serves and which cannot run
 * here. It accepts the file's bytes but decodes nothing: nextImage reports a failure with its
 * reason, so callers take their failure path and fall back to the platform's decoders.
 */
public class AvifDecoder {
    private final int length;

    private AvifDecoder(byte[] data) {
        this.length = data.length;
    }

    public static AvifDecoder fromByteArray(byte[] data) {
        if (data == null) {
            throw new IllegalArgumentException("no data");
        }
        return new AvifDecoder(data);
    }

    /** 0 when an image was decoded; this stand-in always answers 1, "decoder unavailable". */
    public int nextImage() {
        return 1;
    }

    public String getDiag() {
        return "AVIF decoder unavailable (" + length + " bytes not decoded)";
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public AvifImage getScaledImage(int width, int height) {
        throw new IllegalStateException(getDiag());
    }

    public void reset() {
    }

    public void destroy() {
    }
}
