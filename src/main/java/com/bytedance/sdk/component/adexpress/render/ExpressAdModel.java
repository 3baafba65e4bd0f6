package com.bytedance.sdk.component.adexpress.render;

import org.json.JSONObject;

/**
 * What the renderer needs to know of an ad: its template and data, the size and mode to render
 * at, whether it renders in the spare WebView pool, how long a render may take, its widget event,
 * and where render timing and errors are reported. Setters return the model.
 */
public class ExpressAdModel {

    /**
     * Timing of one render.
     */
    public static class RenderTracker {
        private volatile boolean reused;
        private volatile long loadStartTime;
        private volatile long renderEndTime;

        public void setReused(boolean reused) {
            this.reused = reused;
        }

        public boolean isReused() {
            return reused;
        }

        public void markLoadStart() {
            loadStartTime = System.currentTimeMillis();
        }

        public void markRenderEnd() {
            renderEndTime = System.currentTimeMillis();
        }

        /**
         * Milliseconds from the start of the page load to the end of the render; -1 until both
         * happened.
         */
        public long getRenderDuration() {
            return loadStartTime > 0 && renderEndTime >= loadStartTime ? renderEndTime - loadStartTime : -1;
        }
    }

    /**
     * Told of render errors, for the ad's statistics.
     */
    public interface RenderMonitor {
        void onRenderError(int errorCode, String errorMsg);

        /** A render of the given type (2 or 3 for native renders) started. */
        void onRenderStart(int renderType);

        /** The template of a render of the given type has been parsed and laid out. */
        void onParseEnd(int renderType);

        /** Views of a render of the given type start to be built. */
        void onViewRenderStart(int renderType);
    }

    private String templateId;
    private boolean sparePool;
    private int renderTimeout;
    private int renderDelay;
    private String lottieData;
    private boolean canUseSensor;
    private String widgetEvent;
    private int widgetEventWidth;
    private int renderMode;
    private JSONObject renderData;
    private double renderWidth;
    private int renderHeight;
    private RenderMonitor renderMonitor;
    private final RenderTracker renderTracker = new RenderTracker();

    public String getTemplateId() {
        return templateId;
    }

    public ExpressAdModel setTemplateId(String templateId) {
        this.templateId = templateId;
        return this;
    }

    /**
     * Whether the ad renders in a WebView of the spare pool.
     */
    public boolean useSparePool() {
        return sparePool;
    }

    public ExpressAdModel setSparePool(boolean sparePool) {
        this.sparePool = sparePool;
        return this;
    }

    /**
     * Milliseconds; 0 or less renders without a time limit.
     */
    public int getRenderTimeout() {
        return renderTimeout;
    }

    public ExpressAdModel setRenderTimeout(int renderTimeout) {
        this.renderTimeout = renderTimeout;
        return this;
    }

    /**
     * Milliseconds a native render waits before it starts; 0 or less starts at once.
     */
    public int getRenderDelay() {
        return renderDelay;
    }

    public ExpressAdModel setRenderDelay(int renderDelay) {
        this.renderDelay = renderDelay;
        return this;
    }

    /**
     * The animation the template's animation widget plays.
     */
    public String getLottieData() {
        return lottieData;
    }

    public ExpressAdModel setLottieData(String lottieData) {
        this.lottieData = lottieData;
        return this;
    }

    /**
     * Whether the rendered widgets may react to the device's motion sensors.
     */
    public boolean isCanUseSensor() {
        return canUseSensor;
    }

    public ExpressAdModel setCanUseSensor(boolean canUseSensor) {
        this.canUseSensor = canUseSensor;
        return this;
    }

    /**
     * 1 when the template is parsed and laid out natively.
     */
    public int getRenderMode() {
        return renderMode;
    }

    public ExpressAdModel setRenderMode(int renderMode) {
        this.renderMode = renderMode;
        return this;
    }

    /**
     * The ad's template data.
     */
    public JSONObject getRenderData() {
        return renderData;
    }

    public ExpressAdModel setRenderData(JSONObject renderData) {
        this.renderData = renderData;
        return this;
    }

    /**
     * The width to render at, in dp.
     */
    public double getRenderWidth() {
        return renderWidth;
    }

    public ExpressAdModel setRenderWidth(double renderWidth) {
        this.renderWidth = renderWidth;
        return this;
    }

    /**
     * The height to render at, in dp.
     */
    public int getRenderHeight() {
        return renderHeight;
    }

    public ExpressAdModel setRenderHeight(int renderHeight) {
        this.renderHeight = renderHeight;
        return this;
    }

    /**
     * The widget event the template reacts to; null when none.
     */
    public String getWidgetEvent() {
        return widgetEvent;
    }

    public ExpressAdModel setWidgetEvent(String widgetEvent) {
        this.widgetEvent = widgetEvent;
        return this;
    }

    public int getWidgetEventWidth() {
        return widgetEventWidth;
    }

    public ExpressAdModel setWidgetEventWidth(int widgetEventWidth) {
        this.widgetEventWidth = widgetEventWidth;
        return this;
    }

    public boolean hasWidgetEvent() {
        return widgetEvent != null && widgetEvent.length() > 0;
    }

    public RenderTracker getRenderTracker() {
        return renderTracker;
    }

    public RenderMonitor getRenderMonitor() {
        return renderMonitor;
    }

    public ExpressAdModel setRenderMonitor(RenderMonitor renderMonitor) {
        this.renderMonitor = renderMonitor;
        return this;
    }
}
