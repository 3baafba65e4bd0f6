/*
 * Loads a batch of carousel ads, renders them through a dynamic template in a recycler, and drives
 * an idle-scroll timer with one-shot event reports. requestData loads from the playable manager or
 * the network and retries while retryCount stays positive. A success hands the list to handleAds,
 * which builds items and loads the template. Recycler callbacks bind items, report exposure and
 * attach or detach the embedded VideoComponent, which keeps the current paused state. Scroll-state
 * changes and the main-looper handler share the playing flag: an idle scroll posts 10081 after 5
 * s, which starts the timer and repeats a toast every 6 s through 10082 until scrolling resumes,
 * timers are removed or the view is destroyed.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.carousel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.bytedance.adsdk.ugeno.component.BaseView;
import com.bytedance.adsdk.ugeno.u.recycler.RecyclerItem;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.MessageHandler;
import com.bytedance.sdk.component.utils.ResourceStringUtils;
import com.bytedance.sdk.component.widget.recycler.RecyclerView;
import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.events.AdLoadCallback;
import com.bytedance.sdk.openadsdk.core.net.NetRequest;
import com.bytedance.sdk.openadsdk.core.playable.PlayableManager;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.event.PlayTimer;
import com.bytedance.sdk.openadsdk.core.ugeno.DynamicTemplateHelper;
import com.bytedance.sdk.openadsdk.core.ugeno.component.video.VideoComponent;
import com.bytedance.sdk.openadsdk.core.ugeno.template.TemplateLoader;
import com.bytedance.sdk.openadsdk.ln.decorator.JsonDecorator;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MessageHandler.Callback so both timer messages posted on the handler arrive in
 * handleMessage on the main thread, where showing a Toast is allowed.
 */
public class CarouselAdView extends com.bytedance.sdk.openadsdk.core.ugeno.lb.u implements MessageHandler.Callback {
    private AdLoadCallback loadCallback;
    private VideoComponent videoComponent;
    /**
     * Remembered so a VideoComponent attached later starts in the same paused state as one already
     * attached.
     */
    private boolean paused = false;
    /**
     * Bound to the main looper with this object as callback; it carries only the what codes 10081
     * and 10082.
     */
    private final Handler handler = new MessageHandler(Looper.getMainLooper(), this);
    /**
     * One-shot gate for reportVideoStart, cleared on the first call and never set back.
     */
    private boolean needReport = true;
    /**
     * True from the moment 10081 fires until scrolling leaves state 0; it gates the 10082 toast
     * loop and whether onTimerStop is sent.
     */
    private AtomicBoolean playing = new AtomicBoolean();
    /**
     * Captured at construction and sent as the start time in reportVideoStart.
     */
    private long startTime = System.currentTimeMillis();

    public CarouselAdView(Context context, ViewGroup viewGroup, PlayTimer playTimer, AdModel adModel, String slotId, int renderType) {
        super(context, viewGroup, playTimer, adModel, slotId, renderType);
    }

    @Override
    public void requestData() {
        // Every exception in here goes to the catch block, which uses the same retry-or-fail rule
        // as a failed load.
        try {
            this.limit = DynamicTemplateHelper.getLimit(this.adModel);
            JSONObject requestExtra = this.adModel.getRequestExtra();
            // Three outcomes: a non-empty success goes to handleAds; an empty success or a failure
            // retries while retryCount is above 0; otherwise it gives up. For example, with
            // retryCount 2 at most two extra requests are made, and the next failure is final.
            this.loadCallback = new AdLoadCallback() {
                @Override
                public void onLoaded(boolean success, List<AdModel> list, boolean extraFlag) {
                    String retryPrefix = decrypt_string.decrypt(new int[]{28714, 69, 68, 107, 78, 102, 69, 75, 78, 79, 78, 16, 10, 88, 79, 94, 88, 83, 10});
                    String logTag = decrypt_string.decrypt(new int[]{47026, 240, 211, 193, 215, 226, 211, 213, 215, 251, 220, 212, 222, 211, 198, 215, 192});
                    if (success) {
                        if (list != null && list.size() > 0) {
                            CarouselAdView.this.handleAds(list);
                        } else if (CarouselAdView.this.retryCount.get() <= 0) {
                            if (CarouselAdView.this.renderListener != null) {
                                CarouselAdView.this.renderListener.onRenderFail(-2);
                            }
                        } else {
                            Log.d(logTag, retryPrefix + CarouselAdView.this.retryCount.get());
                            CarouselAdView.this.retryCount.decrementAndGet();
                            // Recursion rebuilds the callback and re-reads the limit; the count
                            // was decremented first, so retries end when it reaches 0.
                            CarouselAdView.this.requestData();
                        }
                    } else if (CarouselAdView.this.retryCount.get() <= 0) {
                        CarouselAdView.this.adListener.onError(-3, decrypt_string.decrypt(new int[]{7323, 250, 255, 187, 246, 254, 239, 250, 187, 242, 245, 253, 244, 187, 247, 244, 250, 255, 187, 253, 250, 242, 247}));
                        if (CarouselAdView.this.renderListener != null) {
                            CarouselAdView.this.renderListener.onRenderFail(-3);
                        }
                    } else {
                        Log.d(logTag, retryPrefix + CarouselAdView.this.retryCount.get());
                        CarouselAdView.this.retryCount.decrementAndGet();
                        CarouselAdView.this.requestData();
                    }
                }
            };
            AdModel adModel = this.adModel;
            boolean usePlayable = false;
            // The playable path is used only when the render config's extra JSON holds the key
            // with value 1; a missing key reads as 0.
            if (adModel != null && adModel.getRenderConfig() != null && this.adModel.getRenderConfig().getExtraJson() != null) {
                JSONObject renderExtra = this.adModel.getRenderConfig().getExtraJson();
                String key = decrypt_string.decrypt(new int[]{25116, 105, 111, 121, 67, 123, 114, 120, 67, 108, 110, 121, 122, 121, 104, 127, 116});
                if (renderExtra.optInt(key, 0) == 1) {
                    usePlayable = true;
                }
            }
            // Falls back to the network request unless the playable path takes the load
            if (!usePlayable || !PlayableManager.getInstance().loadAds(this.adModel, this.loadCallback)) {
                // Also reached when the playable manager refuses the load, so every request
                // reaches one of the two loaders.
                NetRequest.loadAd(this.adModel, requestExtra, this.loadCallback, this.adModel.getAdSlot());
            }
        } catch (Exception e) {
            // Same rule as the callback's failure branch: with no retries left, report -3 to both
            // listeners and stop, else decrement and request again.
            if (this.retryCount.get() <= 0) {
                this.adListener.onError(-3, e.getMessage());
                if (this.renderListener != null) {
                    this.renderListener.onRenderFail(-3);
                }
                return;
            }
            Log.d(decrypt_string.decrypt(new int[]{35368, 106, 73, 91, 77, 120, 73, 79, 77, 97, 70, 78, 68, 73, 92, 77, 90}), decrypt_string.decrypt(new int[]{22316, 67, 66, 109, 72, 96, 67, 77, 72, 73, 72, 22, 12, 94, 73, 88, 94, 85, 12}) + this.retryCount.get());
            this.retryCount.decrementAndGet();
            requestData();
        }
    }

    /**
     * Called only with a non-empty list, so list.get(0) below cannot go out of range.
     */
    private void handleAds(List<AdModel> list) {
        // Both counters are replaced by this batch's size rather than accumulated across batches.
        this.lastBatchSize = list.size();
        this.totalLoaded = list.size();
        // pendingCount is the recycler position at which onBindItem binds the current item.
        this.pendingCount = countPendingAds();
        Logger2.debug(decrypt_string.decrypt(new int[]{50629, 135, 164, 182, 160, 149, 164, 162, 160, 140, 171, 163, 169, 164, 177, 160, 183}), decrypt_string.decrypt(new int[]{41923, 128235, 103379}) + this.pendingCount + decrypt_string.decrypt(new int[]{38820, 108469, 121065, 125130, 118432, 71807, 73704, 69408, 72787, 130022}));
        AdModel adModel = list.get(0);
        if (adModel != null) {
            // Parameters for the next request come from the first ad in the batch only.
            this.nextParams = adModel.getRequestExtra();
        }
        this.items = buildItems(list);
        // Items are built before the template loads so handleData gets both together; a null
        // template ends in error -1 and render failure -1.
        TemplateLoader.load(this.adTemplate, new TemplateLoader.LoadCallback() {
            @Override
            public void onLoaded(JSONObject json) {
                if (json != null) {
                    CarouselAdView carouselAdView = CarouselAdView.this;
                    carouselAdView.handleData(json, carouselAdView.items);
                    return;
                }
                CarouselAdView.this.adListener.onError(-1, decrypt_string.decrypt(new int[]{5883, 143, 158, 150, 139, 151, 154, 143, 158, 219, 146, 149, 157, 148, 219, 151, 148, 154, 159, 219, 157, 154, 146, 151}));
                if (CarouselAdView.this.renderListener != null) {
                    CarouselAdView.this.renderListener.onRenderFail(-1);
                }
            }
        });
    }

    /**
     * The value is stored even when no VideoComponent exists yet, and onViewAttached applies it
     * later.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
        VideoComponent videoComponent = this.videoComponent;
        if (videoComponent != null) {
            videoComponent.setPaused(paused);
        }
    }

    @Override
    public List<RecyclerItem> createItemList() {
        // Replaces any earlier items with a list holding exactly one entry built from the ad's raw
        // data.
        this.items = new ArrayList();
        JSONObject templateData = this.adModel.getRawData();
        JSONObject extraData = DynamicTemplateHelper.buildExtraData();
        String key = decrypt_string.decrypt(new int[]{40801, 4, 15, 23, 62, 8, 15, 7, 14});
        try {
            // If the put fails, the error is only printed and the item is still added without the
            // extra data.
            templateData.put(key, extraData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The negative constant is passed as the item's second argument together with the template
        // data.
        this.items.add(new RecyclerItem(templateData, -2134548432));
        return this.items;
    }

    @Override
    public void onScrolled(int i, int value) {
        String message = decrypt_string.decrypt(new int[]{17114, 181, 180, 137, 185, 168, 181, 182, 182, 191, 190, 114134, 250, 190, 163, 250, 231, 250});
        String logTag = decrypt_string.decrypt(new int[]{57727, 61, 30, 12, 26, 47, 30, 24, 26, 54, 17, 25, 19, 30, 11, 26, 13});
        Logger2.debug(logTag, message + value);
        // Set to 1 rather than incremented, so any positive offset opens the report gate in
        // onBindItem and keeps it open.
        if (value > 0) {
            this.showCount.set(1);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        // Timer handling runs only when the helper reports auto-refresh as enabled for this ad.
        if (DynamicTemplateHelper.isAutoRefreshEnabled(this.adModel)) {
            updateRefreshTimer(i);
        }
    }

    /**
     * State 0 schedules a start, and any other state cancels. For example, when a scroll settles
     * at 0 while not playing, 10081 fires 5000 ms later, unless a later non-zero state removes it
     * first.
     */
    public void updateRefreshTimer(int i) {
        if (i == 0) {
            if (!this.playing.get()) {
                this.handler.sendEmptyMessageDelayed(10081, 5000L);
            }
        } else {
            // onTimerStop is sent only if the timer had actually started, so a scroll before the 5
            // s delay stops nothing.
            if (this.playing.get()) {
                if (this.eventListener != null) {
                    this.eventListener.onTimerStop();
                }
                this.playing.set(false);
            }
            // Both codes are removed, so neither a pending start nor the toast loop outlives the
            // scroll.
            this.handler.removeMessages(10081);
            this.handler.removeMessages(10082);
        }
    }

    @Override
    public void onBindItem(BaseView baseView, int i, View view, RecyclerItem listItem) {
        if (listItem != null && listItem.getData() != null) {
            // Item data is keyed by its hashCode, so visibilityMap recognises the same data object
            // on rebinding.
            int hashCode = listItem.getData().hashCode();
            // Handled only once per item
            if (this.visibilityMap.get(hashCode) == null || !this.visibilityMap.containsKey(hashCode) || !this.visibilityMap.get(hashCode).booleanValue()) {
                Logger2.debug(decrypt_string.decrypt(new int[]{36327, 165, 134, 148, 130, 183, 134, 128, 130, 174, 137, 129, 139, 134, 147, 130, 149}), decrypt_string.decrypt(new int[]{12385, 18, 9, 14, 22, 65, 10, 4, 24, 65, 92, 65}) + hashCode + decrypt_string.decrypt(new int[]{56048, 203, 208, 128, 159, 131, 153, 132, 153, 159, 158, 208, 205, 208}) + i);
                handleItemData(listItem.getData());
                // Only the bind at position pendingCount attaches the current item; for example,
                // with pendingCount 3, only position 3 calls bindCurrentItem.
                if (i == this.pendingCount) {
                    bindCurrentItem(baseView);
                }
                // Marked before the event is sent, so a later rebind of this item skips the whole
                // block even if the report was gated off.
                this.visibilityMap.put(hashCode, true);
                JSONObject json = new JSONObject();
                try {
                    // A failed put is only printed, and the event is still sent with whatever
                    // fields were added.
                    json.put(decrypt_string.decrypt(new int[]{41430, 162, 191, 187, 179, 165, 162, 183, 187, 166}), System.currentTimeMillis());
                    json.put(decrypt_string.decrypt(new int[]{57033, 160, 186, 150, 186, 165, 160, 173, 172}), 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reported only after onScrolled has seen a positive offset.
                if (this.showCount.get() == 1) {
                    AdEventReporter.reportEvent(this.adModel, this.slotId, decrypt_string.decrypt(new int[]{58221, 24, 10, 8, 3, 2, 50, 14, 2, 4, 3, 50, 8, 46, 2, 0, 0, 8, 31, 14, 8, 50, 4, 30, 50, 30, 1, 4, 9, 8}), json);
                }
            }
        }
    }

    @Override
    public void onViewAttached(BaseView<View> baseView) {
        if (baseView == null) {
            return;
        }
        Logger2.debug(decrypt_string.decrypt(new int[]{16718, 12, 47, 61, 43, 30, 47, 41, 43, 7, 32, 40, 34, 47, 58, 43, 60}), decrypt_string.decrypt(new int[]{16323, 172, 173, 130, 160, 183, 170, 181, 166, 114905, 227}) + baseView);
        JSONObject data = baseView.getData();
        if (data == null) {
            return;
        }
        // The child is found by a name prefix plus the index stored in the item data; a missing
        // index reads as 0.
        int index = data.optInt(decrypt_string.decrypt(new int[]{11247, 134, 130, 142, 136, 138, 176, 130, 128, 139, 138}));
        BaseView<View> child = baseView.findByName(decrypt_string.decrypt(new int[]{33810, 100, 123, 118, 119, 125, 77}) + index);
        if ((Object) child instanceof VideoComponent) {
            // Only the most recently attached video is kept, and commands from setPaused and
            // onPlayCommand go to it.
            this.videoComponent = (VideoComponent) (Object) child;
            // The paused state is applied before onAttached so the component starts in the right
            // state.
            this.videoComponent.setPaused(this.paused);
            this.videoComponent.onAttached();
        }
    }

    @Override
    public void onViewDetached(BaseView<View> baseView) {
        if (baseView == null) {
            return;
        }
        Logger2.debug(decrypt_string.decrypt(new int[]{19402, 136, 171, 185, 175, 154, 171, 173, 175, 131, 164, 172, 166, 171, 190, 175, 184}), decrypt_string.decrypt(new int[]{28939, 100, 101, 79, 110, 74, 104, 127, 98, 125, 110}));
        JSONObject data = baseView.getData();
        if (data == null) {
            return;
        }
        // Uses the same index lookup as onViewAttached so the same child receives onDetached.
        int index = data.optInt(decrypt_string.decrypt(new int[]{61810, 27, 31, 19, 21, 23, 45, 31, 29, 22, 23}));
        BaseView<View> child = baseView.findByName(decrypt_string.decrypt(new int[]{1099, 61, 34, 47, 46, 36, 20}) + index);
        if ((Object) child instanceof VideoComponent) {
            ((VideoComponent) (Object) child).onDetached();
        }
    }

    @Override
    public void onViewEvent(BaseView baseView) {
        AdModel adModel;
        if (baseView == null) {
            return;
        }
        JSONObject data = baseView.getData();
        String key = decrypt_string.decrypt(new int[]{12778, 159, 141, 143, 132, 181, 153, 159, 136, 181, 135, 143, 158, 139});
        // When the data holds the nested key, the ad is parsed from that object; otherwise the
        // whole data is parsed.
        if (data.has(key)) {
            adModel = AdModelParser.parse(baseView.getData().optJSONObject(key));
        } else {
            adModel = AdModelParser.parse(baseView.getData());
        }
        // A parse that yields null is dropped with no error reported.
        if (adModel != null) {
            bindAdModel(adModel, baseView);
        }
    }

    @Override
    public void onPlayCommand(int i) {
        String message = decrypt_string.decrypt(new int[]{35606, 121, 120, 85, 126, 119, 120, 113, 115, 64, 127, 114, 115, 121, 69, 98, 119, 98, 115, 44, 54});
        String logTag = decrypt_string.decrypt(new int[]{58828, 142, 173, 191, 169, 156, 173, 171, 169, 133, 162, 170, 160, 173, 184, 169, 190});
        Logger2.debug(logTag, message + i);
        VideoComponent videoComponent = this.videoComponent;
        // Commands before any video has attached are only logged with a warning.
        if (videoComponent == null) {
            Logger2.warn(logTag, decrypt_string.decrypt(new int[]{2376, 39, 38, 11, 32, 41, 38, 47, 45, 30, 33, 44, 45, 39, 27, 60, 41, 60, 45, 100, 37, 30, 33, 44, 45, 39, 11, 39, 37, 56, 39, 38, 45, 38, 60, 104, 33, 59, 104, 38, 61, 36, 36, 104, 105, 105, 105, 105, 105, 105, 105, 105, 105, 105, 105, 105}));
            return;
        }
        // Code 2 pauses and code 3 resumes; any other code is only logged.
        if (i == 2) {
            videoComponent.pausePlayback();
        } else if (i == 3) {
            videoComponent.resumePlayback();
        }
    }

    // 10081 starts the timed playback, 10082 repeats the toast while it is running
    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        String toastKey = decrypt_string.decrypt(new int[]{40564, 0, 0, 43, 17, 23, 27, 25, 25, 43, 4, 21, 19, 17, 43, 6, 17, 3, 21, 6, 16, 43, 7, 24, 29, 16, 17, 43, 0, 29, 4});
        if (what != 10081) {
            if (what == 10082) {
                // Each 10082 reposts itself after 6000 ms while playing, so the toast repeats
                // every 6 s until playing is cleared.
                if (this.playing.get()) {
                    showToast(ResourceStringUtils.getString(this.context, toastKey));
                    this.handler.sendEmptyMessageDelayed(10082, 6000L);
                    return;
                }
                // Once playing is false, any still-queued 10082 is removed so the loop ends.
                this.handler.removeMessages(10082);
                return;
            }
            return;
        }
        // Without an eventListener, 10081 does nothing: playing stays false and no toast loop
        // begins.
        if (this.eventListener != null) {
            this.eventListener.onTimerStart();
            this.playing.set(true);
            showToast(ResourceStringUtils.getString(this.context, toastKey));
            this.handler.sendEmptyMessageDelayed(10082, 6000L);
        }
    }

    public void showToast(String message) {
        // No toast is shown without a container or while it is not shown on screen, so timer ticks
        // stay silent when the view is hidden.
        if (this.container == null || !this.container.isShown()) {
            return;
        }
        // Gravity 49 is TOP | CENTER_HORIZONTAL, placed 60 px down.
        Toast toast = Toast.makeText(this.context, message, Toast.LENGTH_SHORT);
        toast.setGravity(49, 0, 60);
        toast.show();
    }

    /**
     * Builds two identical images, each full width with 10 dp top, left and right margins, stacked
     * vertically in a ScrollView that fills the container. container must be non-null here.
     */
    public void createMaskView() {
        ScrollView scrollView = new ScrollView(this.context);
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(this.context);
        Context context = this.context;
        String drawableName = decrypt_string.decrypt(new int[]{1701, 209, 209, 250, 192, 198, 202, 200, 200, 250, 213, 196, 194, 192, 250, 199, 196, 198, 206, 208, 213, 250, 204, 200, 194});
        imageView.setImageDrawable(ResourceStringUtils.getDrawable(context, drawableName));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each image's height follows its
        // drawable.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.topMargin = DisplayUtils.dpToPx(this.context, 10.0f);
        layoutParams.leftMargin = DisplayUtils.dpToPx(this.context, 10.0f);
        layoutParams.rightMargin = DisplayUtils.dpToPx(this.context, 10.0f);
        linearLayout.addView(imageView, layoutParams);
        ImageView imageView2 = new ImageView(this.context);
        imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView2.setImageDrawable(ResourceStringUtils.getDrawable(this.context, drawableName));
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams2.topMargin = DisplayUtils.dpToPx(this.context, 10.0f);
        layoutParams2.leftMargin = DisplayUtils.dpToPx(this.context, 10.0f);
        layoutParams2.rightMargin = DisplayUtils.dpToPx(this.context, 10.0f);
        linearLayout.addView(imageView2, layoutParams2);
        scrollView.addView(linearLayout, new ViewGroup.LayoutParams(-1, -2));
        this.container.addView(scrollView, new FrameLayout.LayoutParams(-1, -1));
    }

    public void reportVideoStart() {
        // Timers are removed on every call, even after the one-time report has been sent.
        removeTimers();
        // Reported only once per view
        if (this.needReport) {
            this.needReport = false;
            JSONObject json = new JSONObject();
            try {
                // The payload pairs the construction time with the current time, and the decorator
                // nests it under one key of the reported params.
                json.put(decrypt_string.decrypt(new int[]{8077, 254, 249, 236, 255, 249}), this.startTime);
                json.put(decrypt_string.decrypt(new int[]{43687, 194, 201, 195}), System.currentTimeMillis());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AdEventReporter.report(this.adModel, decrypt_string.decrypt(new int[]{40558, 2, 15, 0, 10, 7, 0, 9, 30, 15, 9, 11}), decrypt_string.decrypt(new int[]{41492, 117, 115, 115, 75, 103, 96, 117, 109, 75, 100, 117, 115, 113}), null, new JsonDecorator() {
                @Override
                public void decorate(JSONObject params) throws JSONException {
                    params.put(decrypt_string.decrypt(new int[]{34302, 159, 154, 161, 155, 134, 138, 140, 159, 161, 154, 159, 138, 159}), json);
                }
            });
        }
    }

    public void removeTimers() {
        Handler handler = this.handler;
        if (handler != null) {
            // Cancels both a pending start and the toast loop, but leaves playing unchanged.
            handler.removeMessages(10081);
            this.handler.removeMessages(10082);
        }
    }

    public void stopRefreshTimer() {
        // Only the toast loop is cancelled; a pending 10081 still fires, and playing stays as it
        // was.
        this.handler.removeMessages(10082);
    }

    public void startRefreshTimer() {
        // Same auto-refresh check as onScrollStateChanged; it posts 10081 without checking
        // playing.
        if (!DynamicTemplateHelper.isAutoRefreshEnabled(this.adModel)) {
            return;
        }
        this.handler.sendEmptyMessageDelayed(10081, 5000L);
    }

    @Override
    public void onDestroy() {
        // After the base class cleanup, playable resources for this ad are released and timers
        // removed, so no queued message runs on a destroyed view.
        super.onDestroy();
        PlayableManager.getInstance().release(this.adModel);
        removeTimers();
    }

    /**
     * These video-control overrides do nothing here; playback is driven through videoComponent by
     * setPaused and onPlayCommand.
     */
    @Override
    public void seekTo(int i) {
    }

    @Override
    public void releaseVideo() {
    }

    @Override
    public void setMuted(boolean muted) {
    }

    @Override
    public void onVolumeChanged(float volume) {
    }

    @Override
    public void replayVideo() {
    }

    @Override
    public void resumeVideo() {
    }

    @Override
    public void pauseVideo() {
    }

    @Override
    public void setPauseFromExpressView(boolean paused) {
    }

    /**
     * Duration and position queries always report zero for this view.
     */
    @Override
    public int getVideoDuration() {
        return 0;
    }

    @Override
    public long getPlayedDuration() {
        return 0L;
    }

    @Override
    public int getPlayPosition() {
        return 0;
    }

    @Override
    public long getActualPlayDuration() {
        return 0L;
    }

    /**
     * Update, lifecycle, error and touch callbacks take no action here.
     */
    @Override
    public void onUpdated(BaseView<View> baseView) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onError(int code, String message) {
    }

    @Override
    public void onTouchEvent(float downX, float downY, float upX, float upY, int action) {
    }
}
