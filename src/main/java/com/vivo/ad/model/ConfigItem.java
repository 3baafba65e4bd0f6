package com.vivo.ad.model;

import java.io.Serializable;

/**
 * One entry of a slot's item list: two numbers and a text.
 */
public class ConfigItem implements Serializable {
    private final int first;
    private final String text;
    private final int value;

    /**
     * Only the value is given; the first number takes its default of 10 and the text stays unset.
     */
    public ConfigItem(int value) {
        this(10, null, value);
    }

    public ConfigItem(int first, String text, int value) {
        this.first = first;
        this.text = text;
        this.value = value;
    }
}
