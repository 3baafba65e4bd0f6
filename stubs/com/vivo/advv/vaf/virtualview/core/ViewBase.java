/*
 * Stand-in for the template view engine that the ad code renders its dynamic styles with (outside
 * code, not served by any registry). Only the members the project calls, written from its callers;
 * no binary template is parsed, so no container is ever built from a template.
 */
package com.vivo.advv.vaf.virtualview.core;

import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.event.EventData;

/**
 * A node of a template view tree. Visibility uses the template's values: 1 visible, 0 invisible,
 * 2 gone.
 */
public abstract class ViewBase {
    public interface IBuilder {
        ViewBase build(VafContext context, ViewCache viewCache);
    }

    public static final int VISIBLE = 1;
    public static final int INVISIBLE = 0;
    public static final int GONE = 2;

    protected VafContext mContext;
    protected ViewCache mViewCache;
    protected View __mNative;
    protected int mClickArea;
    protected int mGravity;
    protected float mScaleFactor = 1f;
    protected int mBorderTopLeftRadius;
    protected int mBorderTopRightRadius;
    protected int mBorderBottomLeftRadius;
    protected int mBorderBottomRightRadius;
    protected Layout mParent;
    protected Layout.Params mParams;
    protected String mName;
    protected Object mData;
    protected int mAutoDimX;
    protected int mAutoDimY;
    private int visibility = VISIBLE;

    public ViewBase(VafContext context, ViewCache viewCache) {
        mContext = context;
        mViewCache = viewCache;
    }

    public VafContext getVafContext() {
        return mContext;
    }

    public ViewCache getViewCache() {
        return mViewCache;
    }

    public View getNativeView() {
        return __mNative;
    }

    public Layout getParent() {
        return mParent;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getClickArea() {
        return mClickArea;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
        if (__mNative != null) {
            __mNative.setVisibility(visibility == VISIBLE ? View.VISIBLE
                    : visibility == GONE ? View.GONE : View.INVISIBLE);
        }
    }

    public Layout.Params getComLayoutParams() {
        return mParams;
    }

    public void setComLayoutParams(Layout.Params params) {
        mParams = params;
    }

    /**
     * The natural size of the node's content (an image's size), which its layout can follow.
     */
    public void setAutoDimX(int autoDimX) {
        mAutoDimX = autoDimX;
    }

    public void setAutoDimY(int autoDimY) {
        mAutoDimY = autoDimY;
    }

    public int getComMeasuredWidth() {
        return __mNative == null ? 0 : __mNative.getMeasuredWidth();
    }

    public int getComMeasuredHeight() {
        return __mNative == null ? 0 : __mNative.getMeasuredHeight();
    }

    public int getComPaddingTop() {
        return __mNative == null ? 0 : __mNative.getPaddingTop();
    }

    /**
     * This node when its name matches, else null; a layout also searches its children.
     */
    public ViewBase findViewBaseByName(String name) {
        return name != null && name.equals(mName) ? this : null;
    }

    public void setVData(Object data) {
        mData = data;
    }

    /**
     * Offers an event of this node to the engine's event processors; this stand-in has none, so
     * the event is never handled.
     */
    public boolean sendEventData(int type, EventData data) {
        return false;
    }

    public boolean isRtl() {
        return __mNative != null && __mNative.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * A size in the template's design units, scaled to this screen's width.
     */
    public int rp2px(float value) {
        return mContext == null ? (int) value : mContext.getViewManager().rp2px(value);
    }

    /**
     * Shows a text; only text nodes have one to show.
     */
    protected void setRealText(String text) {
    }

    public void onParseValueFinished(float scale) {
        mScaleFactor = scale;
    }

    public void reset() {
    }

    protected boolean setAttribute(int key, int value) {
        return false;
    }

    protected boolean setAttribute(int key, float value) {
        return false;
    }

    protected boolean setAttribute(int key, String value) {
        return false;
    }

    protected boolean setRPAttribute(int key, int value) {
        return false;
    }

    protected boolean setRPAttribute(int key, float value) {
        return false;
    }
}
