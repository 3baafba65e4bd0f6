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
 * Counterpart of the mode 2 class, built on um in mode 1.
 */
public class u extends com.bytedance.adsdk.ugeno.ln.z.u implements m {

  private um dr;

  public u(Context context) {
    super(context);
    dr = new um(context, 1, d_2.it().x());
  }

  @Override
  public boolean u(Object... args) {
    // Options are read only when f_3 has data and each value has the expected type. The float
    // option is accepted only as an Integer. This always returns false.
    f_3.u(this);
    if (dr == null) {
      dr = new um(lb_3, 1, d_2.it().x());
    }
    dr data = f_3.gi();
    if (data != null) {
      Map<String, Object> params = data.f();
      if (params != null) {
        Object floatOption = params.get(decrypt_string.decrypt(new int[]{40920, 171, 176, 185, 179, 189, 135, 174, 185, 180, 173, 189}));
        if (floatOption instanceof Integer) {
          dr.u(((Integer) floatOption).floatValue());
        }
        Object intOption = params.get(decrypt_string.decrypt(new int[]{4457, 10, 8, 5, 10, 28, 5, 8, 29, 0, 6, 7, 54, 4, 12, 29, 1, 6, 13}));
        if (intOption instanceof Integer) {
          dr.u(((Integer) intOption).intValue());
        }
        Object jsonOption = params.get(decrypt_string.decrypt(new int[]{27647, 140, 151, 158, 148, 154, 160, 150, 145, 139, 154, 141, 158, 156, 139, 160, 156, 144, 145, 153}));
        if (jsonOption instanceof JSONObject) {
          dr.z((JSONObject) jsonOption);
        }
      }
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
   * The result callback is installed here rather than in u(Object...). A result of 1 is therefore
   * forwarded only after the view has been shown at least once, and the callback is replaced on
   * every visible call.
   */
  @Override
  public void dr() {
    if (dr != null) {
      if (f_3.dr().isShown()) {
        dr.u();
        dr.u(new um.u() {
          @Override
          public void u(int result) {
            if (u.this.u_4 != null) {
              if (result == 1) {
                u.this.u_4.u(u.this.f_3, u.this.ln_3, u.this.z_3.f());
              }
            }
          }
        });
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
