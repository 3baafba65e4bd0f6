/*
 * Supplies ad source results from a tracked ad view. The pending result comes from the
 * ViewTracker, and a new one is assembled from the view, its context and the tracker's ad data.
 */
package com.qq.e.comm.plugin.source;

import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.config2.AdResult;
import com.qq.e.comm.plugin.touch.DeviceInfoReporter;
import com.qq.e.comm.plugin.touch.ExtraInfoReporter;
import com.qq.e.comm.plugin.touch.ViewBinder;
import com.qq.e.comm.plugin.touch.ViewPositionReporter;
import com.qq.e.comm.plugin.touch.ViewTracker;

public class ViewAdSource extends AbstractAdSource {

  private final ViewTracker adItem;
  private final View adView;

  public ViewAdSource(ViewTracker adItem, View adView) {
    this.adItem = adItem;
    this.adView = adView;
  }

  @Override
  protected AdResult getSource() {
    return adItem != null ? adItem.getPendingInfo() : null;
  }

  @Override
  public String getValue(int type) {
    // When either the tracker or the view is null, a fixed string is returned and the base merge
    // never runs. That means createSource is reached only with both present and can use them
    // without checks.
    return adItem != null && adView != null ? super.getValue(type) : decrypt_string.decrypt(new int[]{37977});
  }

  @Override
  protected AdResult createSource(int type) {
    AdInfo info = adItem.getAdData();
    // Each object wraps the one built before it: position reporter, then binder on the view's
    // context, then device info, then extra info for the ad slot. buildReport on the last one
    // produces the result.
    ViewPositionReporter positionReporter = new ViewPositionReporter(adView, info, adItem, type);
    ViewBinder config = new ViewBinder(adView.getContext(), positionReporter);
    DeviceInfoReporter deviceInfo = new DeviceInfoReporter(adView.getContext(), config);
    ExtraInfoReporter extra = new ExtraInfoReporter(info.getAdSlot(), deviceInfo);
    return extra.buildReport();
  }
}
