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
 * Counterpart of the twist trigger, built on a shake sensor (type 1).
 */
public class u extends StateVariable implements LifecycleListener {

  private MotionSensorHelper dr;

  public u(Context context) {
    super(context);
    dr = new MotionSensorHelper(context, 1, AdSdkManager.getInstance().isSensorEnabled());
  }

  @Override
  public boolean trigger(Object... args) {
    // Options are read only when the view has data and each value has the expected type. The float
    // option is accepted only as an Integer. This always returns false.
    view.setLifecycleListener(this);
    if (dr == null) {
      dr = new MotionSensorHelper(context, 1, AdSdkManager.getInstance().isSensorEnabled());
    }
    DataModel data = view.getModel();
    if (data != null) {
      Map<String, Object> params = data.getValues();
      if (params != null) {
        Object floatOption = params.get(decrypt_string.decrypt(new int[]{40920, 171, 176, 185, 179, 189, 135, 174, 185, 180, 173, 189}));
        if (floatOption instanceof Integer) {
          dr.setThreshold(((Integer) floatOption).floatValue());
        }
        Object intOption = params.get(decrypt_string.decrypt(new int[]{4457, 10, 8, 5, 10, 28, 5, 8, 29, 0, 6, 7, 54, 4, 12, 29, 1, 6, 13}));
        if (intOption instanceof Integer) {
          dr.setDuration(((Integer) intOption).intValue());
        }
        Object jsonOption = params.get(decrypt_string.decrypt(new int[]{27647, 140, 151, 158, 148, 154, 160, 150, 145, 139, 154, 141, 158, 156, 139, 160, 156, 144, 145, 153}));
        if (jsonOption instanceof JSONObject) {
          dr.applyConfig((JSONObject) jsonOption);
        }
      }
    }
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
   * The result callback is installed here rather than in trigger(Object...). A result of 1 is therefore
   * forwarded only after the view has been shown at least once, and the callback is replaced on
   * every visible call.
   */
  @Override
  public void onViewAttached() {
    if (dr != null) {
      if (view.getView().isShown()) {
        dr.start();
        dr.setTriggerListener(new MotionSensorHelper.TriggerListener() {
          @Override
          public void onTrigger(int result) {
            if (u.this.dispatcher != null) {
              if (result == 1) {
                u.this.dispatcher.dispatch(u.this.view, u.this.triggerConfig, u.this.dataSource.getActions());
              }
            }
          }
        });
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
      if (hasFocus) {
        dr.start();
      } else {
        dr.stop();
      }
    }
  }
}
