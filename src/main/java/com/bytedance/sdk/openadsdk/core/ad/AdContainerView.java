/*
 * Ties one ad model, slot id and ad type to a renderer built by AdComponentFactory, and pushes the
 * slot id and ad type into the click, request, reporting and URL components fetched through
 * getComponent, all during construction. bindView later gives the renderer the ad's source view
 * and listener and attaches it, once per ad model. onClick runs the renderer's click flow for each
 * click outside the dislike view. Both paths first copy the current request params into
 * BaseAdHandler and UrlInterceptor, so those handlers read the params as they are at that moment.
 */
package com.bytedance.sdk.openadsdk.core.ad;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.click.intercept.AdComponentManager;
import com.bytedance.sdk.openadsdk.core.click.handler.AdEventDispatcher;
import com.bytedance.sdk.openadsdk.core.click.handler.AdRequestHandler;
import com.bytedance.sdk.openadsdk.core.click.handler.AdStatusReporter;
import com.bytedance.sdk.openadsdk.core.click.handler.NativeClickHandler;
import com.bytedance.sdk.openadsdk.core.click.handler.UrlInterceptor;
import com.bytedance.sdk.openadsdk.core.f.loader.BaseAdHandler;
import com.bytedance.sdk.openadsdk.core.render.request.AdRequestParams;
import com.bytedance.sdk.openadsdk.core.config.AdEventListener;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.common.decrypt_string;

public class AdContainerView extends AdViewBase implements View.OnClickListener {
  protected final AdModel adModel;
  protected final String slotId;
  protected final int adType;
  protected AdComponentManager renderer;
  private View dislikeView;

  public AdContainerView(Context context, AdModel adModel, String slotId, int adType) {
    super(context);
    this.adModel = adModel;
    this.slotId = slotId;
    this.adType = adType;
    this.initComponents();
  }

  private void initComponents() {
    // Runs from the constructor, so isFooterEnabled is called before any subclass fields are set;
    // an override must not depend on them. The renderer starts with the current
    // interactionListener, which bindView may later replace on the renderer only.
    this.renderer = AdComponentFactory.create(this.adModel, this.renderContext, this, this.isFooterEnabled());
    this.renderer.setEventListener(this.interactionListener);
    this.getComponent(AdRequestParams.class).setSlotId(this.slotId);
    this.getComponent(BaseAdHandler.class).setSlotId(this.slotId);
    this.getComponent(BaseAdHandler.class).setAdType(this.adType);
    this.getComponent(AdEventDispatcher.class).setSlotId(this.slotId);
    this.getComponent(AdEventDispatcher.class).setAdType(this.adType);
    this.getComponent(AdStatusReporter.class).setSlotId(this.slotId);
    this.getComponent(AdRequestHandler.class).setSlotId(this.slotId);
    this.getComponent(UrlInterceptor.class).setSlotId(this.slotId);
    this.getComponent(UrlInterceptor.class).setAdType(this.adType);
    // Only subclasses that return true from isFooterEnabled reach this branch, which also
    // registers this view with NativeClickHandler as its component registry.
    if (this.isFooterEnabled()) {
      this.getComponent(BaseAdHandler.class).setFooterEnabled(true);
      this.getComponent(AdEventDispatcher.class).setFooterEnabled(true);
      this.getComponent(NativeClickHandler.class).setComponentRegistry(this);
    }

  }

  public void setInteractionListener(AdEventListener listener) {
    this.interactionListener = listener;
  }

  public AdEventListener getInteractionListener() {
    return this.interactionListener;
  }

  /**
   * These view and touch callbacks forward to the interactionListener field, not to a listener
   * given to bindView, so they reach whatever setInteractionListener last stored.
   */
  public void onViewVisible(View view) {
    this.interactionListener.onViewVisible(view);
  }

  public void onViewHidden(View view) {
    this.interactionListener.onViewHidden(view);
  }

  public void onTouchDown(int motionEvent) {
    this.interactionListener.onTouchDown(motionEvent);
  }

  public void onTouchUp(int motionEvent) {
    this.interactionListener.onTouchUp(motionEvent);
  }

  public void onTouchMove(int motionEvent) {
    this.interactionListener.onTouchMove(motionEvent);
  }

  @Override
  public void bindView(View adSourceView, AdEventListener listener) {
    Log.d(decrypt_string.decrypt(new int[]{25417, 10, 37, 32, 42, 34, 5, 32, 58, 61, 44, 39, 44, 59}), decrypt_string.decrypt(new int[]{13832, 103, 102, 75, 100, 97, 107, 99, 36, 40, 123, 124, 105, 122, 124, 40, 108, 103, 64, 105, 102, 108, 100, 109}));
    // Binding happens only once per ad model
    if (!AdModel.isBound(this.adModel)) {
      passRequestParams();
      this.renderer.setSourceView(adSourceView);
      // A null listener is replaced by a fresh AdEventListener so the renderer always gets one;
      // the interactionListener field is left unchanged.
      if (listener == null) {
        listener = new AdEventListener();
      }

      this.renderer.setEventListener(listener);
      this.renderer.attach();
      // Marking the model bound after attach makes a later bindView for the same model skip the
      // whole block, including its new source view and listener.
      AdModel.markBound(this.adModel);
    }
  }

  /** Copies the request params into both handlers that the renderer's click flow reads. */
  private void passRequestParams() {
    this.getComponent(BaseAdHandler.class).setParams(this.getComponent(AdRequestParams.class).getParams());
    this.getComponent(UrlInterceptor.class).setExtras(this.getComponent(AdRequestParams.class).getParams());
  }

  /** The ad's dislike control: its clicks are not clicks on the ad. */
  public void setDislikeView(View dislikeView) {
    this.dislikeView = dislikeView;
  }

  /**
   * A click on one of the ad's views goes through the click flow, with the request params that
   * bindView would give its handlers; it binds nothing.
   */
  @Override
  public void onClick(View v) {
    // A null click target never matches, even when no dislike view is set, so it still goes to
    // renderer.click.
    if (v != null && v == this.dislikeView) {
      return;
    }
    passRequestParams();
    this.renderer.click(v);
  }

  protected boolean isFooterEnabled() {
    return false;
  }
}
