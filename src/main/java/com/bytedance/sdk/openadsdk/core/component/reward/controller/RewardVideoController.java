/*
 * Runs the auto-playing video reward page. On each progress tick it writes the remaining seconds
 * into the ad's app info and into up to three ad flows. When DeviceStatus reports live, an on-bar
 * timer counts down a configured timeout, then hides and reports the reward through an ad click
 * carrying an extra flag. Otherwise, once the timeout passes, it may pause the video and show a
 * reward dialog whose confirm clicks through its own AdFeatureBuilder. Activity results with
 * request code 1 and page hides push play status or remaining time to the playable layout as JSON
 * events. Once countdownFinished is set, canClose returns true and further results are ignored.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.controller;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.AdRequestCallbacks;
import com.bytedance.sdk.openadsdk.core.AdResponse;
import com.bytedance.sdk.openadsdk.core.AdTimeStats;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.ad.AdFeatureBuilder;
import com.bytedance.sdk.openadsdk.core.f.loader.BaseAdHandler;
import com.bytedance.sdk.openadsdk.core.render.request.AdExtraInfoHandler;
import com.bytedance.sdk.openadsdk.core.render.request.AdRequestParams;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.RewardLayout;
import com.bytedance.sdk.openadsdk.core.component.reward.view.RewardDialog;
import com.bytedance.sdk.openadsdk.core.config.AdAppInfo;
import com.bytedance.sdk.openadsdk.core.config.AdEventListener;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdSettings3;
import com.bytedance.sdk.openadsdk.core.live.DeviceStatus;
import com.bytedance.sdk.openadsdk.core.video.metrics.AdMetrics;
import com.bytedance.sdk.openadsdk.res.ResourceUtils2;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardVideoController extends BaseRewardController {
   /**
    * Created at most once in onProgressUpdate; while it is non-null, no further dialog is built.
    */
   private RewardDialog rewardDialog;
   /**
    * Set when a returned timer value is zero or less; it makes canClose return true and stops
    * later activity results from being handled.
    */
   private boolean countdownFinished;
   /**
    * Once true, updateTimerState does nothing more.
    */
   protected boolean timerShown = false;
   /**
    * Set before the dialog is shown and cleared only by the dialog's close callback;
    * isDialogShowing reads it.
    */
   protected final AtomicBoolean dialogShowing = new AtomicBoolean(false);
   /**
    * Built right after the dialog; the dialog's confirm callback clicks through it.
    */
   private AdFeatureBuilder adSession;

   public RewardVideoController(TTBaseVideoActivity activity, AdModel adModel) {
      super(activity, adModel);
   }

   @Override
   public boolean isCloseEnabled() {
      // isDrawStyle always returns true here, so this depends only on the ad type being 1.
      return this.isDrawStyle() && this.adModel.getAdType() == 1;
   }

   public static boolean isVideoEnabled(AdModel adModel) {
      return AdMetrics.isLiveAdEnabled(adModel);
   }

   @Override
   public void applyBarSettings() {
      // 8 is View.GONE and 0 is View.VISIBLE. With the back key disabled, close, timer and all
      // three bars are hidden; otherwise close follows the ad model.
      if (this.isBackKeyDisabled()) {
         this.rewardBar.setCloseEnabled(false);
         this.rewardBar.setTimerVisible(false);
         this.rewardLayout.setTopBarVisibility(8);
         this.rewardLayout.setBottomBarVisibility(8);
         this.rewardLayout.setSideBarVisibility(8);
      } else {
         this.rewardBar.setCloseEnabled(this.adModel.isCloseable());
         this.rewardBar.setTimerVisible(true);
         this.rewardLayout.setTopBarVisibility(0);
         this.rewardLayout.setBottomBarVisibility(0);
         this.rewardLayout.setSideBarVisibility(0);
      }

   }

   @Override
   public View createView() {
      // rewardType 2 picks the type-3 portrait view, and any other value picks the default one.
      return this.rewardType == 2 ? ResourceUtils2.createPortraitType3(this.activity) : ResourceUtils2.createPortraitDefault(this.activity);
   }

   @Override
   public RewardLayout createLayout(boolean isDrawStyle) {
      this.rewardLayout = new RewardLayout(this.activity, this.adModel, isDrawStyle);
      return this.rewardLayout;
   }

   @Override
   public void showRewardBar() {
      super.showRewardBar();
      this.rewardBar.setCloseEnabled(this.adModel.isCloseable());
      this.rewardBar.setTimerVisible(true);
      this.rewardLayout.setTopBarVisibility(0);
      this.rewardLayout.setBottomBarVisibility(0);
      this.rewardLayout.setSideBarVisibility(0);
   }

   @Override
   public boolean canClose() {
      if (this.countdownFinished) {
         return true;
      } else {
         // Before the countdown finishes, closing is refused while live; otherwise it is allowed
         // only when AdSettings3 does not permit the ad.
         return !DeviceStatus.getInstance().isLive(this.adModel) ? !AdSettings3.isPermitted(this.adModel) : false;
      }
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Results are handled only when the ad is not permitted, only for request code 1, and only
      // with extras present and the countdown unfinished.
      if (!AdSettings3.isPermitted(this.adModel)) {
         switch (requestCode) {
            case 1:
               if (data == null || data.getExtras() == null || this.countdownFinished) {
                  return;
               }

               long timerValue = data.getExtras().getLong(decrypt_string.decrypt(new int[]{10203, 184, 168, 177, 245, 169, 190, 172, 186, 169, 191, 132, 184, 180, 174, 181, 175, 191, 180, 172, 181, 132, 191, 174, 169, 186, 175, 178, 180, 181, 132, 182, 168}));
               // The returned timer value is subtracted from the remaining seconds. For example,
               // 20 remaining and 5 returned give 15, which goes to both the activity and
               // sendRemainingTime.
               int played = (int)(this.getRemainingSeconds() - timerValue);
               this.activity.updateProgress(played, false);
               // A returned timer value of zero or less reports play status true, zeroes every
               // flow's elapsed value and marks the countdown finished.
               if (timerValue <= 0L) {
                  this.sendPlayStatus(true);
                  this.updateCountdown(0);
                  this.countdownFinished = true;
               } else {
                  this.sendRemainingTime((long)played);
               }
         }
      }
   }

   private void sendRemainingTime(long remainingTime) {
      JSONObject data = null;

      try {
         data = new JSONObject();
         data.put(decrypt_string.decrypt(new int[]{32435, 192, 219, 220, 196, 231, 218, 222, 214}), remainingTime);
         // The event is sent only when a playable layout exists and is ready; otherwise the built
         // JSON is dropped.
         if (this.playableLayout != null && this.playableLayout.isReady()) {
            this.playableLayout.sendEvent(decrypt_string.decrypt(new int[]{43299, 81, 70, 84, 66, 81, 71, 106, 77, 77, 70, 81, 111, 74, 85, 70, 112, 75, 76, 84, 119, 74, 78, 70}), data);
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }

   }

   @Override
   public void onVisibilityChanged(boolean show) {
      super.onVisibilityChanged(show);
      // This runs only when the config flag is on, the ad is not permitted, and the page is being
      // hidden. A response carrying reward info forwards its rewarded flag and resets progress if
      // rewarded, and an error sends false.
      if (AdTimeStats.getInstance().getBoolean(decrypt_string.decrypt(new int[]{41524, 93, 71, 107, 70, 81, 67, 85, 70, 80, 107, 80, 81, 81, 68, 107, 88, 93, 90, 95, 107, 64, 91, 107, 88, 93, 66, 81}), false) && !AdSettings3.isPermitted(this.adModel) && !show) {
         JSONObject params = this.buildRequestParams();
         AppContext.getInstance().loadAd(params, new AdRequestCallbacks.AdRequestCallback() {
            @Override
            public void onSuccess(AdResponse.AdResponseData data) {
               if (data.rewardInfo != null) {
                  boolean isPlay = data.rewardInfo.isRewarded();
                  RewardVideoController.this.sendPlayStatus(isPlay);
                  if (isPlay) {
                     RewardVideoController.this.activity.resetProgress(0);
                  }

               }
            }

            @Override
            public void onError(int code, String msg) {
               RewardVideoController.this.sendPlayStatus(false);
            }
         });
      }

   }

   private void sendPlayStatus(boolean isPlay) {
      JSONObject data = null;

      try {
         data = new JSONObject();
         data.put(decrypt_string.decrypt(new int[]{23385, 42, 49, 54, 46, 10, 50, 48, 41}), isPlay);
         // Nothing is sent without a playable layout.
         if (this.playableLayout == null) {
            return;
         }

         this.playableLayout.sendEvent(decrypt_string.decrypt(new int[]{17076, 199, 220, 219, 195, 231, 223, 221, 196, 253, 218, 248, 221, 194, 209, 231, 215, 209, 218, 209}), data);
      } catch (JSONException e) {
         e.printStackTrace();
      }

   }

   /**
    * Returns an empty object when app info is missing or its extra JSON is empty. Otherwise it
    * adds the app id, the value copied from the extra JSON under the same key, and a fixed field.
    * A parse failure returns whatever was added before the exception.
    */
   private JSONObject buildRequestParams() {
      String key = decrypt_string.decrypt(new int[]{60309, 225, 250, 254, 240, 251});
      JSONObject params = new JSONObject();
      AdAppInfo appInfo = this.adModel.getAppInfo();
      if (appInfo == null) {
         return params;
      } else {
         String extra = appInfo.getExtraJson();
         if (TextUtils.isEmpty(extra)) {
            return params;
         } else {
            try {
               JSONObject extraObject = new JSONObject(extra);
               String value = extraObject.optString(key);
               params.put(decrypt_string.decrypt(new int[]{3048, 154, 141, 153, 183, 129, 140}), appInfo.getId());
               params.put(key, value);
               params.put(decrypt_string.decrypt(new int[]{34701, 236, 238, 249, 228, 226, 227}), decrypt_string.decrypt(new int[]{29791, 46, 42, 58, 45, 38, 0, 61, 48, 39}));
            } catch (JSONException e) {
               e.printStackTrace();
            }

            return params;
         }
      }
   }

   @Override
   public void onProgressUpdate() {
      super.onProgressUpdate();
      // Remaining time is synced before either branch, so the live timer and the dialog check see
      // current values.
      this.syncPlayTime();
      if (!this.playableLayout.isReady()) {
         if (DeviceStatus.getInstance().isLive(this.adModel)) {
            this.updateTimerState();
         } else if (AdSettings3.isEnabled(this.adModel)) {
            // At most one dialog is ever built.
            if (this.rewardDialog != null) {
               return;
            }

            // The dialog is skipped when the config flag is on or the max retry count is 1.
            if (AdTimeStats.getInstance().getBoolean(decrypt_string.decrypt(new int[]{6916, 109, 119, 91, 118, 97, 115, 101, 118, 96, 91, 96, 97, 97, 116, 91, 104, 109, 106, 111, 91, 112, 107, 91, 104, 109, 114, 97}), false) || AdSettings3.getMaxRetry(this.adModel) == 1) {
               return;
            }

            // The timeout is in seconds and elapsed time in milliseconds, so a timeout of 15 waits
            // until 15000 ms have elapsed.
            if (this.playTimer.getElapsedTime() < AdSettings3.getTimeout(this.adModel) * 1000L) {
               return;
            }

            this.dialogShowing.set(true);
            // Video is paused only if the play timer is running.
            if (this.playTimer != null && this.playTimer.isRunning()) {
               this.activity.pauseVideo();
            }

            this.rewardDialog = new RewardDialog(this.activity, this.adModel, new RewardDialog.RewardDialogListener() {
               @Override
               public void onClose(Dialog dialog) {
                  // Closing dismisses the dialog and the activity, then clears the showing flag.
                  RewardVideoController.this.rewardDialog.dismiss();
                  RewardVideoController.this.activity.closeActivity();
                  RewardVideoController.this.dialogShowing.set(false);
               }

               @Override
               public void onConfirm(Dialog dialog) {
                  // adSession is assigned right after this listener is created and before the
                  // dialog is shown, so confirm normally finds it set.
                  if (RewardVideoController.this.adSession != null) {
                     Map<String, Object> extras = new HashMap<>();
                     extras.put(decrypt_string.decrypt(new int[]{49005, 4, 30, 50, 12, 24, 25, 2, 50, 14, 1, 4, 14, 6}), true);
                     RewardVideoController.this.adSession.getFeature(AdRequestParams.class).addExtraInfo(extras);
                     RewardVideoController.this.adSession.onAdClick(null, new AdEventListener());
                  }

               }
            });
            this.adSession = new AdFeatureBuilder(this.activity, this.adModel, this.displayConfig, 7) {
               @Override
               public void onAdClick(View view, AdEventListener listener) {
                  // Any click through this session also dismisses the dialog.
                  super.onAdClick(view, listener);
                  RewardVideoController.this.rewardDialog.dismiss();
               }
            };
            // The session's extra info handler goes to the activity, and the dialog is attached to
            // the session before showing. It is not shown if the activity is finishing.
            AdExtraInfoHandler extraView = this.adSession.getFeature(AdExtraInfoHandler.class);
            this.activity.setExtraInfoHandler(extraView);
            this.rewardDialog.attachFeature(this.adSession);
            if (!this.activity.isFinishing()) {
               this.rewardDialog.show();
            }
         }
      }

   }

   @Override
   public boolean isDialogShowing() {
      return this.dialogShowing.get();
   }

   // Shows the countdown on the bar until the timeout passes, then hides it and reports the reward.
   private void updateTimerState() {
      if (!this.timerShown) {
         if (this.adFlow == null) {
            return;
         }

         // A loaded ad hides the timer and marks it shown without reporting a reward.
         if (this.adFlow.getFeature(BaseAdHandler.class).getState().isLoaded()) {
            this.timerShown = true;
            this.setProgress(8, 0);
            return;
         }

         if (AdSettings3.isEnabled(this.adModel)) {
            int maxCount = AdSettings3.getMaxRetry(this.adModel);
            // Source type 2 shows the bar with a count of -1; only a max retry of 3 continues the
            // countdown below.
            if (this.adModel.getSourceType() == 2) {
               this.setProgress(0, -1);
            }

            if (maxCount != 3) {
               return;
            }

            long timeout = AdSettings3.getTimeout(this.adModel) * 1000L;
            if (this.playTimer.getElapsedTime() >= timeout) {
               this.setProgress(8, 0);
               this.reportRewardGiven();
               this.timerShown = true;
            } else {
               // Integer division truncates: with a 10 s timeout and 4200 ms elapsed,
               // (10000-4200)/1000 shows 5.
               this.setProgress(0, (int)((timeout - this.playTimer.getElapsedTime()) / 1000L));
            }
         }
      }

   }

   private void setProgress(int visibility, int count) {
      // Does nothing unless the layout is a RewardLayout.
      if (this.rewardLayout == null) {
         return;
      }

      if (!(this.rewardLayout instanceof RewardLayout)) {
         return;
      }

      this.rewardLayout.setProgress(visibility, count);
   }

   private void reportRewardGiven() {
      if (this.adFlow == null) {
         return;
      }

      // The extra flag is added to the request params before the click fires with no view.
      Map<String, Object> extras = new HashMap<>();
      extras.put(decrypt_string.decrypt(new int[]{56169, 0, 26, 54, 8, 28, 29, 6, 54, 10, 5, 0, 10, 2}), true);
      this.adFlow.getFeature(AdRequestParams.class).addExtraInfo(extras);
      this.adFlow.onAdClick(null, new AdEventListener());
   }

   public void syncPlayTime() {
      // Does nothing unless enabled, and returns when there is no app info and DeviceStatus does
      // not report live. Otherwise the remaining seconds go into app info when present and to
      // every flow.
      if (AdSettings3.isEnabled(this.adModel)) {
         AdAppInfo appInfo = this.adModel.getAppInfo();
         if (appInfo == null && !DeviceStatus.getInstance().isLive(this.adModel)) {
            return;
         }

         int remainingSeconds = this.getRemainingSeconds();
         if (appInfo != null) {
            appInfo.setPlayTime(remainingSeconds);
         }

         this.updateCountdown(remainingSeconds);
      }

   }

   protected void updateCountdown(int position) {
      // The same value goes to each flow's handler that exists; absent flows are skipped.
      if (this.adFlow != null) {
         this.adFlow.getFeature(BaseAdHandler.class).updateElapsed((long)position);
      }

      if (this.secondaryFlow != null) {
         this.secondaryFlow.getFeature(BaseAdHandler.class).updateElapsed((long)position);
      }

      if (this.tertiaryFlow != null) {
         this.tertiaryFlow.getFeature(BaseAdHandler.class).updateElapsed((long)position);
      }

   }

   @Override
   public int getMaxCount() {
      return getRewardType(this.adModel);
   }

   /**
    * Always 2, whatever the ad model.
    */
   public static int getRewardType(AdModel adModel) {
      return 2;
   }

   /**
    * This page always has a countdown and always autoplays.
    */
   @Override
   protected boolean hasCountdown() {
      return true;
   }

   @Override
   public boolean isAutoPlay() {
      return true;
   }

   @Override
   public boolean isDrawStyle() {
      return true;
   }
}
