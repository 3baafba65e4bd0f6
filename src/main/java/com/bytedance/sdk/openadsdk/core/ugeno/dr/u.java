package com.bytedance.sdk.openadsdk.core.ugeno.dr;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.widget.FrameLayout;

import com.bytedance.adsdk.ugeno.animation.ActionListener;
import com.bytedance.adsdk.ugeno.animation.DataModel;
import com.bytedance.adsdk.ugeno.animation.EventHandler;
import com.bytedance.adsdk.ugeno.animation.TreeNode;
import com.bytedance.adsdk.ugeno.animation.ViewTreeBuilder;
import com.bytedance.adsdk.ugeno.component.BaseView;
import com.bytedance.adsdk.ugeno.touch.EventConfig;
import com.bytedance.sdk.openadsdk.core.MainHandlerHolder;
import com.bytedance.sdk.openadsdk.core.ad.AdFeatureBuilder;
import com.bytedance.sdk.openadsdk.core.device.DelegateLauncher;
import com.bytedance.sdk.openadsdk.core.device.SecurityReporter;
import com.bytedance.sdk.openadsdk.core.config.AdEventListener;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.ugeno.webview.PageWebView;
import com.bytedance.sdk.openadsdk.core.ugeno.template.TemplateLoader;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds a UGeno view from a template and adds it to the container. Every failure path reports -1
 * to ln_3, and success reports the built view; with no listener set, both outcomes pass silently.
 */
public class u implements ActionListener, EventHandler {


  private Context u_4;
  private ViewGroup f_3;
  private AdModel.Template z;
  private AdModel it;
  private com.bytedance.sdk.openadsdk.core.ugeno.listener.RenderListener ln_3;
  private BaseView ci;
  private JSONObject dr;
  private AdFeatureBuilder x;
  private AdEventListener lb = new AdEventListener();
  private Map<String, Object> oe;

  public u(Context context, ViewGroup container1, AdModel.Template materialMeta1, AdModel adSlot1) {
    u_4 = context;
    f_3 = container1;
    z = materialMeta1;
    it = adSlot1;
  }

  public void u(com.bytedance.sdk.openadsdk.core.ugeno.listener.RenderListener listener) {
    ln_3 = listener;
  }

  public void u(DownloadListener listener) {
    PageWebView.u(dr, listener);
  }

  /**
   * A null material fails at once with -1. Otherwise a template stored locally under the
   * material's name and version is used before any request is made.
   */
  public void u() {
    if (z == null) {
      if (ln_3 != null) {
        ln_3.onRenderFail(-1);
      }
      return;
    }
    String url = z.getUrl();
    String data = z.getVersion();
    // The copy kept under the template's name is used when its version matches; otherwise the
    // template is requested.
    TemplateLoader.loadTemplate(url, z.getName(), data, new TemplateLoader.LoadCallback() {
      @Override
      public void onLoaded(JSONObject response) {
        if (response != null) {
          u.this.u(response);
        } else if (u.this.ln_3 != null) {
          u.this.ln_3.onRenderFail(-1);
        }
      }
    });
  }

  /**
   * dr is assigned only here, so u(DownloadListener) and f() hand PageWebView a null until this
   * has run.
   */
  public void u(JSONObject template) {
    ViewTreeBuilder treeBuilder = new ViewTreeBuilder(u_4);
    JSONObject adSlotData = it.toJson();
    dr = adSlotData;
    DataModel model = new DataModel();
    model.setContext(u_4);
    Map<String, Object> extraMap = new HashMap<>();
    // Holds whatever u(Map) last stored; if that was never called, the entry maps to null (HashMap
    // accepts null values).
    extraMap.put(decrypt_string.decrypt(new int[]{1575, 76, 66, 94, 120, 85, 66, 80, 70, 85, 67, 120, 87, 70, 64, 66}), oe);
    model.setValues(extraMap);
    treeBuilder.setData(decrypt_string.decrypt(new int[]{16433, 67, 84, 70, 80, 67, 85, 110, 65, 80, 86, 84}), model);
    // Registering this instance is what routes depth-1 node callbacks back to onAction.
    treeBuilder.setRenderListener(this);
    // The build runs later on the main handler, so ci is still null when this method returns.
    // Read it only after the listener has fired.
    MainHandlerHolder.getHandler().post(new Runnable() {
      @Override
      public void run() {
        ci = treeBuilder.createRootView(template);
        if (ci == null) {
          if (ln_3 != null) {
            ln_3.onRenderFail(-1);
          }
          return;
        }
        // Data is bound after the tree exists and before it is attached, so the view enters the
        // container already filled.
        treeBuilder.updateData(adSlotData);
        f_3.addView(ci.getView(), new FrameLayout.LayoutParams(ci.getWidthValue(), ci.getHeightValue()));
        if (ln_3 != null) {
          ln_3.onRenderSuccess(ci.getView());
        }
      }
    });
  }

  /**
   * Only nodes whose f() is 1 are inspected; all deeper nodes are ignored.
   */
  @Override
  public void onAction(TreeNode node, MeasureListener measureListener, DrawListener drawListener) {
    if (node == null) {
      return;
    }
    int depth = node.getDepth();
    if (depth == 1) {
      JSONObject json = node.getAttributes();
      u(node, json);
    }
  }

  /**
   * A missing or empty type does nothing. The first type acts only if u(AdFeatureBuilder)
   * supplied a listener; the second always opens the delegate page.
   */
  private void u(TreeNode node, JSONObject json) {
    if (json == null) {
      return;
    }
    String type = json.optString(decrypt_string.decrypt(new int[]{18737, 69, 72, 65, 84}));
    if (TextUtils.isEmpty(type)) {
      return;
    }
    if (type.equals(decrypt_string.decrypt(new int[]{10223, 140, 131, 134, 140, 132, 170, 153, 138, 129, 155}))) {
      if (x != null) {
        x.onAdClick(node.getView().getView(), lb);
      }
    } else if (type.equals(decrypt_string.decrypt(new int[]{20409, 214, 201, 220, 215, 233, 214, 213, 208, 218, 192}))) {
      DelegateLauncher.openWithTracking(u_4, it);
    }
  }

  public void u(AdFeatureBuilder listener) {
    x = listener;
  }

  @Override
  public void onEvent(BaseView view, String eventName, EventConfig.EventAction eventAction) {
  }

  // Copies position, timing and device details of the touch into the tracker
  @Override
  public void handleTouch(BaseView view, MotionEvent event) {
    AdEventListener tracker = lb;
    tracker.setDeviceId(event.getDeviceId());
    tracker.setToolType(event.getToolType(0));
    tracker.setSource(event.getSource());
    // DOWN fills the start fields, and UP and MOVE update the latest position.
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        tracker.setDownX((int) event.getRawX());
        tracker.setDownY((int) event.getRawY());
        tracker.setDownRawX(event.getRawX());
        tracker.setDownRawY(event.getRawY());
        tracker.setDownTime(System.currentTimeMillis());
        tracker.setToolType(event.getToolType(0));
        tracker.setDeviceId(event.getDeviceId());
        tracker.setSource(event.getSource());
        tracker.setEnabled(true);
        SecurityReporter.sendMotionEvent(event);
        break;
      case MotionEvent.ACTION_UP:
        tracker.setUpRawX(event.getRawX());
        tracker.setUpRawY(event.getRawY());
        tracker.setUpTime(System.currentTimeMillis());
        break;
      case MotionEvent.ACTION_MOVE:
        tracker.setUpRawX(event.getRawX());
        tracker.setUpRawY(event.getRawY());
        break;
    }
  }

  public void u(Map<String, Object> params) {
    oe = params;
  }

  public void f() {
    PageWebView.u(dr);
  }
}
