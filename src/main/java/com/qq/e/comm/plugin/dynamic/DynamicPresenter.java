/*
 * Connects a dynamically built ad view to its ad data and to a plugin reached through
 * BizController. The constructor configures the container's AnimationContext from the ad, walks
 * the component tree to record flagged nodes, creates the controller, and then runs initialize,
 * which builds template JSON, pushes it into the container and forwards selected keys to the
 * plugin. Later data updates, animation starts, timer ticks and video play-state changes are
 * relayed to the container or an external listener, and also to the plugin when one exists. The
 * handler given to setCallback receives component actions and completion events, and destroy tears
 * down the controller.
 */
package com.qq.e.comm.plugin.dynamic;

import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.biz.BizController;
import com.qq.e.comm.plugin.reflect.ReportHelper;
import com.qq.e.comm.plugin.dysi.IGDTBiz;
import com.qq.e.comm.plugin.registry.ComponentState;
import com.qq.e.comm.plugin.registry.StateHolder;
import com.qq.e.comm.plugin.flow.AdLoadInfo;
import com.qq.e.comm.plugin.ad.model.AdData;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.ads.comm.plugin.util.JsonUtils;
import com.qq.ads.comm.plugin.util.JsonWrapper;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.loading.PlayEvent;
import com.qq.e.comm.plugin.video.player.VideoState;
import com.qq.e.dl.AnimationContext;
import com.qq.e.dl.animation.AnimatorGroup;
import com.qq.e.dl.factory.BaseComponent;
import com.qq.e.dl.factory.root.DynamicView;
import com.qq.e.dl.factory.root.NodeRoot;
import com.qq.e.dl.gesture.GestureConfig;
import com.qq.e.dl.factory.view.ParentNode;
import com.qq.e.dl.template.TemplateData;
import com.qq.e.dl.image.ScreenUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicPresenter implements StateHolder {
   protected static final String TAG = "com.qq.e.comm.plugin.dl.t";
   protected DynamicActionHandler callback;
   protected final DynamicView container;
   protected final AdInfo adItem;
   protected final AdData viewContext;
   private VideoComponent.VideoView contentView;
   /**
    * Stays true until the first lookup in getContentView, so a lookup that finds nothing is not
    * repeated.
    */
   private boolean needLookup = true;
   protected final BizController bizController;
   private final ComponentState destroyHelper = new ComponentState();
   protected List<String> bindDataKeys;
   protected List<String> animationNames;
   /**
    * Created lazily, so it stays null, and getFlaggedNodes returns null, when no component in the
    * tree matched.
    */
   private Set<BaseComponent> flaggedNodes;
   protected final ReportParams perfTracker;
   private boolean destroyed = false;
   /**
    * Reused as the container's data object across onDataUpdate calls, holding each update under
    * one fixed key.
    */
   protected final JSONObject cachedData = new JSONObject();

   public DynamicPresenter(DynamicView container, AdInfo adInfo, AdData viewData) {
      this.container = container;
      this.adItem = adInfo;
      this.viewContext = viewData;
      this.perfTracker = ReportParams.from(adInfo, viewData);
      AnimationContext config = container.getConfig();
      // A parse result of -1 makes the state come from SampleConfig.getExposureLimit instead.
      int mode = this.adItem.getParseResult();
      if (mode == -1) {
         mode = SampleConfig.getExposureLimit(this.adItem);
      }

      config.setState(mode);
      // The fallback count is converted from dp to pixels before being stored as the mode.
      config.setMode(ScreenUtil.dpToPx(SampleConfig.getFallbackCount(this.adItem)));
      // Flagged nodes are collected before the controller is created and handed this presenter, so
      // getFlaggedNodes is already filled at that point.
      this.collectFlaggedNodes(((NodeRoot)container).getComponent());
      this.bizController = BizController.create(this, container, adInfo, viewData);
      // initialize is overridable and called from the constructor, so a subclass override runs
      // before that subclass's own field initializers.
      this.initialize();
   }

   /**
    * The HashSet keeps a component only once even if it is added twice.
    */
   private void addFlaggedNode(BaseComponent component) {
      if (this.flaggedNodes == null) {
         this.flaggedNodes = new HashSet();
      }

      this.flaggedNodes.add(component);
   }

   // True if any layer of the component carries one of the three encoded names.
   private boolean hasMatchingChild(BaseComponent component) {
      // A null component or one with no layers is rejected before any iteration.
      if (component == null || component.getLayers().size() == 0) {
         return false;
      }

      Iterator iterator = component.getLayers().iterator();

      String tag;
      // The loop ends with false when the layers run out, and with true at the first layer whose
      // name equals one of the fixed strings. A null layer name simply fails to match, because
      // equals is called on the constant.
      do {
         if (!iterator.hasNext()) {
            return false;
         }

         GestureConfig gesture = (GestureConfig)iterator.next();
         tag = gesture.name;
      } while(!decrypt_string.decrypt(new int[] {64629, 20, 17, 54, 25, 26, 6, 16}).equals(tag) && !decrypt_string.decrypt(new int[] {15302, 163, 168, 162, 133, 167, 180, 162, 133, 170, 169, 181, 163}).equals(tag) && !decrypt_string.decrypt(new int[] {28306, 244, 253, 224, 241, 247, 209, 254, 253, 225, 247, 211, 246}).equals(tag));

      return true;
   }

   /**
    * Depth-first, pre-order walk: a node is tested before its children, and only ParentNode
    * instances are descended into. Recursion depth equals tree depth.
    */
   private void collectFlaggedNodes(BaseComponent component) {
      if (this.hasMatchingChild(component)) {
         this.addFlaggedNode(component);
      }

      if (component instanceof ParentNode) {
         Iterator iterator = ((ParentNode)component).getChildren().iterator();

         while(iterator.hasNext()) {
            BaseComponent child = (BaseComponent)iterator.next();
            this.collectFlaggedNodes(child);
         }
      }

   }

   /**
    * Copies only the keys listed in bindDataKeys. JSONObject.NULL.equals also accepts a plain
    * null, so missing keys and explicit JSON nulls are both skipped. For example, keys [a, b] over
    * {a:1, b:null, c:2} give {a:1}. The plugin is called only when something survives. Timing is
    * reported only on success, and any exception is logged and swallowed.
    */
   private void bindData(JSONObject json) {
      if (this.bindDataKeys != null && this.bizController != null) {
         long startTime = System.currentTimeMillis();

         try {
            JSONObject filtered = new JSONObject();
            Iterator iterator = this.bindDataKeys.iterator();

            while(iterator.hasNext()) {
               String key = (String)iterator.next();
               Object value = json.opt(key);
               if (!JSONObject.NULL.equals(value)) {
                  filtered.putOpt(key, value);
               }
            }

            if (filtered.length() > 0) {
               IGDTBiz biz = this.bizController.requireBiz();
               biz.onBindData(filtered);
               ReportHelper.reportLongStatus(System.currentTimeMillis() - startTime, this.perfTracker);
            }
         } catch (Exception e) {
            Logger2.log(TAG, decrypt_string.decrypt(new int[] {44991, 209, 208, 203, 214, 217, 198, 240, 209, 253, 214, 209, 219, 251, 243, 246, 209, 217, 208, 251, 222, 203, 222, 159, 218, 205, 205, 208, 205}), new Object[] {e});
         }
      }

   }

   /**
    * Returns null without timing when there is no controller. Otherwise the invoke call is timed,
    * and the elapsed milliseconds, cast to int, are reported together with errorMessage.
    */
   Object callPlugin(String method, String errorMessage, Object... args) {
      if (this.bizController == null) {
         return null;
      } else {
         long startTime = System.currentTimeMillis();
         Object result = this.bizController.invoke(method, errorMessage, args);
         ReportHelper.reportStatusWithMessage((int)(System.currentTimeMillis() - startTime), this.perfTracker, errorMessage);
         return result;
      }
   }

   protected void initialize() {
      EventReporter.Builder token = EventReporter.builder();
      // The event JSON is bound on its own, then nested in the template under a fixed key next to
      // the ad slot. The container's data, read back after setData, is bound a second time.
      JSONObject jsonData = new ParamsBuilder().fillEvent(this.adItem).getJson();
      this.bindData(jsonData);
      String appName = this.adItem.getAdSlot();
      JSONObject templateData = new JsonWrapper(this.adItem.getJsonString()).put(decrypt_string.decrypt(new int[] {1620, 36, 59, 39, 29, 16}), appName).put(decrypt_string.decrypt(new int[] {10469, 129, 137, 172, 139, 131, 138}), jsonData).getJson();
      this.container.setData(templateData);
      this.bindData(((NodeRoot)this.container).getData());
      EventReporter.report(2230104, token, this.getConfig().getColorCache());
   }

   /**
    * The controller sees the tick first, then the plugin, if one has been created.
    */
   public void onTimerTick(long tickCount) {
      if (this.bizController == null) {
         return;
      }

      this.bizController.onTimerTick(tickCount);
      IGDTBiz biz = this.bizController.getBiz();
      if (biz == null) {
         return;
      }

      biz.onTimerTick(tickCount);
   }

   public void setComponentListener(final VideoComponent.Listener listener) {
      // Dispatches a fixed event to the container before the video view is looked up. Nothing is
      // attached when no tagged view exists.
      this.loadTemplate(decrypt_string.decrypt(new int[] {45653, 60, 59, 60, 33, 3, 60, 49, 48, 58}));
      VideoComponent.VideoView view = this.getContentView();
      if (view != null) {
         view.setListener(new VideoComponent.Listener() {
            @Override
            public void onTick(int tick) {
               if (listener != null) {
                  listener.onTick(tick);
               }

               if (DynamicPresenter.this.adItem != null) {
                  AdType adType = DynamicPresenter.this.adItem.getLoader();
                  // Video ticks drive onTimerTick only when the ad type reports no timer,
                  // countdown or clock of its own.
                  if (adType != null && !adType.hasOwnTimer() && !adType.hasOwnCountdown() && !adType.hasOwnClock()) {
                     DynamicPresenter.this.onTimerTick((long)tick);
                  }
               }

               Object[] args = new Object[] {tick};
               Logger2.log(DynamicPresenter.TAG, decrypt_string.decrypt(new int[] {12163, 236, 237, 211, 236, 240, 234, 247, 234, 236, 237, 214, 243, 231, 226, 247, 230, 185, 163, 243, 236, 240, 234, 247, 234, 236, 237, 163, 190, 163, 166, 240}), args);
            }

            @Override
            public void onPlayStateChange(PlayEvent event, int duration) {
               Object[] args = new Object[] {event, duration};
               Logger2.log(DynamicPresenter.TAG, decrypt_string.decrypt(new int[] {42800, 95, 94, 96, 92, 81, 73, 99, 68, 81, 68, 85, 115, 88, 81, 94, 87, 85, 10, 16, 67, 68, 81, 68, 85, 16, 13, 16, 21, 67, 28, 16, 64, 95, 67, 89, 68, 89, 95, 94, 16, 13, 16, 21, 67}), args);
               // The external listener is notified before the plugin, and a missing controller or
               // plugin is skipped silently.
               if (listener != null) {
                  listener.onPlayStateChange(event, duration);
               }

               BizController controller = DynamicPresenter.this.bizController;
               if (controller != null) {
                  IGDTBiz biz = controller.getBiz();
                  if (biz != null) {
                     biz.onPlayStateChange(event, duration);
                  }
               }

            }
         });
      }
   }

   public void setCallback(DynamicActionHandler callback) {
      this.callback = callback;
      // The same handler is also handed to the container, so events raised there reach it too.
      this.container.setCallback(callback);
   }

   public void dispatchEvent(AdLoadInfo info) {
      if (this.callback != null) {
         this.callback.notifyCompleted(info, null);
      }
   }

   public void setTemplateData(TemplateData data) {
      this.container.setTemplateData(data);
   }

   public void onComponentUpdate(GestureConfig lifecycleCallback) {
      if (this.callback != null) {
         this.callback.handleComponentUpdate(lifecycleCallback);
      }
   }

   public void loadTemplate(String templateString) {
      this.container.dispatchEvent(templateString, null);
   }

   public void setBindKeys(List<String> dataAccessors, List<String> dataKeys) {
      this.bindDataKeys = dataAccessors;
      this.animationNames = dataKeys;
   }

   public void onDataUpdate(JSONObject data) {
      // Empty data is ignored entirely.
      if (!JsonUtils.isEmpty(data)) {
         try {
            this.bindData(data);
            // putOpt replaces the previous value under the same key, so cachedData carries only
            // the latest update. If it throws, the container is not updated, but bindData has
            // already run.
            this.cachedData.putOpt(decrypt_string.decrypt(new int[] {28731, 95, 87, 114, 85, 93, 84}), data);
            this.container.setData(this.cachedData);
         } catch (JSONException ignored) {
         }
      }

   }

   public void destroy() {
      if (this.bizController != null) {
         this.bizController.destroy();
      }

      // The flag is set even when there is no controller, and isDestroyed reports it.
      this.destroyed = true;
   }

   public void onComponentAction(GestureConfig component) {
      if (this.callback != null) {
         this.callback.handleComponentAction(component);
      }
   }

   public void onDataReady(JSONObject data) {
      if (this.callback != null) {
         this.callback.handlePendingAction(data);
      }
   }

   public void startAnimation(String animationName) {
      // The plugin hears only about names listed in animationNames, and that call is timed and
      // reported.
      if (this.animationNames != null && this.animationNames.contains(animationName)) {
         long startTime = System.currentTimeMillis();
         IGDTBiz biz = this.bizController.requireBiz();
         biz.onStartAnimation(animationName);
         ReportHelper.reportLongFailure(System.currentTimeMillis() - startTime, this.perfTracker);
      }

      // The container's animator starts whether or not the name was listed. A name with no
      // animator is ignored.
      AnimatorGroup animator = this.container.getAnimator(animationName);
      if (animator != null) {
         animator.start();
      }

   }

   public Set<BaseComponent> getFlaggedNodes() {
      return this.flaggedNodes;
   }

   public AnimationContext getConfig() {
      return this.container.getConfig();
   }

   // The video view is looked up by its tag only once.
   public VideoComponent.VideoView getContentView() {
      if (this.contentView != null) {
         return this.contentView;
      } else {
         if (this.needLookup) {
            // The cast assumes that the view carrying this tag is a VideoView. A null result is
            // kept, so later calls return null without searching again.
            this.contentView = (VideoComponent.VideoView)this.container.getRootView().findViewWithTag(decrypt_string.decrypt(new int[] {33172, 211, 208, 192, 208, 216, 194, 253, 240, 241, 251, 194, 253, 241, 227}));
            this.needLookup = false;
         }

         return this.contentView;
      }
   }

   @Override
   public ComponentState getState() {
      return this.destroyHelper;
   }

   protected IGDTBiz getBiz() {
      BizController controller = this.bizController;
      return controller != null ? controller.getBiz() : null;
   }

   public AdData getViewContext() {
      return this.viewContext;
   }

   public VideoState getVideoState() {
      // Returns null when no video view was found.
      return this.getContentView() == null ? null : this.getContentView().getVideoState();
   }

   @Override
   public boolean isDestroyed() {
      return this.destroyed;
   }

   public View getRootView() {
      return this.container.getRootView();
   }

   DynamicView getContainer() {
      return this.container;
   }

   /**
    * False when the controller is missing or has no plugin yet.
    */
   public boolean isTimerTickEnabled() {
      IGDTBiz biz = this.getBiz();
      return biz != null && biz.isTimerTickEnable();
   }
}
