package com.bytedance.sdk.openadsdk.core.ugeno.container;

import com.bytedance.adsdk.ugeno.animation.LifecycleListener;
import com.bytedance.adsdk.ugeno.animation.RenderEvent;
import com.bytedance.sdk.component.adexpress.render.ExpressAdModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The render request of a UGeno template: besides the express model's size, data and timeout, the
 * template, the ad's meta, the values the template is bound to, what plays in it, and the bus on
 * which render results are posted. Setters return the model.
 */
public class UgenoBridge extends ExpressAdModel {

    /**
     * What plays inside the built template; restarted each time the template is built.
     */
    public interface Renderer {
        void start();

        void stop();
    }

    /**
     * Hands each posted render result to the registered listeners, in registration order.
     */
    public static class EventBus {
        private final List<LifecycleListener> listeners = new ArrayList<>();

        public synchronized void register(LifecycleListener listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public void post(RenderEvent event) {
            List<LifecycleListener> copy;
            synchronized (this) {
                copy = new ArrayList<>(listeners);
            }
            for (LifecycleListener listener : copy) {
                listener.onEvent(event);
            }
        }
    }

    private final EventBus eventBus = new EventBus();
    private JSONObject template;
    private JSONObject meta;
    private Renderer renderer;
    private Integer width;
    private Integer height;
    private Integer orientation;
    private Integer platformType;
    private JSONObject deviceInfo;
    private Map<String, String> extraParams;
    private JSONObject interactConfig;
    private JSONObject extraConfig;

    public EventBus getEventBus() {
        return eventBus;
    }

    public JSONObject getTemplate() {
        return template;
    }

    public UgenoBridge setTemplate(JSONObject template) {
        this.template = template;
        return this;
    }

    public JSONObject getMeta() {
        return meta;
    }

    public UgenoBridge setMeta(JSONObject meta) {
        this.meta = meta;
        return this;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    public UgenoBridge setRenderer(Renderer renderer) {
        this.renderer = renderer;
        return this;
    }

    public Integer getWidth() {
        return width;
    }

    public Integer getHeight() {
        return height;
    }

    public UgenoBridge setSize(Integer width, Integer height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public Integer getOrientation() {
        return orientation;
    }

    public UgenoBridge setOrientation(Integer orientation) {
        this.orientation = orientation;
        return this;
    }

    public Integer getPlatformType() {
        return platformType;
    }

    public UgenoBridge setPlatformType(Integer platformType) {
        this.platformType = platformType;
        return this;
    }

    public JSONObject getDeviceInfo() {
        return deviceInfo;
    }

    public UgenoBridge setDeviceInfo(JSONObject deviceInfo) {
        this.deviceInfo = deviceInfo;
        return this;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public UgenoBridge setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
        return this;
    }

    public JSONObject getInteractConfig() {
        return interactConfig;
    }

    public UgenoBridge setInteractConfig(JSONObject interactConfig) {
        this.interactConfig = interactConfig;
        return this;
    }

    public JSONObject getExtraConfig() {
        return extraConfig;
    }

    public UgenoBridge setExtraConfig(JSONObject extraConfig) {
        this.extraConfig = extraConfig;
        return this;
    }
}
