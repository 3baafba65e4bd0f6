/*
 * Runs a countdown-style reward page. loadConfig sets rewardSeconds and skipSeconds from the ad
 * model or its template JSON, and both read zero until it runs. createLayout hands the shared page
 * timer and reward bar to a RewardLayout. updateProgress compares played seconds against those two
 * thresholds to refresh the bar text and tell the activity when the countdown ends. Lifecycle
 * callbacks keep the page timer and the layout's video in step. The template kind (playable,
 * video, interactive, or none) picks the bar settings, the remaining-time formula and the close
 * behaviour.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.controller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.RewardLayout;
import com.bytedance.sdk.openadsdk.core.component.reward.tasks.BaseRewardDialog;
import com.bytedance.sdk.openadsdk.core.component.reward.tasks.RewardCallback;
import com.bytedance.sdk.openadsdk.core.component.reward.tasks.RewardDialogComponent;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdGlobalConfig;
import com.bytedance.sdk.openadsdk.core.device.AdTypeHelper;
import com.bytedance.sdk.openadsdk.core.playable.PlayableManager;
import com.bytedance.sdk.openadsdk.core.timer.PlayTimer;
import com.bytedance.sdk.openadsdk.core.ugeno.DynamicTemplateHelper;
import com.bytedance.sdk.openadsdk.core.ugeno.carousel.TemplateConfig;
import com.common.decrypt_string;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class RewardCountdownController extends BaseRewardController {
   private PlayTimer pageTimer;
   /**
    * Played-seconds threshold at which updateProgress moves the bar into its skip state; it comes
    * from AdTypeHelper.getMaterialIndex in loadConfig.
    */
   int skipSeconds = 0;
   /**
    * Seconds the page must run. It is the material count for non-template ads and the template
    * JSON value (default 30) for playable or video templates; zero makes both remaining-time
    * methods return 0.
    */
   int rewardSeconds = 0;

   public RewardCountdownController(TTBaseVideoActivity activity, AdModel adModel) {
      super(activity, adModel);
      // The page timer auto-starts and is handed to RewardLayout in createLayout.
      this.pageTimer = new PlayTimer(adModel);
      this.pageTimer.setAutoStart(true);
   }

   /**
    * True only for ad style 1 when the global config is valid for this ad.
    */
   public static boolean isSupported(AdModel adModel) {
      return adModel.getAdStyle() == 1 && AdGlobalConfig.isValid(adModel);
   }

   @Override
   public void onVisibilityChanged(boolean show) {
      super.onVisibilityChanged(show);
      // The timer is started on every visibility change, whether the page is shown or hidden,
      // because the show flag is not checked here.
      this.pageTimer.start();
      if (this.rewardLayout instanceof RewardLayout) {
         this.rewardLayout.resumeVideo();
      }

   }

   @Override
   public void onPause(boolean focused) {
      super.onPause(focused);
      if (this.rewardLayout instanceof RewardLayout) {
         if (this.rewardLayout.isPlaying()) {
            // While the video plays, the timer's elapsed value is overwritten with the layout's
            // play counter, so elapsed time picks up from that counter when playback comes back.
            AtomicInteger counter = this.rewardLayout.getPlayCounter();
            this.pageTimer.setElapsed(counter.get());
         }

         this.rewardLayout.pauseVideo();
      }

   }

   @Override
   public void releaseResources() {
      super.releaseResources();
      // The timer is stopped only while the layout is still playing; the layout itself is released
      // in every case.
      if (this.rewardLayout instanceof RewardLayout && this.rewardLayout.isPlaying()) {
         this.pageTimer.stop();
      }

      this.rewardLayout.release();
   }

   @Override
   public void onStop() {
      super.onStop();
   }

   @Override
   public void applyBarSettings() {
      this.rewardLayout.setBottomBarVisibility(0);
      this.rewardBar.setBarEnabled(true);
      if (DynamicTemplateHelper.isVideoTemplate(this.adModel)) {
         this.rewardBar.setTimerVisible(true);
      }

      // Only non-template pages follow the ad model's closeable flag; playable and video templates
      // always get the close button disabled.
      if (!DynamicTemplateHelper.isPlayableTemplate(this.adModel) && !DynamicTemplateHelper.isVideoTemplate(this.adModel)) {
         this.rewardBar.setCloseEnabled(this.adModel.isCloseable());
      } else {
         this.rewardBar.setCloseEnabled(false);
      }

      // Interactive templates show skip and timer with the remaining seconds plus a suffix that
      // depends on playable; every other kind hides the timer and clears the text.
      if (DynamicTemplateHelper.isInteractiveTemplate(this.adModel)) {
         this.rewardBar.setSkipVisible(true);
         this.rewardBar.setTimerVisible(true);
         this.rewardBar.updateText(this.playable, this.getRemainingSeconds() + decrypt_string.decrypt(new int[]{3266, 177}) + (this.playable ? decrypt_string.decrypt(new int[]{25600, 77838, 79855, 130182, 79830, 81238, 79537}) : decrypt_string.decrypt(new int[]{54177})), null, true, true);
      } else {
         this.rewardBar.setTimerVisible(false);
         this.rewardBar.updateText(false, null, null, true, true);
      }

   }

   @Override
   public void setPlaybackPaused(boolean paused) {
      super.setPlaybackPaused(paused);
      if (DynamicTemplateHelper.isVideoTemplate(this.adModel)) {
         this.rewardLayout.setVideoPaused(paused);
      }

   }

   @Override
   public boolean canSkip() {
      // Skipping is refused while any seconds remain. At zero, playable templates also set the
      // layout's remaining counter to 0 before returning true.
      if (this.getRemainingSeconds() > 0) {
         return false;
      } else {
         if (DynamicTemplateHelper.isPlayableTemplate(this.adModel)) {
            this.rewardLayout.setRemaining(0);
         }

         return true;
      }
   }

   @Override
   protected int getRemainingAdjusted(boolean isLoaded) {
      // When skipping is enabled and the global config is valid, nothing remains. Otherwise, with
      // rewardSeconds 40 and 10 played, a non-template page gives min(40,27)-10 = 17 and a
      // template gives 30; both are floored at 0.
      if (!this.playConfig.isSkipEnabled() || !AdGlobalConfig.isValid(this.adModel)) {
         if (this.rewardSeconds == 0) {
            return 0;
         } else {
            if (!DynamicTemplateHelper.isPlayableTemplate(this.adModel) && !DynamicTemplateHelper.isVideoTemplate(this.adModel)) {
               // Non-template pages count down at most 27 seconds.
               int seconds = Math.min(this.rewardSeconds, 27) - this.getPlayedSeconds();
               return Math.max(seconds, 0);
            } else {
               return Math.max(this.rewardSeconds - this.getPlayedSeconds(), 0);
            }
         }
      } else {
         return 0;
      }
   }

   @Override
   protected int getRemainingProgress() {
      if (!this.playConfig.isSkipEnabled() || !AdGlobalConfig.isValid(this.adModel)) {
         if (this.rewardSeconds == 0) {
            return 0;
         } else {
            if (!DynamicTemplateHelper.isPlayableTemplate(this.adModel) && !DynamicTemplateHelper.isVideoTemplate(this.adModel)) {
               int playPercent = this.adModel.getProgressPercent();
               // The float result is truncated to int. For example, 40 seconds at 50 percent gives
               // 20.0 and then 20, while 100 percent gives 40.0, which is capped to 27; with 5
               // played the results are 15 and 22.
               int targetProgress = (int)Math.min(this.rewardSeconds * playPercent / 100.0F, 27.0F);
               int seconds = Math.max(targetProgress - this.getPlayedSeconds(), 0);
               return seconds;
            } else {
               return Math.max(this.rewardSeconds - this.getPlayedSeconds(), 0);
            }
         }
      } else {
         return 0;
      }
   }

   @Override
   public void loadConfig() {
      super.loadConfig();
      PlayableManager.getInstance().prepare(this.adModel);
      if (!DynamicTemplateHelper.isPlayableTemplate(this.adModel) && !DynamicTemplateHelper.isVideoTemplate(this.adModel)) {
         this.rewardSeconds = AdTypeHelper.getMaterialCount(this.adModel);
      } else {
         TemplateConfig templateConfig = this.adModel.getTemplateConfig();
         // The default of 30 holds when the template config or its JSON is missing, and also when
         // the key is absent, because optInt falls back to it.
         this.rewardSeconds = 30;
         if (templateConfig != null) {
            JSONObject json = templateConfig.getJson();
            if (json != null) {
               this.rewardSeconds = json.optInt(decrypt_string.decrypt(new int[]{34863, 93, 74, 88, 78, 93, 75, 112, 91, 70, 66, 74}), 30);
            }
         }
      }

      this.skipSeconds = AdTypeHelper.getMaterialIndex(this.adModel);
   }

   @Override
   public View createView() {
      FrameLayout frameLayout = new FrameLayout(this.activity);
      frameLayout.setId(2114387959);
      // -1 in both dimensions is MATCH_PARENT, so the container fills its parent.
      frameLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
      return frameLayout;
   }

   @Override
   protected void initLayout() {
      // The bar stays hidden and the layout's bars are locked. Template pages also seed the
      // layout's remaining counter, floored at 0, before the end page is shown.
      this.rewardBar.setVisibility(View.INVISIBLE);
      this.rewardLayout.setBarsLocked(true);
      if (DynamicTemplateHelper.isPlayableTemplate(this.adModel) || DynamicTemplateHelper.isVideoTemplate(this.adModel)) {
         this.rewardLayout.setRemaining(Math.max(0, this.rewardSeconds - this.getPlayedSeconds()));
      }

      this.activity.showBar(true, true);
      this.showEndPage();
   }

   @Override
   public RewardLayout createLayout(boolean isDrawStyle) {
      // The layout receives the same page timer that the lifecycle methods start and stop.
      this.rewardLayout = new RewardLayout(this.activity, this.adModel, isDrawStyle, this.pageTimer, this.rewardBar);
      return this.rewardLayout;
   }

   @Override
   public BaseRewardDialog.Result2 createResult(final RewardCallback callback) {
      // Video is paused and the dialog prepared before the result dialog is built with the shared
      // task info and play info.
      this.activity.pauseVideo();
      this.activity.prepareDialog();
      BaseRewardDialog component = new RewardDialogComponent(this.activity, this.adModel);
      component.setSharedConfig(this.playConfig.getTaskInfo());
      component.setSharedState(this.getPlayInfo());
      return component.createResult(new RewardCallback() {
         @Override
         public void onPositive() {
            if (callback != null) {
               callback.onPositive();
            }

            // After the caller's callback runs, the activity closes unless this is a video
            // template whose layout asks to keep the page.
            if (!DynamicTemplateHelper.isVideoTemplate(RewardCountdownController.this.adModel) || !RewardCountdownController.this.rewardLayout.shouldKeepPage()) {
               RewardCountdownController.this.activity.closeActivity();
            }

         }

         @Override
         public void onNegative() {
            if (callback != null) {
               callback.onNegative();
            }

         }
      });
   }

   @Override
   public void resumeCurrentPage() {
      super.resumeCurrentPage();
   }

   @Override
   public void pauseCurrentPage() {
      // For a video template whose layout is locked, a pause request only unlocks the layout and
      // does not pause the page.
      if (DynamicTemplateHelper.isVideoTemplate(this.adModel) && this.rewardLayout.isLocked()) {
         this.rewardLayout.setLocked(false);
      } else {
         super.pauseCurrentPage();
      }
   }

   @Override
   protected void updateProgress() {
      int position = this.getPlayedSeconds();
      int remaining = Math.max(0, this.rewardSeconds - position);
      // Bar text changes only when skipping is disabled, and branch order matters. First comes a
      // finished countdown, then a skip threshold at or past the end (a bare remaining number),
      // then interactive templates, then non-template pages. For example, with rewardSeconds 30,
      // skipSeconds 5 and position 3, remaining is 27 and the label shows 2 plus a suffix.
      if (!this.playConfig.isSkipEnabled()) {
         String text = decrypt_string.decrypt(new int[]{29510});
         if (position >= this.rewardSeconds) {
            if (DynamicTemplateHelper.isInteractiveTemplate(this.adModel)) {
               this.rewardBar.updateText(this.playable, this.playable ? decrypt_string.decrypt(new int[]{30171, 126301, 75277, 71627, 75588}) : text, null, true, true);
            } else {
               this.rewardBar.updateText(false, null, null, true, true);
            }

            // This runs on every update once position reaches rewardSeconds, not just the first
            // time.
            this.activity.onCountdownFinished();
         } else if (this.skipSeconds >= this.rewardSeconds) {
            this.rewardBar.updateText(false, String.valueOf(remaining), null, false, false);
         } else if (DynamicTemplateHelper.isInteractiveTemplate(this.adModel)) {
            this.rewardBar.updateText(this.playable, remaining + decrypt_string.decrypt(new int[]{46359, 100}) + (this.playable ? decrypt_string.decrypt(new int[]{3965, 88947, 89234, 104443, 89259, 87595, 89548}) : text), null, this.skipSeconds <= position, true);
         } else if (!DynamicTemplateHelper.isPlayableTemplate(this.adModel) && !DynamicTemplateHelper.isVideoTemplate(this.adModel)) {
            if (position >= this.skipSeconds) {
               this.rewardBar.updateText(false, String.valueOf(remaining), decrypt_string.decrypt(new int[]{57243, 86632, 86108}), false, true);
            } else {
               this.rewardBar.updateText(false, String.valueOf(remaining), this.skipSeconds - position + decrypt_string.decrypt(new int[]{5604, 151, 82410, 83467, 104471, 104995}), false, false);
            }
         } else if (position >= this.skipSeconds) {
            this.rewardBar.updateText(false, null, null, true, true);
         }
      }

      this.activity.updateCountdown(0);
      if (DynamicTemplateHelper.isPlayableTemplate(this.adModel)) {
         this.rewardLayout.setRemaining(remaining);
      }

      // onCountdownEnd is called on every update while remaining is 0.
      if (remaining == 0 && this.rewardLayout instanceof RewardLayout) {
         this.rewardLayout.onCountdownEnd();
      }

   }

   @Override
   public int getMaxCount() {
      return getRewardType(this.adModel);
   }

   /**
    * Returns 6 for interactive templates and 7 otherwise; getMaxCount reports the same value.
    */
   public static int getRewardType(AdModel adModel) {
      return !DynamicTemplateHelper.isInteractiveTemplate(adModel) ? 7 : 6;
   }

   /**
    * These flags are fixed for this page type: back key allowed, no autoplay, not draw style,
    * close not enabled.
    */
   @Override
   public boolean isBackKeyDisabled() {
      return false;
   }

   @Override
   public boolean isAutoPlay() {
      return false;
   }

   @Override
   public boolean isDrawStyle() {
      return false;
   }

   @Override
   public boolean isCloseEnabled() {
      return false;
   }
}
