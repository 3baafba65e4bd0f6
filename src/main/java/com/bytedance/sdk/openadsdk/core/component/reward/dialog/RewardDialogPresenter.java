/*
 * Drives a repeat-reward flow for an ad host. It keeps reward state (verified flag, count, amount,
 * preload flag, ids, session and extra info), asks a background service for reward details, and
 * shows either a confirmation dialog or a loading indicator before loading the next reward ad.
 * showByType is the entry point: type 2 opens the confirmation dialog, and types 1 and 3 start
 * loading at once, as does the dialog's positive button. The atomic requesting flag blocks
 * overlapping loads; it stays set after a successful show and is cleared only when the load fails.
 * canShow gates showByType and is set by fetchRewardInfo and by the service reply, and toJson and
 * fromJson carry the state across a save and restore.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.ResourceStringUtils;
import com.bytedance.sdk.openadsdk.api.open.reward.listener.RewardAdLoadListener;
import com.bytedance.sdk.openadsdk.cache.ThreadUtils2;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.IAdService;
import com.bytedance.sdk.openadsdk.core.component.reward.EndCardView;
import com.bytedance.sdk.openadsdk.core.component.reward.loader.RewardResultListener;
import com.bytedance.sdk.openadsdk.core.component.reward.loader.RewardVideoLoader;
import com.bytedance.sdk.openadsdk.core.component.reward.cache2.RewardCacheManager;
import com.bytedance.sdk.openadsdk.core.component.reward.tasks.RewardCallback;
import com.bytedance.sdk.openadsdk.core.component.reward.tasks.BaseRewardDialog;
import com.bytedance.sdk.openadsdk.core.component.reward.tasks.ConfirmRewardComponent;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.CreativeConfig;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.AidlManager;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.broadcast.BaseAidlStub;
import com.bytedance.sdk.openadsdk.core.widget.CustomDialog;
import com.bytedance.sdk.openadsdk.model.base.ad.AdObject;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;
import com.bytedance.sdk.openadsdk.widget.TTProgressBar;
import com.common.decrypt_string;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 激励视频弹窗/loading弹窗数据管理类
 *
 */
public class RewardDialogPresenter implements RewardDialogContract {

   /**
    * Supplies the activity, model, slot id and UI callbacks; showByType and fetchRewardInfo return
    * early when it, its activity or its model is null.
    */
   private final RewardDialogContract.RewardHost host;
   /**
    * Set at the start of loadRewardAd; while it is set, showByType returns false and both dialog
    * buttons do nothing.
    */
   private final AtomicBoolean requesting = new AtomicBoolean(false);
   /**
    * Becomes true once an EndCardView has been shown and is not reset in this class.
    */
   private final AtomicBoolean shown = new AtomicBoolean(false);
   private final AtomicBoolean verified = new AtomicBoolean(false);
   private int rewardAmount;
   /**
    * Number of rewards already granted; 0 marks the first load in fetchRewardInfo, and both the
    * service request and the loaded card receive this value plus one.
    */
   private int rewardCount = 0;
   /**
    * Chooses in fetchRewardInfo between a local loading state and a query to the background
    * service.
    */
   private boolean preloaded;
   /**
    * Starts true so the first showByType call can pass; fetchRewardInfo and readBundle overwrite
    * it.
    */
   private boolean canShow = true;
   /**
    * All five strings start from the same decrypt_string value; rewardId, rewardName and title are
    * replaced by readBundle, and sessionId by fromJson or its setter.
    */
   private String rewardId = decrypt_string.decrypt(new int[]{14837});
   private String rewardName = decrypt_string.decrypt(new int[]{14837});
   private String sessionId = decrypt_string.decrypt(new int[]{14837});
   private String extraInfo = decrypt_string.decrypt(new int[]{14837});
   private String title = decrypt_string.decrypt(new int[]{14837});
   /**
    * Every use checks it for null first, so the flow also works with no loading dialog at all.
    */
   private CustomDialog loadingDialog;



   public RewardDialogPresenter(RewardDialogContract.RewardHost host) {
      this.host = host;
   }

   @Override
   public void setVerified(boolean verified) {
      this.verified.set(verified);
   }

   @Override
   public void setRewardCount(int rewardCount) {
      // Read by fetchRewardInfo to decide whether this is the first load, so set it before that
      // call.
      this.rewardCount = rewardCount;

   }

   @Override
   public void setPreloaded(boolean preloaded) {
      this.preloaded = preloaded;
   }

   @Override
   public void setRewardAmount(int rewardAmount) {
      this.rewardAmount = rewardAmount;
   }

   @Override
   public boolean isVerified() {
      return this.verified.get();
   }


   /**
    * Returns false without side effects when the host is incomplete, a load is running or canShow
    * is false. Types 1 and 3 return true right away even though loading continues asynchronously,
    * and an unknown type returns true having done nothing.
    */
   @Override
   public boolean showByType(int type) {

      if (host == null || host.getActivity() == null || host.getModel() == null) {
         return false;
      }
      if (requesting.get()) {
         return false;
      }
      if (!canShow) {
         return false;
      }

      // These two labels are shared by the event reports for types 1 and 3, which differ only in
      // the third argument.
      String adSubType = decrypt_string.decrypt(new int[]{31617, 243, 228, 246, 224, 243, 229, 222, 224, 230, 224, 232, 239});
      String adType = decrypt_string.decrypt(new int[]{39771, 41, 62, 44, 58, 41, 63, 4, 62, 53, 63, 56, 58, 41, 63});
      switch (type) {
         case 2:
            return showRewardDialog();
         case 3:
            // The progress bar is placed over the host before the load starts, and the load
            // callbacks hide it again.
            host.setLoadingView(View.VISIBLE, createProgressBar(host.getActivity()));
            loadRewardAd();
            AdEventReporter.report(host.getModel(), adType, adSubType, decrypt_string.decrypt(new int[]{1692, 234, 245, 248, 249, 243, 236, 240, 253, 229, 245, 242, 251}));
            break;
         case 1:
            host.setLoadingView(View.VISIBLE, createProgressBar(host.getActivity()));
            loadRewardAd();
            AdEventReporter.report(host.getModel(), adType, adSubType, decrypt_string.decrypt(new int[]{5052, 217, 210, 216, 223, 221, 206, 216}));
            break;
         default:
            break;
      }
      return true;
   }


   @Override
   public boolean isShown() {
      return shown.get();
   }

   @Override
   public void dismissDialog() {
      // The service is notified even when there is no loading dialog to hide.
      if (loadingDialog != null) {
         loadingDialog.dismiss();
      }
      requestDismissLog();
   }


   /**
    * 请求物料数据
    */
   @Override
   public void fetchRewardInfo() {
      // Requests reward details; the outcome depends on preloaded and on rewardCount, and the
      // reply is applied later by readBundle on a background thread.
      if (host == null || host.getActivity() == null || host.getModel() == null) {
         return;
      }

      // A model that fails CreativeConfig.isValid leaves canShow and the loading state untouched.
      if (!CreativeConfig.isValid(host.getModel())) {
         return;
      }

      // Without preloading, showing is allowed only on the first load. For example, rewardCount 0
      // gives canShow true, while rewardCount 2 gives false, so later showByType calls return
      // false.
      if (!preloaded) {
         boolean firstLoad = rewardCount == 0;
         host.showLoading(firstLoad, null, null);
         canShow = firstLoad;
         return;
      }

      // Showing stays blocked until the service reply re-enables it in readBundle; if the call
      // fails, canShow stays false.
      canShow = false;
      host.showLoading(false, rewardId, rewardName);
      // The service is asked about the next reward; for example, rewardCount 1 sends 2.
      int newCount = rewardCount + 1;

      TaskExecutor.execute(new AsyncTask2(decrypt_string.decrypt(new int[]{31444, 177, 172, 177, 183, 161, 160, 177, 153, 161, 184, 160, 189, 132, 166, 187, 183, 177, 167, 167, 151, 181, 184, 184, 182, 181, 183, 191})) {
         @Override
         public void run() {
            try {
               // Any failure here, including a missing binder or service, is caught and dropped
               // without touching the UI.
               IAdService aidl = BaseAidlStub.asInterface(AidlManager.getInstance(AppContext.getContext()).getBinder(5));
               Bundle bundle = new Bundle();
               bundle.putInt(decrypt_string.decrypt(new int[]{48546, 193, 195, 206, 206, 192, 195, 193, 201, 253, 199, 218, 214, 208, 195, 253, 201, 199, 219, 253, 204, 199, 218, 214, 253, 210, 206, 195, 219, 253, 195, 197, 195, 203, 204, 253, 193, 205, 215, 204, 214}), newCount);
               String slotId = CreativeConfig.appendDefaultSuffix(host.getSlotId());
               Bundle res = aidl.invoke(slotId, decrypt_string.decrypt(new int[]{30107, 252, 254, 239, 203, 247, 250, 226, 218, 252, 250, 242, 245, 216, 244, 245, 255, 242, 239, 242, 244, 245}), bundle);
               // Runs on the background task; readBundle switches to the main thread itself for
               // the UI update.
               readBundle(res);

            } catch (Throwable throwable) {

            }
         }
      }, 5);
   }

   @Override
   public boolean isLoadingShowing() {
      // Reports false when no loading dialog exists rather than failing.
      if (loadingDialog == null) return false;
      return loadingDialog.isShowing();
   }

   @Override
   public void setSessionId(String sessionId) {
      this.sessionId = sessionId;
   }

   @Override
   public void setExtraInfo(String extraInfo) {
      this.extraInfo = extraInfo;
   }

   @Override
   public String getExtraInfo() {
      return extraInfo;
   }

   @Override
   public String getSessionId() {
      return sessionId;
   }


   private void readBundle(Bundle bundle) {
      // The service's boolean becomes canShow. The id, name and title are replaced even when it is
      // false, and Bundle.getString gives null for an absent key.
      boolean flag = bundle.getBoolean(decrypt_string.decrypt(new int[]{55899, 43, 55, 58, 34, 4, 58, 60, 58, 50, 53, 4, 58, 55, 55, 52, 44}));
      rewardId = bundle.getString(decrypt_string.decrypt(new int[]{27701, 69, 89, 84, 76, 106, 84, 82, 84, 92, 91, 106, 71, 80, 66, 84, 71, 81, 106, 91, 84, 88, 80}));
      rewardName = bundle.getString(decrypt_string.decrypt(new int[]{6795, 251, 231, 234, 242, 212, 234, 236, 234, 226, 229, 212, 249, 238, 252, 234, 249, 239, 212, 234, 230, 228, 254, 229, 255}));
      String content = bundle.getString(decrypt_string.decrypt(new int[]{53780, 113, 108, 96, 102, 117, 75, 125, 122, 114, 123}));
      title = content;
      canShow = flag;
      // Only an allowed reply shows the loading state again, now with the ids from the service,
      // and the call is posted to the main thread because this runs on a background task.
      if (flag) {
         ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
               host.showLoading(true, rewardId, rewardName);
            }
         });
      }
   }


   // 拉取广告数据
   private void loadRewardAd() {
      // Marks a load in progress, resolves the slot and template, and hands a listener to
      // RewardVideoLoader whose callbacks all switch to the main thread.
      try {
         requesting.set(true);
         // The cache key comes from the model and falls back to the reward amount as text; for
         // example, an empty value with rewardAmount 50 gives "50".
         String highECPM = CreativeConfig.getAppLink(host.getModel());
         if (TextUtils.isEmpty(highECPM)) {
            highECPM = String.valueOf(rewardAmount);
         }
         if (TextUtils.isEmpty(highECPM)) {
            highECPM = String.valueOf(AdUtils2.getAdSubType(host.getModel()));
         }
         // The slot used for the load is whatever RewardCacheManager holds under that key.
         AdSlot slot = RewardCacheManager.getInstance().getEntry(highECPM);
         String tplUrl = CreativeConfig.getUrl(host.getModel());

         RewardVideoLoader.getInstance().loadRewardAd(slot, tplUrl, rewardCount, new RewardResultListener(new RewardAdLoadListener(null) {
            @Override
            public void onAdLoaded(AdObject ad) {
               ThreadUtils2.runOnMainThread(new Runnable() {
                  @Override
                  public void run() {
                     // Only an EndCardView result can be shown. It is marked as a repeat reward,
                     // given rewardCount + 1 and the slot id, and receives the id and name only
                     // when both are non-empty, so an incomplete pair is never passed on.
                     if (ad instanceof EndCardView) {
                        EndCardView cardView = (EndCardView) ad;
                        cardView.setRewardAgain(true);
                        cardView.setRewardAmount(rewardAmount);
                        cardView.setRewardCount(rewardCount + 1);
                        cardView.setSlotId(host.getSlotId());
                        if (!TextUtils.isEmpty(rewardId) && !TextUtils.isEmpty(rewardName)){
                           cardView.setRewardName(rewardName);
                           cardView.setRewardId(rewardId);
                        }
                        cardView.setPreloaded(preloaded);
                        // After showing, the host is told the ad is ready; requesting stays set,
                        // so further showByType calls return false.
                        cardView.show(host.getActivity());
                        host.onAdReady();
                        shown.set(true);
                     } else {
                        // Any other result clears requesting so the user can try again.
                        showToast(decrypt_string.decrypt(new int[]{350, 89613, 86803, 91326, 91374, 100504, 104911, 130642, 101033, 94695, 86181, 102547, 101003}));
                        requesting.set(false);
                     }
                     // Both outcomes hide the dialog's progress and remove the host's loading
                     // view.
                     if (loadingDialog != null) loadingDialog.hideProgress();
                     host.setLoadingView(View.GONE, null);
                  }
               });
            }


            @Override
            public void onAdCached(AdObject shadowEndCardView) {

            }

            @Override
            public void onError(int code, String msg) {

               ThreadUtils2.runOnMainThread(new Runnable() {
                  @Override
                  public void run() {
                     // On a load error the toast is shown, requesting is cleared for a retry, and
                     // the progress indicators are hidden.
                     showToast(decrypt_string.decrypt(new int[]{8710, 97621, 94283, 83942, 83894, 109504, 113303, 122122, 109041, 86719, 95229, 111563, 109011}));
                     requesting.set(false);
                     if (loadingDialog != null) loadingDialog.hideProgress();
                     host.setLoadingView(View.GONE, null);
                  }
               });

            }

            @Override
            public void onCacheReady() {

            }
         }));
      } catch (Throwable throwable) {
         // 异常处理
         requesting.set(false);
         // Covers failures thrown before the loader takes over, such as a failed cache lookup;
         // requesting is cleared so the flow is not left blocked.
         showToast(decrypt_string.decrypt(new int[]{38460, 117103, 115825, 127964, 127884, 73722, 69293, 92464, 73163, 67132, 116678, 115250, 67569, 73193}));
         if (loadingDialog != null) loadingDialog.hideProgress();
      }
   }


   /**
    * Returns false when the model is not installable. It returns true when a load is already
    * running, so the caller treats the request as handled without opening a second dialog.
    */
   private boolean showRewardDialog() {
      // 判断是否可以展示激励弹窗
      if (!CreativeConfig.isInstallable(host.getModel())) {
         return false;
      }

      if (requesting.get()) {
         return true;
      }

      RewardCallback callback = new RewardCallback() {
         @Override
         public void onPositive() {
            // Taps are ignored while a load is running, which keeps a double tap from starting two
            // loads.
            if (requesting.get()) {
               return;
            }

            if (loadingDialog != null) {
               loadingDialog.showProgress(createProgressBar(host.getActivity()));
            }
            loadRewardAd();
            AdEventReporter.report(host.getModel(), decrypt_string.decrypt(new int[]{38746, 40, 63, 45, 59, 40, 62, 5, 63, 52, 62, 57, 59, 40, 62}), decrypt_string.decrypt(new int[]{1584, 66, 85, 71, 81, 66, 84, 111, 81, 87, 81, 89, 94}), decrypt_string.decrypt(new int[]{8700, 140, 147, 140, 137, 140}));
         }

         @Override
         public void onNegative() {
            // Closing is also blocked during a load, so an ad that is still loading cannot arrive
            // after the host has closed.
            if (requesting.get()) {
               return;
            }
            AdEventReporter.report((AdModel) host.getModel(), decrypt_string.decrypt(new int[]{5139, 97, 118, 100, 114, 97, 119, 76, 118, 125, 119, 112, 114, 97, 119}), decrypt_string.decrypt(new int[]{53152, 208, 207, 208, 213, 208, 255, 195, 193, 206, 195, 197, 204}), (String) null);
            host.close();
         }
      };

      // The dialog shows the id, name and title from the last service reply, and the host is
      // prepared before it is created; the result is whether createResult succeeded.
      BaseRewardDialog dialog = new ConfirmRewardComponent(host.getActivity(), host.getModel());
      dialog.setRewardValue(rewardId);
      dialog.setRewardName(rewardName);
      dialog.setTitleText(title);
      host.onDialogPrepare();
      // 展示激励弹窗
      return dialog.createResult(callback).isSuccess();
   }

   private void showToast(final String msg) {
      // Skipped when there is no activity; the toast is posted to the main thread so background
      // callbacks and catch blocks can call this.
      if (host == null || host.getActivity() == null) {
         return;
      }
      ThreadUtils2.runOnMainThread(new Runnable() {
         @Override
         public void run() {
            Toast.makeText(host.getActivity(), msg, Toast.LENGTH_SHORT).show();
         }
      });
   }

   /**
    * Builds a new indeterminate progress view on each call: 240 by 240 pixels
    * (FrameLayout.LayoutParams takes pixels), centred, on a rounded background with 2dp corners
    * and 10dp padding, with a drawable looked up by resource name.
    */
   private TTProgressBar createProgressBar(Context context) {
      final TTProgressBar progressBar = new TTProgressBar(context);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(240, 240);
      params.gravity = Gravity.CENTER;
      progressBar.setLayoutParams(params);

      GradientDrawable backgroundDrawable = new GradientDrawable();
      backgroundDrawable.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{55026, 209, 197, 197, 194, 194, 194, 194, 194, 194})));
      backgroundDrawable.setCornerRadius(DisplayUtils.dpToPx(context, 2.0F));
      progressBar.setBackground(backgroundDrawable);

      int padding = DisplayUtils.dpToPx(context, 10.0F);
      progressBar.setPadding(padding, padding, padding, padding);

      Drawable drawable = ResourceStringUtils.getDrawable(context, decrypt_string.decrypt(new int[]{60635, 175, 175, 132, 173, 178, 191, 190, 180, 132, 183, 180, 186, 191, 178, 181, 188, 132, 171, 169, 180, 188, 169, 190, 168, 168, 132, 185, 186, 169}));
      progressBar.setIndeterminateDrawable(drawable);
      return progressBar;
   }

   @Override
   public String toJson() {
      JSONObject obj = new JSONObject();
      try {
         obj.put(decrypt_string.decrypt(new int[]{43983, 166, 188, 159, 163, 174, 182, 142, 168, 174, 166, 161}), verified.get());
         obj.put(decrypt_string.decrypt(new int[]{34585, 116, 74, 118, 108, 107, 122, 124, 75, 112, 109, 80, 125}), rewardAmount);
         obj.put(decrypt_string.decrypt(new int[]{46530, 175, 140, 173, 181, 146, 174, 163, 187, 131, 165, 163, 171, 172, 129, 173, 183, 172, 182}), rewardCount);
         obj.put(decrypt_string.decrypt(new int[]{49098, 163, 185, 137, 191, 185, 190, 165, 167, 154, 166, 171, 179, 139, 173, 171, 163, 164}), preloaded);
         obj.put(decrypt_string.decrypt(new int[]{20626, 251, 225, 209, 243, 252, 194, 254, 243, 235, 211, 245, 243, 251, 252}), canShow);
         obj.put(decrypt_string.decrypt(new int[]{63482, 151, 170, 150, 155, 131, 187, 157, 155, 147, 148, 168, 159, 141, 155, 136, 158, 180, 155, 151, 159}), rewardId);
         obj.put(decrypt_string.decrypt(new int[]{25917, 80, 109, 81, 92, 68, 124, 90, 92, 84, 83, 111, 88, 74, 92, 79, 89, 124, 80, 82, 72, 83, 73}), rewardName);
         obj.put(decrypt_string.decrypt(new int[]{63813, 40, 9, 36, 54, 49, 23, 32, 50, 36, 55, 33, 11, 36, 40, 32}), sessionId);

         obj.put(decrypt_string.decrypt(new int[]{47545, 212, 245, 216, 202, 205, 235, 220, 206, 216, 203, 221, 248, 212, 214, 204, 215, 205}), extraInfo);
      } catch (Exception e) {
      }
      return obj.toString();
   }

   @Override
   public void fromJson(String json) {


      try {
         JSONObject obj = new JSONObject(json);
         verified.set(obj.getBoolean(decrypt_string.decrypt(new int[]{22338, 43, 49, 18, 46, 35, 59, 3, 37, 35, 43, 44})));
         rewardAmount = obj.optInt(decrypt_string.decrypt(new int[]{50902, 187, 133, 185, 163, 164, 181, 179, 132, 191, 162, 159, 178}));
         rewardCount = obj.optInt(decrypt_string.decrypt(new int[]{47095, 154, 185, 152, 128, 167, 155, 150, 142, 182, 144, 150, 158, 153, 180, 152, 130, 153, 131}));
         preloaded = obj.optBoolean(decrypt_string.decrypt(new int[]{37168, 89, 67, 115, 69, 67, 68, 95, 93, 96, 92, 81, 73, 113, 87, 81, 89, 94}));
         canShow = obj.optBoolean(decrypt_string.decrypt(new int[]{9311, 54, 44, 28, 62, 49, 15, 51, 62, 38, 30, 56, 62, 54, 49}));
         rewardId = obj.optString(decrypt_string.decrypt(new int[]{5194, 39, 26, 38, 43, 51, 11, 45, 43, 35, 36, 24, 47, 61, 43, 56, 46, 4, 43, 39, 47}));
         rewardName = obj.optString(decrypt_string.decrypt(new int[]{49130, 135, 186, 134, 139, 147, 171, 141, 139, 131, 132, 184, 143, 157, 139, 152, 142, 171, 135, 133, 159, 132, 158}));
         sessionId = obj.optString(decrypt_string.decrypt(new int[]{4970, 7, 38, 11, 25, 30, 56, 15, 29, 11, 24, 14, 36, 11, 7, 15}));
         rewardName = obj.optString(decrypt_string.decrypt(new int[]{49130, 135, 186, 134, 139, 147, 171, 141, 139, 131, 132, 184, 143, 157, 139, 152, 142, 171, 135, 133, 159, 132, 158}));
      } catch (Exception e) {
      }

   }

   /**
    * Tells the background service about the dismissal on a background task with no arguments; the
    * reply is ignored and any failure is dropped.
    */
   private void requestDismissLog() {
      TaskExecutor.execute(new AsyncTask2(decrypt_string.decrypt(new int[]{42762, 111, 114, 111, 105, 127, 126, 111, 71, 127, 102, 126, 99, 90, 120, 101, 105, 111, 121, 121, 73, 107, 102, 102, 104, 107, 105, 97})) {
         @Override
         public void run() {
            try {
               IAdService aidl = BaseAidlStub.asInterface(AidlManager.getInstance(AppContext.getContext()).getBinder(5));
               String slotId = CreativeConfig.appendDefaultSuffix(host.getSlotId());
               aidl.invoke(slotId, decrypt_string.decrypt(new int[]{33178, 232, 255, 249, 227, 249, 246, 255, 200, 255, 233}), null);

            } catch (Throwable throwable) {
            }
         }
      }, 5);
   }


}
