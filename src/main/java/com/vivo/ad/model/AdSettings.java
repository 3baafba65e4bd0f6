package com.vivo.ad.model;

import java.io.Serializable;
import java.util.UUID;

/**
 * What the SDK keeps about one ad while it is shown: an id of its own, how it was rendered, and
 * whether the user has closed it.
 */
public class AdSettings implements Serializable {
    private final String id = UUID.randomUUID().toString();
    private int renderType;
    private boolean closed;

    public String getId() {
        return id;
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }
}
