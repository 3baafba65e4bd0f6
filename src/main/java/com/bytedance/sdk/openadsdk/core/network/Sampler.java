/*
 * Decides whether an event type passes sampling, using per-type rates from the app's switch config
 * JSON. Missing config, out-of-range rates, listed types and errors all count as a pass.
 */
package com.bytedance.sdk.openadsdk.core.network;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.model.SampleRules;
import com.bytedance.sdk.openadsdk.core.util.RateSampler;
import com.common.decrypt_string;

import org.json.JSONObject;

public class Sampler {
  /**
   * randomValue is only the default rate used when the config has no entry for the type;
   * EventReporter passes 1, which always passes.
   */
  public static boolean isSampled(String eventType, double randomValue)
  {
    JSONObject switchConfig = AppContext.getInstance().getSwitchConfig();
    // No config or an empty event type means the event passes without sampling.
    if (switchConfig == null || TextUtils.isEmpty(eventType)) {
      return true;
    }

    try {
      double sampledRate = switchConfig.optDouble(eventType, randomValue);
      // Rates outside [0, 1) pass directly. For example, 1.0 and -0.5 return true, while 0.3 goes
      // on to the checks below.
      if (sampledRate >= 1.0 || sampledRate < 0.0) {
        return true;
      }
      // Types listed in SampleRules.keys always pass, whatever their configured rate.
      if (SampleRules.keys.contains(eventType)) {
        return true;
      }
      // Only unlisted types with a rate in [0, 1) reach the random decision in RateSampler.
      return RateSampler.isHit((float) sampledRate, false);
    } catch (Throwable e) {
      // Any exception is logged, and the method falls through to return true, so errors never drop
      // an event.
      Logger2.error(decrypt_string.decrypt(new int[]{888,11,25,21,8,20,29,88,12,16,10,23,15,25,26,20,29,66}) + e.getMessage());
    }
    return true;
  }
}
