package com.vivo.unionsdk.check;

/**
 * A meta-data element of the SDK's manifest fragment: its name and the value it must have.
 */
public class MetaDataEntry extends ComponentEntry {

    private final String value;

    public MetaDataEntry(String name, String value) {
        super(name);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
