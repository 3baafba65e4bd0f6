package com.qq.e.dl.factory;

import com.qq.e.dl.config.NodeInfo;
import com.qq.e.dl.factory.view.ParentNode;

import org.json.JSONObject;

/**
 * Whether a component can take data yet. Data that comes before its view exists is kept, and the
 * last of it is applied once the component is ready.
 */
public class StateHolder {
    private final BaseComponent component;
    private boolean ready;
    private NodeInfo info;
    private ParentNode parent;
    private JSONObject pending;

    StateHolder(BaseComponent component) {
        this.component = component;
    }

    public boolean isReady() {
        return ready;
    }

    void setReady(boolean ready) {
        this.ready = ready;
        if (ready && pending != null) {
            JSONObject data = pending;
            pending = null;
            component.updateWithJson(data);
        }
    }

    /**
     * Whether data is kept for when the component is ready, so what it sets is not shown yet.
     */
    public boolean hasPending() {
        return pending != null;
    }

    void bindInfo(NodeInfo info) {
        this.info = info;
    }

    public NodeInfo getInfo() {
        return info;
    }

    void attach(ParentNode parent) {
        this.parent = parent;
    }

    public ParentNode getParent() {
        return parent;
    }

    /**
     * @return true when the data was kept for later, so the caller applies nothing now
     */
    boolean updateJson(JSONObject json) {
        if (ready) {
            return false;
        }
        pending = json;
        return true;
    }
}
