package com.vivo.mobilead.model.ad;

/**
 * The ad record's report model: where the recorded ad came from. Ads of the SDK's own server carry
 * sourceType.
 */
public class AdModel {

    /** The source type of the SDK's own ads in track reports. */
    public static final int sourceType = 1;

    private final int source;

    public AdModel(int source) {
        this.source = source;
    }

    public int getSource() {
        return source;
    }
}
