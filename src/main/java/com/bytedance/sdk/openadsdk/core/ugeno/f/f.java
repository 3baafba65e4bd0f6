package com.bytedance.sdk.openadsdk.core.ugeno.f;

import android.content.Context;

import com.bytedance.adsdk.ugeno.animation.dr;
import com.bytedance.adsdk.ugeno.animation.i;
import com.bytedance.adsdk.ugeno.animation.m;
import com.bytedance.sdk.component.utils.um;
import com.bytedance.sdk.openadsdk.core.d_2;
import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONObject;

/**
 * Wraps a um created in mode 2 and forwards a um result of 2 to u_4.
 */
public class f extends com.bytedance.adsdk.ugeno.ln.z.u implements m {

  private um dr;

  public f(Context context) {
    super(context);
    dr = new um(context, 2, d_2.it().x());
  }

  /**
   * Options are applied only when they arrive with the expected type. The float option must come
   * as an Integer, so a Double or Long value is skipped. This always returns false.
   */
  @Override
  public boolean u(Object... args) {
    f_3.u(this);
    if (dr == null) {
      // Recreated from lb_3 in case the field was cleared after construction.
      dr = new um(lb_3, 2, d_2.it().x());
    }
    dr data = f_3.gi();
    if (data != null) {
      Map<String, Object> params = data.f();
      if (params != null) {
        Object floatOption = params.get(decrypt_string.decrypt(new int[]{59001, 11, 22, 13, 24, 13, 16, 22, 23, 38, 24, 23, 30, 21, 28}));
        if (floatOption instanceof Integer) {
          dr.f(((Integer) floatOption).floatValue());
        }
        Object intOption = params.get(decrypt_string.decrypt(new int[]{32579, 32, 34, 47, 32, 54, 47, 34, 55, 42, 44, 45, 28, 46, 38, 55, 43, 44, 39, 28, 55, 52, 42, 48, 55}));
        if (intOption instanceof Integer) {
          dr.f(((Integer) intOption).intValue());
        }
        Object jsonOption = params.get(decrypt_string.decrypt(new int[]{51129, 205, 206, 208, 202, 205, 230, 218, 214, 215, 223, 208, 222}));
        if (jsonOption instanceof JSONObject) {
          dr.u((JSONObject) jsonOption);
        }
        Object extraJsonOption = params.get(decrypt_string.decrypt(new int[]{51187, 135, 132, 154, 128, 135, 172, 154, 157, 135, 150, 129, 146, 144, 135, 172, 144, 156, 157, 149}));
        if (extraJsonOption instanceof JSONObject) {
          dr.f((JSONObject) extraJsonOption);
        }
      }
      // The callback is installed only when f_3 has data, so without it results are never
      // forwarded.
      dr.u(new um.u() {
        @Override
        public void u(int result) {
          if (f.this.u_4 != null) {
            if (result == 2) {
              f.this.u_4.u(f.this.f_3, f.this.ln_3, f.this.z_3.f());
            }
          }
        }
      });
    }
    return false;
  }

  @Override
  public void u() {

  }

  @Override
  public void u(i event) {

  }

  @Override
  public void f() {

  }

  @Override
  public void z() {

  }

  @Override
  public void it() {

  }

  @Override
  public void ci() {

  }

  @Override
  public void lb() {

  }

  @Override
  public void ln() {

  }

  @Override
  public void x() {

  }

  /**
   * um starts only while the view is actually shown. Losing focus or oe() stops it again.
   */
  @Override
  public void dr() {
    if (dr != null) {
      if (f_3.dr().isShown()) {
        dr.u();
      }
    }
  }

  @Override
  public void oe() {
    if (dr != null) {
      dr.f();
    }
  }

  @Override
  public void u(boolean hasFocus) {
    if (dr != null) {
      if (hasFocus) {
        dr.u();
      } else {
        dr.f();
      }
    }
  }
}
