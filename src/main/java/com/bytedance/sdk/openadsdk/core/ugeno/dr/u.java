package com.bytedance.sdk.openadsdk.core.ugeno.dr;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.widget.FrameLayout;

import com.bytedance.adsdk.ugeno.animation.d;
import com.bytedance.adsdk.ugeno.animation.dr;
import com.bytedance.adsdk.ugeno.animation.ns;
import com.bytedance.adsdk.ugeno.animation.p;
import com.bytedance.adsdk.ugeno.touch.f_2;
import com.bytedance.sdk.openadsdk.core.device.ln;
import com.bytedance.sdk.openadsdk.core.device.st;
import com.bytedance.sdk.openadsdk.core.config.oe;
import com.bytedance.sdk.openadsdk.core.config.r;
import com.bytedance.sdk.openadsdk.core.ugeno.webview.PageWebView;
import com.bytedance.sdk.openadsdk.core.ugeno.x_2;
import com.bytedance.sdk.openadsdk.core.uy_2;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds a UGeno view from a template and adds it to the container. Every failure path reports -1
 * to ln_3, and success reports the built view; with no listener set, both outcomes pass silently.
 */
public class u implements ns, p {


  private Context u_4;
  private ViewGroup f_3;
  private com.bytedance.sdk.openadsdk.core.ugeno.x.u z;
  private r it;
  private com.bytedance.sdk.openadsdk.core.ugeno.ci.u ln_3;
  private com.bytedance.adsdk.ugeno.z.f ci;
  private JSONObject dr;
  private com.bytedance.sdk.openadsdk.core.f.f x;
  private oe lb;
  private Map<String, Object> oe;

  public u(Context context, ViewGroup container1, com.bytedance.sdk.openadsdk.core.ugeno.x.u materialMeta1, r adSlot1) {
    u_4 = context;
    f_3 = container1;
    z = materialMeta1;
    it = adSlot1;
  }

  public void u(com.bytedance.sdk.openadsdk.core.ugeno.ci.u listener) {
    ln_3 = listener;
  }

  public void u(DownloadListener listener) {
    PageWebView.u(dr, listener);
  }

  /**
   * A null material fails at once with -1. Otherwise a template stored locally under the
   * material's u() and f() values is used before any request is made.
   */
  public void u() {
    if (z == null) {
      if (ln_3 != null) {
        ln_3.u(-1);
      }
      return;
    }
    String url = z.u();
    String data = z.f();
    z.z();
    JSONObject json = x_2.u().u(url, data);
    // Nothing found locally, so request the template instead
    if (json == null) {
      com.bytedance.sdk.openadsdk.core.uy.f.u(z, new com.bytedance.sdk.openadsdk.core.uy.f.f_2() {
        @Override
        public void u(JSONObject response) {
          u.this.u(response);
        }

        @Override
        public void u() {
          if (u.this.ln_3 != null) {
            u.this.ln_3.u(-1);
          }
        }
      });
    } else {
      u(json);
    }
  }

  /**
   * dr is assigned only here, so u(DownloadListener) and f() hand PageWebView a null until this
   * has run.
   */
  public void u(JSONObject template) {
    com.bytedance.adsdk.ugeno.it.oe treeBuilder = new com.bytedance.adsdk.ugeno.it.oe(u_4);
    JSONObject adSlotData = it.sw();
    dr = adSlotData;
    dr model = new dr();
    model.u(u_4);
    Map<String, Object> extraMap = new HashMap<>();
    // Holds whatever u(Map) last stored; if that was never called, the entry maps to null (HashMap
    // accepts null values).
    extraMap.put(decrypt_string.decrypt(new int[]{1575, 76, 66, 94, 120, 85, 66, 80, 70, 85, 67, 120, 87, 70, 64, 66}), oe);
    model.u(extraMap);
    treeBuilder.u(decrypt_string.decrypt(new int[]{16433, 67, 84, 70, 80, 67, 85, 110, 65, 80, 86, 84}), model);
    // Registering this instance is what routes depth-1 node callbacks back to u(d, ns.f, ns.u).
    treeBuilder.u((ns) this);
    // The build runs later on the uy_2.ln() handler, so ci is still null when this method returns.
    // Read it only after the listener has fired.
    uy_2.ln().post(new Runnable() {
      @Override
      public void run() {
        ci = treeBuilder.u(template);
        if (ci == null) {
          if (ln_3 != null) {
            ln_3.u(-1);
          }
          return;
        }
        // Data is bound after the tree exists and before it is attached, so the view enters the
        // container already filled.
        treeBuilder.f(adSlotData);
        f_3.addView(ci.dr(), new FrameLayout.LayoutParams(ci.sc(), ci.a()));
        if (ln_3 != null) {
          ln_3.u(ci.dr());
        }
      }
    });
  }

  /**
   * Only nodes whose f() is 1 are inspected; all deeper nodes are ignored.
   */
  @Override
  public void u(d node, ns.f measureListener, ns.u drawListener) {
    if (node == null) {
      return;
    }
    int depth = node.f();
    if (depth == 1) {
      JSONObject json = node.z();
      u(node, json);
    }
  }

  /**
   * A missing or empty type does nothing. The first type acts only if u(f.f) supplied a listener;
   * the second always calls ln.u.
   */
  private void u(d node, JSONObject json) {
    if (json == null) {
      return;
    }
    String type = json.optString(decrypt_string.decrypt(new int[]{18737, 69, 72, 65, 84}));
    if (TextUtils.isEmpty(type)) {
      return;
    }
    if (type.equals(decrypt_string.decrypt(new int[]{10223, 140, 131, 134, 140, 132, 170, 153, 138, 129, 155}))) {
      if (x != null) {
        x.u(node.u().dr(), lb);
      }
    } else if (type.equals(decrypt_string.decrypt(new int[]{20409, 214, 201, 220, 215, 233, 214, 213, 208, 218, 192}))) {
      ln.u(u_4, it);
    }
  }

  public void u(com.bytedance.sdk.openadsdk.core.f.f listener) {
    x = listener;
  }

  @Override
  public void u(com.bytedance.adsdk.ugeno.z.f view, String eventName, f_2.u eventAction) {
  }

  // Copies position, timing and device details of the touch into the tracker
  @Override
  public void u(com.bytedance.adsdk.ugeno.z.f view, MotionEvent event) {
    oe tracker = lb;
    tracker.f(event.getDeviceId());
    tracker.u(event.getToolType(0));
    tracker.z(event.getSource());
    // The tracker's overloads are chosen by argument type: f(int) takes the device id, f(float) a
    // raw y and f(long) a timestamp. Changing a cast changes which field is written. DOWN fills
    // the start fields, and UP and MOVE update the latest position.
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        tracker.it((int) event.getRawX());
        tracker.ci((int) event.getRawY());
        tracker.u(event.getRawX());
        tracker.f(event.getRawY());
        tracker.u(System.currentTimeMillis());
        tracker.u(event.getToolType(0));
        tracker.f(event.getDeviceId());
        tracker.z(event.getSource());
        tracker.u(true);
        st.u(event);
        break;
      case MotionEvent.ACTION_UP:
        tracker.z(event.getRawX());
        tracker.it(event.getRawY());
        tracker.f(System.currentTimeMillis());
        break;
      case MotionEvent.ACTION_MOVE:
        tracker.z(event.getRawX());
        tracker.it(event.getRawY());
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
