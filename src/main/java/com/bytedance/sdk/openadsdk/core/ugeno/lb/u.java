/*
 * Renders a scrolling ad feed from a fetched template, loads more ads on demand and handles clicks
 * on feed items. xz() takes the subclass's createItemList() result, waits for TemplateLoader and
 * hands both to handleData. handleData drives FeedRenderer, attaches the rendered root to
 * container and, if requested, a swipe mask built by m(). The mask's slide-up gesture calls
 * bindCurrentItem, which fetches the next batch on a background task, appends it to the list on
 * the main thread and reports through u_2. Clicks either toggle a video's mute state or report the
 * click once and continue through loadAdView.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.lb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.adsdk.ugeno.component.BaseView;
import com.bytedance.adsdk.ugeno.u.recycler.RecyclerItem;
import com.bytedance.adsdk.ugeno.u.recycler.RecyclerLayout;
import com.bytedance.sdk.component.adexpress.widget.GifView;
import com.bytedance.adsdk.image.decoder.DrawableDecoder;
import com.bytedance.sdk.component.image.ImageCallback;
import com.bytedance.sdk.component.image.ImageResponse;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.thread.pool.NamedRunnable;
import com.bytedance.sdk.component.utils.ImageHeaderUtils;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.adsdk.ugeno.widget.image.BaseImageWidget;
import com.bytedance.sdk.component.utils.ResourceStringUtils;
import com.bytedance.sdk.component.widget.recycler.RecyclerView;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.MainHandlerHolder;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.DisplayConfig;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.event.PlayTimer;
import com.bytedance.sdk.openadsdk.core.events.AdLoadCallback;
import com.bytedance.sdk.openadsdk.core.loader.AdLoadManager.StatsCache;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressListener;
import com.bytedance.sdk.openadsdk.core.net.NetRequest;
import com.bytedance.sdk.openadsdk.core.render.request.AdRequestParams;
import com.bytedance.sdk.openadsdk.core.ad.AdContainerView;
import com.bytedance.sdk.openadsdk.core.appinfo.FullscreenHost;
import com.bytedance.sdk.openadsdk.core.appinfo.UserAgentHelper;
import com.bytedance.sdk.openadsdk.core.bridge.AdActionFactory;
import com.bytedance.sdk.openadsdk.core.bridge.api.AdAction;
import com.bytedance.sdk.openadsdk.core.bridge.api.DownloadStatusListener;
import com.bytedance.sdk.openadsdk.core.click.handler.ClickActionHandler;
import com.bytedance.sdk.openadsdk.core.config.AdEventListener;
import com.bytedance.sdk.openadsdk.core.config.DynamicConfig2;
import com.bytedance.sdk.openadsdk.core.ugeno.carousel.TemplateConfig;
import com.bytedance.sdk.openadsdk.core.bridge.BaseDownloadController;
import com.bytedance.sdk.openadsdk.core.click.handler.listener.DownloadClickListener;
import com.bytedance.sdk.openadsdk.core.mk.SensorCheckState;
import com.bytedance.sdk.openadsdk.core.ugeno.DynamicTemplateHelper;
import com.bytedance.sdk.openadsdk.core.ugeno.carousel.CarouselAdView;
import com.bytedance.sdk.openadsdk.core.ugeno.feed.AdapterListener;
import com.bytedance.sdk.openadsdk.core.ugeno.feed.EventListener;
import com.bytedance.sdk.openadsdk.core.ugeno.feed.FeedCallback;
import com.bytedance.sdk.openadsdk.core.ugeno.feed.FeedRenderer;
import com.bytedance.sdk.openadsdk.core.ugeno.feed.ItemListener;
import com.bytedance.sdk.openadsdk.core.ugeno.feed.TouchView;
import com.bytedance.sdk.openadsdk.core.ugeno.listener.RenderListener;
import com.bytedance.sdk.openadsdk.network.ImageRequestBuilder;
import com.bytedance.sdk.openadsdk.core.ugeno.template.TemplateLoader;
import com.bytedance.sdk.openadsdk.core.ugeno.touch.SlideUpListener;
import com.bytedance.sdk.openadsdk.core.ugeno.component.video.VideoComponent;
import com.common.decrypt_string;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers construct it, optionally set listeners and showMask, then call xz(). This object
 * registers itself with its FeedRenderer as the item, event, native-express and (with a dynamic
 * config) touch listener, so the renderer's callbacks come back to it.
 */
public abstract class u implements NativeExpressListener, ItemListener, TouchView, EventListener {
   /**
    * Recomputed by countPendingAds after each non-empty load-more batch. In this class it is only
    * written and logged.
    */
   protected int pendingCount;    // 待加载的广告数量
   /**
    * Grows by the size of every non-empty batch and is never reset in this class.
    */
   protected int totalLoaded;  // 累计已加载的广告数量
   /**
    * Set by xz() and read again when the template callback fires, so a second xz() before that
    * callback changes which list gets rendered.
    */
   protected List<RecyclerItem> items;
   /**
    * countPendingAds compares the last batch size against this value. This class never assigns it,
    * so it stays 0 unless a subclass sets it.
    */
   protected int limit;
   // 列表组件，用于加载更多
   protected BaseView<View> listView;
   /**
    * May be null; it receives -1 for a missing template, -3 for an exception in xz(), any failure
    * code from the renderer, and the rendered view on success.
    */
   protected RenderListener renderListener;
   /**
    * Size of the most recent non-empty batch. It feeds the pending-count formula.
    */
   protected int lastBatchSize;    // 上一批加载的广告数量
   /**
    * Read only inside the render success callback.
    */
   private boolean showMask; // 是否显示滑动遮罩层
   /**
    * Holds the most recently built mask, which the slide-up, tap and timer callbacks all hide
    * through this field.
    */
   private FrameLayout maskView;
   /**
    * May be null. It is passed to reportClick and merged into the click request parameters in
    * loadAdView.
    */
   protected Map<String, Object> clickExtras;
   /**
    * Gets u() after each appended batch and f() once the retry budget is used up. onDestroy sets
    * it to null.
    */
   protected u_2 loadMoreListener;
   /**
    * Null on the first load-more request. Each non-empty batch then replaces it with its first
    * model's request extra.
    */
   protected JSONObject nextParams;
   /**
    * Stored here and forwarded to the renderer by setAdapterListener.
    */
   protected AdapterListener eventListener;
   /**
    * Set only on render success, so ns() returns false before that.
    */
   protected BaseView<View> rootView;
   /**
    * Turns the one-time click reports in bindAdModel off after the first click. It is never set
    * back to true.
    */
   private boolean firstClick = true; // 标记是否是第一次触发广告点击
   /**
    * Never changed in this class, so handleItemData always skips its JSON report while showCount
    * is 0.
    */
   private boolean reportOnlyShown = true; // 为 true 时，未展示成功则不上报
   // 剩余重试次数
   protected AtomicInteger retryCount = new AtomicInteger(2);
   protected Context context;
   protected ViewGroup container;
   /**
    * Receives onRenderStart and onError for the xz() failures, but not the renderer's own failure
    * codes.
    */
   protected PlayTimer adListener;
   protected AdModel adModel;
   protected String slotId;
   /**
    * Captured once from the model in the constructor; xz() always loads this template.
    */
   protected AdModel.Template adTemplate;
   /**
    * This class never increments it. handleItemData puts the AtomicInteger object itself into both
    * the event params and the JSON.
    */
   protected AtomicInteger showCount; // 展示计数
   protected Map<Integer, Boolean> visibilityMap;
   /**
    * Created in the constructor and never reassigned, so it is non-null in every method.
    */
   private FeedRenderer renderer;

   /**
    * The model must be non-null because getTemplate() and getDynamicConfig() are called on it
    * immediately. renderType only goes to FeedRenderer.
    */
   public u(Context context, ViewGroup container, PlayTimer tracker, AdModel model, String slotId, int renderType) {
      this.context = context;
      this.container = container;
      this.adListener = tracker;
      this.adModel = model;
      this.slotId = slotId;
      this.adTemplate = model.getTemplate();
      this.showCount = new AtomicInteger();
      this.visibilityMap = new HashMap<>();
      this.renderer = new FeedRenderer(this.context, this.adListener, model, slotId, renderType);
      // The item and event listeners are registered here, before any render, so the renderer can
      // call back as soon as render() runs.
      this.renderer.setItemListener((ItemListener) this);
      this.renderer.setEventListener((EventListener) this);
      // The touch listener is registered only when the ad has a dynamic config. The item and event
      // listeners are always registered.
      if (this.adModel.getDynamicConfig() != null) {
         this.renderer.setTouchView((TouchView) this);
      }
   }

   /**
    * The field is read when a callback fires, so setting it at any point before the template or
    * render finishes is still seen.
    */
   public void setRenderListener(RenderListener renderListener) {
      this.renderListener = renderListener;
   }

   /**
    * Only takes effect if set before the render success callback runs, because the flag is checked
    * once there.
    */
   public void setShowMask(boolean isShowMask) {
      this.showMask = isShowMask;
   }

   /**
    * Starts the render and returns at once. The outcome arrives through renderListener, and each
    * successful render adds another root view to container.
    */
   public void xz() {
      try {
         // createItemList() is evaluated before the template fetch, and its result is reused when
         // the template arrives. A null template is reported as -1, and an exception thrown during
         // the call is reported as -3.
         this.items = this.createItemList();
         // The callback may run later. It reads u.this.items at that point rather than the local
         // list.
         TemplateLoader.load(this.adTemplate, new TemplateLoader.LoadCallback() {
            @Override
            public void onLoaded(JSONObject template) {
               // A missing template aborts with -1 to both adListener and renderListener.
               // handleData is not called.
               if (template == null) {
                  u.this.adListener.onError(-1, decrypt_string.decrypt(new int[]{18430, 138, 155, 147, 142, 146, 159, 138, 155, 222, 151, 144, 152, 145, 222, 146, 145, 159, 154, 222, 152, 159, 151, 146}));
                  if (u.this.renderListener != null) {
                     u.this.renderListener.onRenderFail(-1);
                  }
               } else {
                  u.this.handleData(template, u.this.items);
               }
            }
         });
      } catch (Exception e) {
         // The message can be null when the exception carries none.
         this.adListener.onError(-3, e.getMessage());
         if (this.renderListener != null) {
            this.renderListener.onRenderFail(-3);
         }
      }
   }

   /**
    * True only when the root exists, the named child exists, has a view and that view is VISIBLE.
    * In every other case, including before render, it is false.
    */
   public boolean ns() {
      boolean visible = false;
      if (this.rootView != null) {
         BaseView child = this.rootView.findByName(decrypt_string.decrypt(new int[]{2871, 94, 89, 67, 82, 69, 86, 84, 67, 94, 88, 89, 96, 82, 85, 97, 94, 82, 64}));
         if (child != null && child.getView() != null && child.getView().getVisibility() == View.VISIBLE) {
            visible = true;
         }
      }
      return visible;
   }

   /**
    * Called from the template callback with the template and the list built by createItemList().
    */
   protected void handleData(JSONObject template, List<RecyclerItem> items) {
      // this must be registered as the ad listener before rendering starts.
      this.adListener.onRenderStart();
      // This object is made the renderer's ad listener only now, right after onRenderStart and
      // before render().
      this.renderer.setAdListener((NativeExpressListener) this);
      this.renderer.render(template, items, new FeedCallback() {
         @Override
         public void onError(int code, String message) {
            // Renderer failures go only to renderListener, with the renderer's own code.
            // adListener is not told.
            if (u.this.renderListener != null) {
               u.this.renderListener.onRenderFail(code);
            }
         }

         @Override
         public void onSuccess(BaseView<View> root) {
            // rootView is the callback's root, while listView comes from the renderer.
            // bindCurrentItem later appends into listView, not rootView.
            u.this.rootView = root;
            // 保存列表组件
            u.this.listView = u.this.renderer.getRootView();
            // The root is added at the width and height it reports, not at the container's size.
            u.this.container.addView(root.getView(), new FrameLayout.LayoutParams(root.getWidthValue(), root.getHeightValue()));

            // The mask is added only if setShowMask(true) was called before rendering finished.
            if (u.this.showMask) {
               // The mask is a 200dp by 200dp square, centered over the feed.
               FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(
                       (int) DisplayUtils.dpToPxFloat(u.this.context, 200.0F),
                       (int) DisplayUtils.dpToPxFloat(u.this.context, 200.0F));
               maskParams.gravity = Gravity.CENTER;
               u.this.container.addView(u.this.m(), maskParams);
            }
            // Success is reported only after the root and any mask have been added to container.
            if (u.this.renderListener != null) {
               u.this.renderListener.onRenderSuccess(root.getView());
            }
            // 渲染完成后上报
            AdEventReporter.report(u.this.adModel, u.this.slotId, decrypt_string.decrypt(new int[]{45559, 130, 144, 146, 153, 152, 168, 148, 152, 158, 153, 168, 146, 180, 152, 154, 154, 146, 133, 148, 146, 168, 135, 150, 144, 146, 168, 132, 159, 152, 128, 168, 132, 130, 148, 148, 146, 132, 132}));
         }
      });
   }

   /**
    * The renderer is always non-null after construction, so the listener is forwarded immediately
    * as well as stored.
    */
   public void setAdapterListener(AdapterListener adapterListener) {
      this.eventListener = adapterListener;
      if (this.renderer != null) {
         this.renderer.setAdapterListener(adapterListener);
      }
   }

   // 创建滑动遮罩层
   private View m() {
      // Each call replaces maskView, so only the latest mask is hidden by the callbacks below.
      maskView = new FrameLayout(context);
      GradientDrawable background = new GradientDrawable();
      // GradientDrawable takes its radius in pixels, so this 18 is not scaled by density.
      background.setCornerRadius(18.0F);
      background.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{51850, 169, 179, 179, 186, 186, 186, 186, 186, 186})));
      background.setShape(GradientDrawable.RECTANGLE);
      maskView.setBackground(background);
      // Declared final so the asynchronous image callback can fill it after m() has returned.
      final GifView gif = new GifView(context);
      // The image loads asynchronously, so the mask can appear empty until the bytes arrive, and
      // stays that way if the load fails.
      ImageRequestBuilder.from(
              UserAgentHelper.withUserAgentPrefix(decrypt_string.decrypt(new int[]{6955, 88, 67, 68, 91, 116, 91, 74, 76, 78, 116, 76, 94, 66, 79, 78, 116, 76, 66, 77, 5, 76, 66, 77})))
              .type(3)
              .config(Bitmap.Config.RGB_565)
              .load(new ImageCallback<Object>() {
                 @Override
                 @ATSMethod(1)
                 public void onSuccess(ImageResponse<Object> response) {
                    // Only a byte[] result is used. Any other result type leaves the image view
                    // blank.
                    Object data = response.getResult();
                    try {
                       if (data instanceof byte[]) {
                          // GIF bytes go to the gif view. Other bytes are decoded as a
                          // static drawable, and data that is not byte[] is ignored. Failures are
                          // swallowed, so the mask still shows its text.
                          if ("gif".equals(ImageHeaderUtils.getType((byte[]) data))) {
                             gif.setImageData((byte[]) data, false);
                          } else {
                             Drawable drawable = DrawableDecoder.decode(ByteBuffer.wrap((byte[]) data));
                             gif.setImageDrawable(drawable);
                          }
                       }
                    } catch (Throwable e) {
                       // 图片解析失败时不显示
                    }
                 }

                 @Override
                 @ATSMethod(2)
                 public void onFailed(int code, String message, Throwable error) {
                    // 加载失败时不做处理
                 }
              });

      // 创建gif显示视图
      int gifSize = DisplayUtils.dpToPx(context, 120.0F);
      FrameLayout.LayoutParams gifParams = new FrameLayout.LayoutParams(gifSize, gifSize);
      gifParams.gravity = Gravity.CENTER;
      gifParams.bottomMargin = DisplayUtils.dpToPx(context, 10.0F); // 在gif下方添加一些间距

      gif.setLayoutParams(gifParams);
      maskView.addView(gif);
      // 添加文字提示
      TextView tipText = new TextView(context);
      // The tip text is shown below the image.
      tipText.setText(decrypt_string.decrypt(new int[]{49067, 75947, 79402, 119524, 79459, 75742, 75977, 122342, 81750, 75565, 126077, 124669, 126234})); // 显示在gif下方
      tipText.setTextSize(14.0F);
      tipText.setTypeface(Typeface.SERIF, Typeface.BOLD);
      tipText.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{52529, 18, 87, 87, 87, 87, 87, 87})));

      FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
              FrameLayout.LayoutParams.WRAP_CONTENT,
              FrameLayout.LayoutParams.WRAP_CONTENT);
      textParams.gravity = Gravity.CENTER;
      // FrameLayout's centering adds topMargin and subtracts bottomMargin. The text center
      // therefore sits 70dp below the mask center, while the 120dp image ends 50dp below it (60
      // minus the 10dp bottom margin).
      textParams.topMargin = DisplayUtils.dpToPx(context, 70.0F);
      tipText.setLayoutParams(textParams);

      maskView.addView(tipText);

      // A slide-up both scrolls and loads more, while a tap only hides the mask.
      maskView.setOnTouchListener(new SlideUpListener(context, new SlideUpListener.Callback() {
         @Override
         public void onSlideUp() {
            // 加载更多广告
            if (u.this.listView instanceof RecyclerLayout && u.this.listView.getView() != null) {
               ((RecyclerView) u.this.listView.getView()).smoothScrollToPosition(1);
            }
            // Load-more runs even when listView is not a RecyclerLayout. In that case the new
            // items are not appended, but loadMoreListener is still notified.
            u.this.bindCurrentItem(u.this.listView);
            u.this.maskView.setVisibility(View.GONE);

            // The slide-up is reported as an event once per gesture.
            AdEventReporter.report(u.this.adModel, decrypt_string.decrypt(new int[]{25412, 40, 37, 42, 32, 45, 42, 35, 52, 37, 35, 33}), decrypt_string.decrypt(new int[]{11259, 146, 149, 164, 140, 158, 153, 164, 152, 151, 146, 152, 144}));
         }

         // A tap hides the mask without loading anything.
         @Override
         public void onTap() {
            // 隐藏遮罩层
            u.this.maskView.setVisibility(View.GONE);
         }
      }, 200));
      // 3秒后隐藏
      maskView.postDelayed(new Runnable() {
         @Override
         public void run() {
            // Hides the mask even if no gesture happened, 3000 ms after it was built.
            u.this.maskView.setVisibility(View.GONE);
         }
      }, 3000L);
      return maskView;
   }

   /**
    * The request runs on a TaskExecutor thread. view is the list the new items are appended to and
    * may be null, in which case nothing is appended.
    */
   public void bindCurrentItem(final BaseView view) {
      TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{3756, 223, 196, 195, 220, 243, 220, 205, 203, 201})) {
         @Override
         public void run() {
            // nextParams is read when the task runs, so it reflects the last batch that finished
            // before then.
            NetRequest.loadAd(u.this.adModel, u.this.nextParams, new AdLoadCallback() {
               @Override
               public void onLoaded(boolean loaded, List<AdModel> result, boolean hasMore) {
                  // Only a non-null, non-empty result counts as success. An empty list takes the
                  // retry path.
                  if (result != null && result.size() > 0) {
                     // 更新批次追踪变量
                     u.this.lastBatchSize = result.size();
                     u.this.totalLoaded += result.size();

                     // 计算并记录待加载的广告数量
                     u.this.pendingCount = u.this.countPendingAds();
                     String message = decrypt_string.decrypt(new int[]{7685, 84269, 77333}) + u.this.pendingCount + decrypt_string.decrypt(new int[]{37550, 107199, 122339, 126400, 117674, 73077, 72418, 68138, 72025, 130796});
                     Logger2.debug(decrypt_string.decrypt(new int[]{55442, 208, 243, 225, 247, 194, 243, 245, 247, 219, 252, 244, 254, 243, 230, 247, 224}), message);

                     // If the first model is null, nextParams keeps its previous value and the
                     // next request repeats it.
                     AdModel first = result.get(0);
                     if (first != null) {
                        // The first result's request extra becomes nextParams, which is the request
                        // parameter for the next load-more call.
                        u.this.nextParams = first.getRequestExtra();
                     }
                     // Items are built on the background thread. Only the append is posted to the
                     // main thread, because it touches views.
                     final List<RecyclerItem> items = u.this.buildItems(result);
                     MainHandlerHolder.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                           if (view != null && view instanceof RecyclerLayout) {
                              ((RecyclerLayout) view).appendItems(items);
                           }
                        }
                     });
                     // Reading the field into a local once keeps a concurrent onDestroy from
                     // nulling it between the check and the call.
                     u_2 listener = u.this.loadMoreListener;
                     if (listener != null) {
                        // Called right after posting the append, so the listener can run before
                        // the items are on screen.
                        listener.u();
                     }
                     return;
                  }
                  // The retry budget starts at 2, so an empty or failed load is retried at most
                  // twice before loadMoreListener.f() reports failure. Nothing in this class restores
                  // retryCount, so the budget is shared by every load-more call for the life of this
                  // instance. The retry is scheduled before the decrement.
                  if (u.this.retryCount.get() <= 0) {
                     u_2 listener = u.this.loadMoreListener;
                     if (listener != null) {
                        listener.f();
                     }
                  } else {
                     // The retry starts at once with the same view and nextParams, without any
                     // delay.
                     u.this.bindCurrentItem(view);
                     u.this.retryCount.decrementAndGet();
                  }
               }
            }, u.this.adModel.getAdSlot());
         }
      });
   }

   // 计算待加载的广告数量
   protected int countPendingAds() {
      // The message is built only for the debug log.
      String message = decrypt_string.decrypt(new int[]{7198, 104383, 92041, 99482, 104425, 94300, 86867, 90992, 62, 115, 93, 107, 108, 108, 123, 112, 106, 95, 122, 93, 113, 107, 112, 106, 62, 35, 62}) + lastBatchSize + decrypt_string.decrypt(new int[]{32757, 206, 213, 152, 165, 135, 144, 167, 144, 132, 128, 144, 134, 129, 187, 128, 152, 213, 200, 213}) + this.limit + decrypt_string.decrypt(new int[]{49953, 26, 1, 76, 117, 78, 85, 64, 77, 96, 69, 98, 78, 84, 79, 85, 1, 28, 1}) + totalLoaded;
      Logger2.debug(decrypt_string.decrypt(new int[]{58499, 193, 226, 240, 230, 211, 226, 228, 230, 202, 237, 229, 239, 226, 247, 230, 241}), message);

      // 上一批数量小于 i 时用累计数减去上一批数量，否则减去 i
      int pending = lastBatchSize < this.limit ? (totalLoaded - lastBatchSize) : (totalLoaded - this.limit);
      // With limit 10, a batch of 10 and a total of 30 gives 30 - 10 = 20. A batch of 4 and a
      // total of 24 gives 24 - 4 = 20. With limit 0 (the default here), a batch of 5 and a total
      // of 5 gives 5 - 0 = 5. This runs on the load callback's thread.
      return Math.max(pending, 0); // 确保不会返回负数
   }

   /**
    * Returns null for a null or empty list. bindCurrentItem only calls it with a non-empty one.
    */
   protected List<RecyclerItem> buildItems(List<AdModel> results) {
      if (results != null && results.size() > 0) {
         List<RecyclerItem> itemList = new ArrayList<>();
         for (AdModel model : results) {
            JSONObject jsonObject = model.toJson();
            String key = decrypt_string.decrypt(new int[]{29909, 163, 186, 188, 182, 176, 138, 183, 161, 187, 138, 165, 186, 166, 188, 161, 188, 186, 187});
            try {
               // The value is derived from this.adModel, the feed's own model, not from each
               // result, so every item gets the same string.
               jsonObject.put(key, AdUtils2.getAdTypeString(adModel));
            } catch (JSONException e) {
            }

            // Every appended item uses the same fixed view-type number.
            RecyclerItem item = new RecyclerItem(jsonObject, -2134548432);
            itemList.add(item);
         }
         return itemList;
      }
      return null;
   }

   // 统一处理所有类型的点击事件
   protected void bindAdModel(final AdModel model, final BaseView button) {
      // A button with this name toggles mute and returns early, so it is neither reported as a
      // click nor opened.
      if (TextUtils.equals(button.getName(), decrypt_string.decrypt(new int[]{53410, 207, 215, 214, 199}))) {
         // 在父容器中查找视频组件，切换其状态并更新按钮图片
         BaseView parent = button.getParentNode();
         // With no parent, or no matching video component, the tap does nothing.
         if (parent != null) {
            // The video component is looked up by a fixed prefix plus the model's image mode, so
            // each item's video id must carry that suffix.
            BaseView target = parent.findByName(decrypt_string.decrypt(new int[]{29148, 170, 181, 184, 185, 179, 131}) + model.getImageMode());
            if (target instanceof VideoComponent) {
               VideoComponent videoComponent = (VideoComponent) target;
               // The icon is set from the new state: unmuting shows one drawable and muting shows
               // the other.
               if (videoComponent.isMuted()) {
                  videoComponent.setMuted(false);
                  if (button instanceof BaseImageWidget) {
                     ((BaseImageWidget) button).getView().setImageDrawable(ResourceStringUtils.getDrawable(context, decrypt_string.decrypt(new int[]{32748, 152, 152, 179, 153, 130, 129, 153, 152, 137})));
                  }
               } else {
                  videoComponent.setMuted(true);
                  if (button instanceof BaseImageWidget) {
                     ((BaseImageWidget) button).getView().setImageDrawable(ResourceStringUtils.getDrawable(context, decrypt_string.decrypt(new int[]{17010, 6, 6, 45, 31, 7, 6, 23})));
                  }
               }
            }
         }
         // Mute toggles never reach the click handling below.
         return;
      }
      // 处理广告跳转逻辑
      if (firstClick) {
         // Playable templates skip reportClick but still send both report events below.
         // reportClick uses the feed's model while those events use the clicked model.
         if (!DynamicTemplateHelper.isPlayableTemplate(this.adModel)) {
            reportClick(this.adModel, clickExtras);
         }
         AdEventReporter.report(model, slotId, decrypt_string.decrypt(new int[]{62659, 182, 164, 166, 173, 172, 156, 160, 172, 170, 173, 156, 166, 128, 172, 174, 174, 166, 177, 160, 166, 156, 160, 175, 170, 160, 168, 156, 160, 172, 173, 183, 166, 173, 183}));
         AdEventReporter.report(model, slotId, decrypt_string.decrypt(new int[]{51453, 141, 156, 154, 152, 162, 158, 145, 148, 158, 150}));
         // Cleared after the first click, so later clicks on any item skip these reports.
         this.firstClick = false;
      }
      // Runs before the click handler so model.getDynamicConfig(), which the success toast reads,
      // is already set.
      applyDynamicConfig(model);

      // In the carousel subclass the clicked model also gets click state 1 and the feed's
      // template.
      if (this instanceof CarouselAdView) {
         model.setClickState(1);
         if (this.adModel != null) {
            model.setTemplate(this.adModel.getTemplate());
         }
      }

      // When both checks pass, the click goes through ClickActionHandler first. Otherwise
      // loadAdView runs directly.
      if (ClickActionHandler.isToastEnabled(model, context) && ClickActionHandler.isValidAdType(model)) {
         // 创建广告点击处理器
         ClickActionHandler clickHandler = new ClickActionHandler(model, context);
         // loadAdView is called from both onSuccess and onResult, so every callback the handler
         // fires leads to one load.
         clickHandler.setCallback(new ClickActionHandler.ActionCallback() {
            @Override
            public void onSuccess() {
               Log.d(decrypt_string.decrypt(new int[]{58400, 98, 65, 83, 69, 112, 65, 71, 69, 105, 78, 70, 76, 65, 84, 69, 82}),
                       decrypt_string.decrypt(new int[]{51320, 23, 22, 59, 23, 13, 8, 23, 22, 43, 13, 27, 27, 29, 11, 11, 66, 88}));
               // The toast is posted to the main handler because the handler's callback thread is
               // not fixed here.
               MainHandlerHolder.getHandler().post(new Runnable() {
                  @Override
                  public void run() {
                     if (model != null && model.getDynamicConfig() != null) {
                        Toast.makeText(u.this.context, model.getDynamicConfig().getName(), Toast.LENGTH_SHORT).show();
                     }
                  }
               });
               // 执行加载广告
               u.this.loadAdView(model, button);
            }

            @Override
            public void onResult(final String permission, final boolean granted) {
               Log.d(decrypt_string.decrypt(new int[]{60394, 168, 139, 153, 143, 186, 139, 141, 143, 163, 132, 140, 134, 139, 158, 143, 152}),
                       decrypt_string.decrypt(new int[]{21415, 200, 201, 228, 200, 210, 215, 200, 201, 244, 210, 196, 196, 194, 212, 212, 157, 135}));
               // 处理权限请求结果
               MainHandlerHolder.getHandler().post(new Runnable() {
                  @Override
                  public void run() {
                     // Only a granted permission that matches the expected name gets the specific
                     // toast. A denial, or any other granted permission, gets the generic toast.
                     if (granted) {
                        if (decrypt_string.decrypt(new int[]{8066, 234, 227, 241, 221, 227, 242, 242, 238, 235, 231, 230}).equals(permission)) {
                           Toast.makeText(u.this.context, decrypt_string.decrypt(new int[]{59918, 107886, 112636, 94856, 112694, 70914, 112101, 113077, 105722, 102051, 98298, 107525, 112987, 114217}), Toast.LENGTH_SHORT).show();
                           return;
                        }
                     }
                     Toast.makeText(u.this.context, decrypt_string.decrypt(new int[]{16772, 121090, 70588, 71861, 117921}), Toast.LENGTH_SHORT).show();
                  }
               });

               // 执行加载广告
               u.this.loadAdView(model, button);
            }
         });

         // 启动处理流程
         clickHandler.handleClick(new ClickActionHandler.CompleteCallback() {
            @Override
            public void onComplete() {
            }
         });
      } else {
         // loadAdView is the single place where the click actually opens the ad.
         loadAdView(model, button);
      }
   }

   /**
    * 执行广告视图加载
    */
   private void loadAdView(AdModel model, BaseView button) {
      // The type string comes from the feed's model, while AdContainerView and AdActionFactory get
      // the clicked model.
      String adType = AdUtils2.getAdTypeString(adModel);
      int canvasType = AdUtils2.mapMimeToType(adType);
      AdContainerView featureBuilder = new AdContainerView(this.context, model, adType, canvasType);
      // The button tag and clickExtras are put into the map returned by getParams.
      Map<String, Object> extraInfo = featureBuilder.getComponent(AdRequestParams.class).getParams();
      String buttonTag = button.getName();
      // clickExtras is merged after the button tag, so an entry with the same key overrides the tag.
      extraInfo.put(decrypt_string.decrypt(new int[]{47694, 45, 34, 39, 45, 37, 17, 43, 34, 43, 35, 43, 32, 58, 17, 58, 55, 62, 43}), buttonTag);
      if (this.clickExtras != null) {
         extraInfo.putAll(this.clickExtras);
      }

      // Captured as a final local so every download callback records stats under the clicked
      // model's loader id.
      final String requestId = model.getLoaderId();
      AdAction adAction = AdActionFactory.create(this.context, model, adType);
      // Actions that are not a BaseDownloadController get a null download handler.
      featureBuilder.getComponent(DownloadClickListener.class).setDownloadHandler(
              adAction instanceof BaseDownloadController ? ((BaseDownloadController) adAction).getDownload() : null);
      // The view is bound with no view argument and a fresh AdEventListener.
      featureBuilder.bindView(null, new AdEventListener());
      if (adAction != null) {
         adAction.setEventListener(new DownloadStatusListener() {
            @Override
            public void onStart() {
               StatsCache.recordStats(requestId, 1, 0);
            }

            @Override
            public void onProgress(long total, long current, String fileName, String appName) {
               // The total > 0 guard avoids division by zero. For example, 250 of 1000 gives 25.
               // The multiply is done in long, so large files do not overflow int.
               if (total > 0L) {
                  int percent = (int) (current * 100L / total);
                  StatsCache.recordStats(requestId, 3, percent);
               }
            }

            @Override
            public void onPause(long total, long current, String fileName, String appName) {
               // Same percent rule as progress, recorded under a different state code.
               if (total > 0L) {
                  int percent = (int) (current * 100L / total);
                  StatsCache.recordStats(requestId, 2, percent);
               }
            }

            @Override
            public void onResume(long total, long current, String fileName, String appName) {
               // Same percent rule again, recorded under the resume state code.
               if (total > 0L) {
                  int percent = (int) (current * 100L / total);
                  StatsCache.recordStats(requestId, 4, percent);
               }
            }

            @Override
            public void onFinish(long total, String fileName, String appName) {
               // Finish always records 100, whatever the last progress was.
               StatsCache.recordStats(requestId, 5, 100);
            }

            @Override
            public void onError(String fileName, String appName) {
               // An error also records 100, under its own state code, so the state code and not
               // the percent tells it apart from finish.
               StatsCache.recordStats(requestId, 6, 100);
            }
         });
      }

      Context hostContext = this.context;
      // Only a context that is a FullscreenHost gets its state updated; any other context is left
      // alone.
      if (hostContext instanceof FullscreenHost) {
         ((FullscreenHost) hostContext).setState(2);
      }
   }

   /**
    * 应用模型的动态配置
    */
   private void applyDynamicConfig(AdModel model) {
      // Each missing level (model, template config, config JSON or parsed config) leaves the
      // model's dynamic config unchanged.
      if (model != null) {
         TemplateConfig templateConfig = model.getTemplateConfig();
         if (templateConfig != null) {
            JSONObject dynamicConfig = templateConfig.getConfigJson();
            if (dynamicConfig != null) {
               DynamicConfig2 config = DynamicConfig2.parse(dynamicConfig);
               // The config is applied only when its type is 0 or 5. Any other value leaves the
               // model unchanged.
               if (config != null && (config.getType() == 0 || config.getType() == 5)) {
                  model.setDynamicConfig(config);
               }
            }
         }
      }
   }

   /**
    * Parses the JSON into a separate AdModel for reporting. Null or unparsable input reports
    * nothing.
    */
   public void handleItemData(JSONObject adObject) {
      if (adObject == null) {
         return;
      }
      AdModel adModel = AdModelParser.parse(adObject);
      if (adModel == null) {
         return;
      }
      // The type string again comes from the feed's model, not the parsed one.
      String adType = AdUtils2.getAdTypeString(this.adModel);
      Map<String, Object> params = new HashMap<>();
      String countKey = decrypt_string.decrypt(new int[]{52707, 138, 144, 188, 144, 143, 138, 135, 134});
      params.put(countKey, showCount);

      // The ecpm report and the sensor show notice happen before the show-count check, so they
      // fire even while the count is 0.
      AdEventReporter.reportEcpm(adModel, adType, params, null);
      SensorCheckState.getInstance().onAdShow();
      JSONObject jsonObject = new JSONObject();
      try {
         // 未展示成功则不进行上报
         if (reportOnlyShown && showCount.get() == 0) {
            return;
         }

         // The same key and counter object used in the params are reused as the JSON payload.
         jsonObject.put(countKey, showCount);
         String timeKey = decrypt_string.decrypt(new int[]{8850, 230, 251, 255, 247, 225, 230, 243, 255, 226});
         // Wall-clock milliseconds at report time.
         jsonObject.put(timeKey, System.currentTimeMillis());
         AdEventReporter.report(adModel, adType, countKey, jsonObject, null);
      } catch (JSONException e) {
         // A JSON failure only prints the stack trace, and the report is skipped.
         e.printStackTrace();
      }
   }

   /**
    * The map is stored by reference, so later changes to the caller's map show up in later clicks.
    */
   public void u(Map<String, Object> params) {
      this.clickExtras = params;
   }

   @Override
   public void onViewClick(BaseView view) {
      Log.d(decrypt_string.decrypt(new int[]{42616, 17, 22, 12, 29, 10, 25, 27, 12}),
              decrypt_string.decrypt(new int[]{6254, 1, 0, 58, 7, 3, 11, 28, 84, 78, 25, 11, 12, 24, 7, 11, 25, 91818, 87704, 83003, 90452}));
      // This matches the constructor, which registers this class as the touch listener only when the
      // ad has a dynamic config.
      if (this.adModel != null && this.adModel.getDynamicConfig() != null) {
         // Only makes the view visible; nothing in this class hides it again.
         view.setVisibility(View.VISIBLE);
      }
   }

   /**
    * Pass null to stop notifications; onDestroy does the same.
    */
   public void setLoadMoreListener(u_2 loadListener) {
      this.loadMoreListener = loadListener;
   }

   /**
    * 上报点击事件
    */
   private void reportClick(AdModel model, Map<String, Object> extra) {
      // A null model sends no report.
      if (model == null) {
         return;
      }
      String adType = AdUtils2.getAdTypeString(model);
      // Density values come from the application context, not from this.context.
      int dpi = DisplayUtils.getDensityDpi(AppContext.getContext());
      float density = DisplayUtils.getDensity(AppContext.getContext());
      float scaledDensity = DisplayUtils.getScaledDensity(AppContext.getContext());
      DisplayConfig clickInfo = new DisplayConfig.Builder().ln(-1.0F).ci(-1.0F).it(-1.0F).z(-1.0F).f(-1L).u(-1L).z(-1).it(-1).ci(-1024)
              .f(AdSdkManager.getInstance().isEnabled() ? 1 : 2).u(dpi).u(density).f(scaledDensity).u();
      // The click is reported with the caller's extras, which may be null.
      AdEventReporter.reportEvent(decrypt_string.decrypt(new int[]{49664, 99, 108, 105, 99, 107}), model, clickInfo, adType, true, extra, -1, false);
   }

   /**
    * Called synchronously from xz() before the template fetch. An exception thrown here becomes
    * render failure -3.
    */
   public abstract List<RecyclerItem> createItemList();

   /**
    * Empty in this class.
    */
   public void requestData() {
   }

   /**
    * Drops the load-more listener, so a load that ends after this tells no one.
    */
   public void onDestroy() {
      // A load already in flight still appends its items and may still retry; it just notifies no
      // listener.
      this.loadMoreListener = null;
   }

   /**
    * f() fires when a load-more gives up after its retries, and u() after each batch is queued for
    * appending.
    */
   public interface u_2 {
      void f();

      void u();
   }
}
