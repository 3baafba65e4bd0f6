/*
 * Runs the reward screen that follows a video and decides when that screen closes. The static
 * showRewardAd works out a time limit from the ad's video length and starts DeviceStatus with it.
 * When the started activity returns, onActivityResult either finishes at once or shows the layout
 * and schedules closeOnce two seconds later. A status of 0 from onStatusChanged also calls
 * closeOnce. The closed flag makes that shared close path hide and finish only once, and the show
 * or hide itself always runs on the main thread.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.controller;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.cache.ThreadUtils2;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.RewardLayout;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdSettings2;
import com.bytedance.sdk.openadsdk.core.config.AdSettings3;
import com.bytedance.sdk.openadsdk.core.config.DisplayConfig;
import com.bytedance.sdk.openadsdk.core.config.VideoConfig;
import com.bytedance.sdk.openadsdk.core.config.VideoMaterialHolder;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.live.DeviceStatus;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoEndController extends BaseRewardController {

  /**
   * Set by closeOnce. The delayed runnable and onStatusChanged(0) can both reach closeOnce, and
   * only the first of them hides the layout and finishes the activity.
   */
  boolean closed = false;

  /**
   * Fixed in the constructor as getLiveType() == 1. onActivityResult reads it to decide whether an
   * int extra of 1 ends the screen at once.
   */
  private boolean liveEnabled = false;

  public RewardVideoEndController(TTBaseVideoActivity context, AdModel adModel) {
    super(context, adModel);
    liveEnabled =
        adModel.getLiveType() == 1;
  }

  /**
   * Returns false without starting anything when the model is not preloaded. Otherwise it returns
   * true only when DeviceStatus.start returns 0.
   */
  public static boolean showRewardAd(Context context, AdModel adModel) {
    if (!AdSettings3.isPreload(adModel)) {
      return false;
    }
    // In milliseconds. It is the configured timeout when VideoConfig is enabled, otherwise the
    // video's duration if video info exists, otherwise 0.
    long videoTime = 0;
    if (VideoConfig.isEnabled(adModel)) {
      videoTime = VideoConfig.getTimeoutSeconds(adModel) * 1000L;
    } else if (VideoMaterialHolder.getOrCreateVideoInfo(adModel) != null) {
      videoTime = (long) (VideoMaterialHolder.getVideoDuration(adModel) * 1000D);
    }
    int percent = adModel.getProgressPercent();
    // Takes the progress percent of the video time, capped by the interval setting. For example, a
    // 30 s video at 50% gives 15000 ms, and an interval of 10000 brings the limit down to 10000. A
    // video time of 0 gives a limit of 0.
    long timeLimit = Math.min(AdSettings2.getIntervalMillis(), (long) (videoTime * (percent / 100F)));

    // Sized for the three entries put below.
    Map<String, Object> args = new HashMap<>(3);
    args.put(decrypt_string.decrypt(new int[]{61220, 86, 65, 83, 69, 86, 64, 123, 71, 75, 81, 74, 80, 64, 75, 83, 74}), timeLimit);
    args.put(decrypt_string.decrypt(new int[]{42367, 26, 9, 26, 17, 11, 32, 11, 30, 24}),
        decrypt_string.decrypt(new int[]{48722, 32, 55, 37, 51, 32, 54, 55, 54, 13, 36, 59, 54, 55, 61}));
    Integer liveType = adModel.getLiveType();
    args.put(decrypt_string.decrypt(new int[]{59975, 53, 34, 48, 38, 53, 35, 24, 43, 46, 49, 34, 24, 52, 36, 34, 41, 34}), liveType);
    int result =
        DeviceStatus.getInstance().start(context, adModel, args);
    return result == 0;
  }

  @Override
  public RewardLayout createLayout(boolean result) {
    // Kept in the field because prepareContent and updateLayoutState both use it later.
    rewardLayout = new RewardLayout(activity, adModel, result);
    return rewardLayout;
  }

  @Override
  protected void prepareContent() {
    // Shows the content and turns off the reward bar before reporting the event.
    activity.updateWindowState(true, true);
    rewardLayout.setContentVisible(true);
    rewardBar.setVisibility(View.GONE);
    barController.setBarEnabled(false);
    int displayWidth = DisplayUtils.getScreenWidth(AppContext.getContext());
    float displayDensity = DisplayUtils.getDensity(AppContext.getContext());
    float displayScaledDensity = DisplayUtils.getScaledDensity(AppContext.getContext());
    // Touch coordinates, times, tool type and device id are all -1, so the report carries no real
    // touch. Click mode is 1 when AdSdkManager is enabled and 2 otherwise, and screen metrics come
    // from the application context.
    DisplayConfig displayConfig =
        new DisplayConfig.Builder()
            .setDownX(-1.0F)
            .setDownY(-1.0F)
            .setUpX(-1.0F)
            .setUpY(-1.0F)
            .setDownTime(-1L)
            .setUpTime(-1L)
            .setToolType(-1)
            .setDeviceId(-1)
            .setSource(-1024)
            .setClickMode(
                AdSdkManager.getInstance().isEnabled() == true
                    ? 1
                    : 2)
            .setScreenWidth(displayWidth)
            .setDensity(displayDensity)
            .setScaledDensity(displayScaledDensity)
            .build();
    AdEventReporter.reportEvent(decrypt_string.decrypt(new int[]{28894, 189, 178, 183, 189, 181}), adModel, displayConfig, requestId, true, activity.getEventExtras(), -1, false);
  }

  /**
   * A back press does nothing on this screen.
   */
  @Override
  public void onBackPressed() {

  }

  /**
   * Skip, close, playable and end card all report false for this controller.
   */
  @Override
  public boolean isSkipEnabled() {
    return false;
  }

  @Override
  public boolean isCloseable() {
    return false;
  }

  @Override
  public boolean isPlayable() {
    return false;
  }

  @Override
  public boolean isEndCardShown() {
    return false;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    String logTag = decrypt_string.decrypt(new int[]{63875, 241, 230, 244, 226, 241, 231, 194, 246, 247, 235, 197, 239, 226, 228});
    Logger2.debug(logTag, decrypt_string.decrypt(new int[]{37831, 181, 162, 182, 231, 164, 168, 163, 162, 231, 250, 231}) + requestCode);
    // Any request code other than 1, or a result without extras, finishes the activity.
    if (requestCode != 1) {
      activity.finish();
      return;
    }
    if (data == null || data.getExtras() == null) {
      activity.finish();
      return;
    }
    long longExtra = data.getExtras().getLong(decrypt_string.decrypt(new int[]{64108, 15, 31, 6, 66, 30, 9, 27, 13, 30, 8, 51, 15, 3, 25, 2, 24, 8, 3, 27, 2, 51, 8, 25, 30, 13, 24, 5, 3, 2, 51, 1, 31}));
    Logger2.debug(logTag, decrypt_string.decrypt(new int[]{22499, 145, 134, 148, 195, 143, 138, 149, 195, 128, 135, 195, 222, 195}) + longExtra);
    // A positive long extra ends the screen at once. Only a zero or negative value goes on to the
    // int check.
    if (longExtra <= 0) {
      int intExtra = data.getExtras().getInt(decrypt_string.decrypt(new int[]{27774, 29, 13, 20, 80, 12, 27, 9, 31, 12, 26, 33, 31, 11, 10, 22, 33, 13, 10, 31, 10, 11, 13}), 0);
      Logger2.debug(logTag, decrypt_string.decrypt(new int[]{13835, 121, 110, 124, 43, 106, 126, 127, 43, 120, 127, 106, 127, 126, 120, 43, 54, 43}) + intExtra);
      Logger2.debug(logTag, decrypt_string.decrypt(new int[]{25373, 111, 120, 106, 61, 124, 104, 105, 61, 110, 126, 120, 115, 120, 61, 32, 61}) + liveEnabled);
      // When live is enabled, an int extra of 1 ends the screen at once. A missing int reads as 0
      // and does not.
      if (liveEnabled && intExtra == 1) {
        Logger2.debug(logTag, decrypt_string.decrypt(new int[]{59407, 125, 106, 120, 47, 97, 96, 47, 105, 102, 97, 47, 110, 122, 123, 103}));
        activity.finish();
        return;
      }
      Logger2.info(logTag, decrypt_string.decrypt(new int[]{43126, 0, 19, 4, 31, 16, 15, 86, 4, 19, 1, 88, 88, 88, 88}));
      // Sets status 0, shows the layout, and lets the posted runnable close it after 2000 ms.
      activity.updateStatus(0);
      updateLayoutState(true);
      // Close automatically after a short delay.
      activity.getHandler().postDelayed(new Runnable() {
        @Override
        public void run() {
          closeOnce();
        }
      }, 2000L);
    } else {
      activity.finish();
    }
  }

  @Override
  public void onStatusChanged(int status) {
    super.onStatusChanged(status);
    // Status 0 closes through the same guarded path as the delayed runnable.
    if (status == 0) {
      closeOnce();
    }
  }

  @Override
  public View createPlaceholderView() {
    // Fills the parent in both directions (-1) and carries a fixed view id.
    FrameLayout layout = new FrameLayout(activity);
    layout.setId(2114387959);
    layout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
    return layout;
  }

  /**
   * Returns early after the first call, so later calls do not hide or finish again.
   */
  private void closeOnce() {
    if (closed) {
      return;
    }
    closed = true;
    updateLayoutState(false);
    activity.finish();
  }

  /**
   * Does nothing unless the layout is a RewardLayout. The show or hide is posted to the main
   * thread.
   */
  private void updateLayoutState(boolean src) {
    if (!(rewardLayout instanceof RewardLayout)) {
      return;
    }
    ThreadUtils2.runOnMainThread(new Runnable() {
      @Override
      public void run() {
        // The field is read when the runnable runs, not when it is posted, so it is checked again
        // here.
        if (rewardLayout == null) {
          return;
        }
        RewardLayout layout = rewardLayout;
        if (src) {
          layout.show();
        } else {
          layout.hide();
        }
      }
    });
  }

  @Override
  public int getAdType() {
    // Delegates to the static overload.
    return getAdType(adModel);
  }

  /**
   * Returns 9 for every model; the argument is not read.
   */
  public static int getAdType(AdModel adModel) {
    return 9;
  }
}
