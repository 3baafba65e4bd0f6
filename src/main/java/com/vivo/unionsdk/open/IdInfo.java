package com.vivo.unionsdk.open;

/**
 * Advertising ids of the device; subclasses add further ids.
 */
public class IdInfo {

    private String vaid;

    public String getVaid() {
        return vaid;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }
}
