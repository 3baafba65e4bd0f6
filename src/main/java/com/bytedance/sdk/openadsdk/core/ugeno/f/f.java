/*
 * Connects a type-2 motion sensor helper to a UI trigger. trigger(Object...) must run first: it
 * registers this object for the view's lifecycle, tunes the sensor from the view's data values and
 * installs the result callback. The lifecycle methods then start the sensor on attach when the
 * view is shown or on window focus gain, and stop it on detach or focus loss. Results arrive
 * through the callback, and only result 2 makes the shared dispatcher run the data source's
 * actions.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.f;

import android.content.Context;

import com.bytedance.adsdk.ugeno.animation.DataModel;
import com.bytedance.adsdk.ugeno.animation.LifecycleListener;
import com.bytedance.adsdk.ugeno.animation.RenderEvent;
import com.bytedance.adsdk.ugeno.ln.trigger.StateVariable;
import com.bytedance.sdk.component.utils.MotionSensorHelper;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONObject;

/**
 * Wraps a twist sensor (type 2) and dispatches the trigger's actions when it reports a twist.
 */
public class f extends StateVariable implements LifecycleListener {

  private MotionSensorHelper dr;

  public f(Context context) {
    super(context);
    // The sensor switch from the SDK manager is read once, when the helper is built here or
    // rebuilt in trigger.
    dr = new MotionSensorHelper(context, 2, AdSdkManager.getInstance().isSensorEnabled());
  }

  @Override
  public boolean trigger(Object... args) {
    // Registered before any data check, so lifecycle calls reach this object even when the view
    // has no data model.
    view.setLifecycleListener(this);
    if (dr == null) {
      // Recreated from the context in case the field was cleared after construction.
      dr = new MotionSensorHelper(context, 2, AdSdkManager.getInstance().isSensorEnabled());
    }
    DataModel data = view.getModel();
    if (data != null) {
      Map<String, Object> params = data.getValues();
      if (params != null) {
        Object floatOption = params.get(decrypt_string.decrypt(new int[]{59001, 11, 22, 13, 24, 13, 16, 22, 23, 38, 24, 23, 30, 21, 28}));
        // Only an Integer passes; a Double or String leaves the angle unchanged.
        if (floatOption instanceof Integer) {
          dr.setAngle(((Integer) floatOption).floatValue());
        }
        Object intOption = params.get(decrypt_string.decrypt(new int[]{32579, 32, 34, 47, 32, 54, 47, 34, 55, 42, 44, 45, 28, 46, 38, 55, 43, 44, 39, 28, 55, 52, 42, 48, 55}));
        if (intOption instanceof Integer) {
          dr.setDuration(((Integer) intOption).intValue());
        }
        Object jsonOption = params.get(decrypt_string.decrypt(new int[]{51129, 205, 206, 208, 202, 205, 230, 218, 214, 215, 223, 208, 222}));
        if (jsonOption instanceof JSONObject) {
          dr.applyConfig((JSONObject) jsonOption);
        }
        // Both config objects go through applyConfig, this one after the first.
        Object extraJsonOption = params.get(decrypt_string.decrypt(new int[]{51187, 135, 132, 154, 128, 135, 172, 154, 157, 135, 150, 129, 146, 144, 135, 172, 144, 156, 157, 149}));
        if (extraJsonOption instanceof JSONObject) {
          dr.applyConfig((JSONObject) extraJsonOption);
        }
      }
      // The callback is installed only when the view has data, so without it results are never
      // forwarded.
      dr.setTriggerListener(new MotionSensorHelper.TriggerListener() {
        @Override
        public void onTrigger(int result) {
          if (f.this.dispatcher != null) {
            // Any other result, such as the 1 used by the shake trigger, is dropped.
            if (result == 2) {
              f.this.dispatcher.dispatch(f.this.view, f.this.triggerConfig, f.this.dataSource.getActions());
            }
          }
        }
      });
    }
    // Returns false on every path; actions fire later from the sensor callback, not from this
    // call.
    return false;
  }

  @Override
  public void onCreateStart() {

  }

  @Override
  public void onEvent(RenderEvent event) {

  }

  @Override
  public void onCreateEnd() {

  }

  @Override
  public void onUpdateStart() {

  }

  @Override
  public void onAppear() {

  }

  @Override
  public void onDisappear() {

  }

  @Override
  public void onMeasure() {

  }

  @Override
  public void onLayout() {

  }

  @Override
  public void onDraw() {

  }

  /**
   * The sensor starts only while the view is actually shown. Losing focus or detaching stops it again.
   */
  @Override
  public void onViewAttached() {
    if (dr != null) {
      if (view.getView().isShown()) {
        dr.start();
      }
    }
  }

  @Override
  public void onViewDetached() {
    if (dr != null) {
      dr.stop();
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    if (dr != null) {
      // Focus gain starts the sensor without the isShown check that attach uses.
      if (hasFocus) {
        dr.start();
      } else {
        dr.stop();
      }
    }
  }
}
