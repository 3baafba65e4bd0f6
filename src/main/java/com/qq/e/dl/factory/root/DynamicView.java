package com.qq.e.dl.factory.root;

import android.view.View;

import com.qq.e.dl.AnimationContext;
import com.qq.e.dl.animation.AnimatorGroup;
import com.qq.e.dl.factory.BaseComponent;
import com.qq.e.dl.template.TemplateData;
import com.qq.e.dl.view.EventHandler;

import org.json.JSONObject;

/**
 * A rendered layout, for the host to show, to feed new data and to take its gestures' actions.
 */
public interface DynamicView extends EventHandler {

    View getRootView();

    /** The animations of a group, or null when the layout has none under that name. */
    AnimatorGroup getAnimator(String name);

    AnimationContext getConfig();

    /** Hands the data to every node of the layout. */
    void setData(JSONObject data);

    JSONObject getData();

    /** Hands the template's data to every node of the layout, as setData does. */
    default void setTemplateData(TemplateData data) {
        setData(data.getJson());
    }

    void setCallback(BaseComponent.Parent handler);

    /** Sends a named event with its params to every node of the layout. */
    void dispatchEvent(String name, JSONObject params);
}
