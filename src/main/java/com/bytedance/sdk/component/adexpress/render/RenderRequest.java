package com.bytedance.sdk.component.adexpress.render;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad to render with a list of renderers: the first is started, and each that fails hands on
 * to the next. The listener hears of the first success, or of the failure of the last.
 */
public class RenderRequest {
    private final List<Renderer> renderers;
    private final RenderResultListener resultListener;
    private volatile boolean renderDone;

    public RenderRequest(List<Renderer> renderers, RenderResultListener resultListener) {
        this.renderers = new ArrayList<>(renderers);
        this.resultListener = resultListener;
    }

    /**
     * Starts the first renderer; false when there is none.
     */
    public boolean start() {
        return !renderers.isEmpty() && renderers.get(0).render(this);
    }

    public RenderResultListener getResultListener() {
        return resultListener;
    }

    public boolean isRenderDone() {
        return renderDone;
    }

    public void setRenderDone(boolean renderDone) {
        this.renderDone = renderDone;
    }

    public boolean hasNextRenderer(Renderer current) {
        int index = renderers.indexOf(current);
        return index >= 0 && index < renderers.size() - 1;
    }

    public void renderNext(Renderer current) {
        int index = renderers.indexOf(current);
        if (index >= 0 && index < renderers.size() - 1) {
            renderers.get(index + 1).render(this);
        }
    }
}
