/*
 * Holds child components and mirrors them into an Android ViewGroup, and also turns layout
 * attributes into margin layout parameters. addChild records each child in children and, when the
 * child already has a view, adds that view to this component's view, which therefore has to be a
 * ViewGroup. findSelfByName and findSelfById check this component and then search the children
 * depth-first in the order they were added. LayoutParamsHolder gathers values through repeated
 * setAttribute calls. toLayoutParams then builds MarginLayoutParams, and any side whose margin was
 * never set falls back to defaultMargin, so the order of the attributes does not matter.
 */
package com.bytedance.adsdk.ugeno.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.adsdk.ugeno.util.BitmapUtil;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

/**
 * 容器视图
 * Container View
 */
public class ContainerView<E extends ViewGroup> extends BaseView {
    /**
     * Kept in insertion order, which decides which child wins a lookup; it can hold children whose
     * view was null when they were added.
     */
    protected List<BaseView<View>> children;

    /**
     * 构造函数
     * Constructor
     */
    public ContainerView(Context context) {
        // Delegates with a null parent.
        this(context, null);
    }

    /**
     * 构造函数
     * Constructor
     */
    public ContainerView(Context context, ContainerView parent) {
        super(context, parent);
        // Created here, so addChild, the lookups and setupHandlers never see a null list.
        this.children = new ArrayList<>();
    }

    /**
     * Adds nothing to the base initialisation.
     */
    @Override
    public void initView() {
        super.initView();
    }

    /**
     * 添加子视图
     * Add Child View
     */
    public void addChild(BaseView child) {
        // A null child is ignored: nothing is recorded or attached.
        if (child == null) {
            return;
        }
        // Recorded before the view check, so a child without a view can still be found by name or
        // id.
        this.children.add(child);
        View childView = child.getView();
        // The cast needs this component's view to be a ViewGroup; a child whose getView returns
        // null is tracked but not attached.
        if (childView != null) {
            ((ViewGroup) this.view).addView(childView);
        }
    }

    /**
     * 添加子视图
     * Add Child View
     */
    public void addChild(BaseView child, ViewGroup.LayoutParams params) {
        // Same as the single-argument form, except the given params go to addView with the child's
        // view.
        if (child == null) {
            return;
        }
        this.children.add(child);
        View childView = child.getView();
        if (childView != null) {
            ((ViewGroup) this.view).addView(childView, params);
        }
    }

    /**
     * Returns the field itself, so any change the caller makes to it also changes what the lookups
     * search.
     */
    public List<BaseView<View>> setupHandlers() {
        return children;
    }

    @Override
    public BaseView findSelfByName(String name) {
        // An empty name never matches this component but is still passed to each child's
        // findByName, so the result then depends on the children.
        if (!TextUtils.isEmpty(name) && TextUtils.equals(name, this.name)) {
            return this;
        } else {
            BaseView<View> result;
            // Depth-first: the first child in insertion order whose subtree matches wins, and null
            // entries are skipped.
            for (BaseView<View> child : children) {
                if (child != null) {
                    result = child.findByName(name);
                    if (result != null) {
                        return result;
                    }
                }
            }
            // Null when neither this component nor any descendant matched.
            return null;
        }
    }

    @Override
    public BaseView findSelfById(String id) {
        // Same rule as findSelfByName, applied to the id; an empty id still goes down to the
        // children.
        if (!TextUtils.isEmpty(id) && TextUtils.equals(id, this.id)) {
            return this;
        } else {
            BaseView<View> result;
            for (BaseView<View> child : children) {
                if (child != null) {
                    result = child.findById(id);
                    if (result != null) {
                        return result;
                    }
                }
            }
            return null;
        }
    }

    /**
     * 生成布局参数
     * Apply Transform
     */
    public LayoutParamsHolder applyTransform() {
        // Each call returns a fresh holder: width and height WRAP_CONTENT, every other number zero
        // and every set flag false.
        return new LayoutParamsHolder();
    }

    /**
     * LayoutParams Holder
     */
    public static class LayoutParamsHolder {
        /**
         * 宽度
         * Width
         */
        protected float width = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * 高度
         * Height
         */
        protected float height = ViewGroup.LayoutParams.WRAP_CONTENT;

        /**
         * 默认边距
         * Default Margin
         */
        protected float defaultMargin;
        /**
         * 左边距
         * Left Margin
         */
        protected float leftMargin;

        /**
         * 右边距
         * Right Margin
         */
        protected float rightMargin;

        /**
         * 顶部边距
         * Top Margin
         */
        protected float topMargin;

        /**
         * 底部边距
         * Bottom Margin
         */
        protected float bottomMargin;

        /**
         * Padding
         */
        protected float padding;
        
        /**
         * 背景圆角
         * Background Radius
         */
        protected float radius;

        /**
         * Elevation
         */
        protected float elevation;

        /**
         * Alpha
         */
        protected float alpha;

        /**
         * Scale
         */
        protected float scale;

        /**
         * 左边距是否已设置
         * Left Margin Is Set
         */
        protected boolean leftMarginSet;

        /**
         * 右边距是否已设置
         * Right Margin Is Set
         */
        protected boolean rightMarginSet;

        /**
         * 顶部边距是否已设置
         * Top Margin Is Set
         */
        protected boolean topMarginSet;

        /**
         * 底部边距是否已设置
         * Bottom Margin Is Set
         */
        protected boolean bottomMarginSet;

        /**
         * Padding 是否已设置
         * Padding Is Set
         */
        protected boolean paddingSet;

        /**
         * 背景圆角是否已设置
         * Background Radius Is Set
         */
        protected boolean radiusSet;

        /**
         * Elevation 是否已设置
         * Elevation Is Set
         */
        protected boolean elevationSet;

        /**
         * Alpha 是否已设置
         * Alpha Is Set
         */
        protected boolean alphaSet;


        /**
         * Layout Params
         */
        protected ViewGroup.LayoutParams layoutParams;

        /**
         * 设置属性 (单个)
         * Set Attribute (Single)
         */
        public void setAttribute(Context context, String key, String value) {
            // An empty key returns at once; unknown keys also change nothing, because index stays
            // -1 and the second switch falls to default.
            if (TextUtils.isEmpty(key)) {
                return;
            }
            int index = -1;
            // Twelve keys are matched by hash and then confirmed with equals, mapping each one to
            // an index from 0 to 11.
            switch (key.hashCode()) {
                case -1501175880:
                    if (key.equals(decrypt_string.decrypt(new int[]{32317, 77, 92, 89, 89, 84, 83, 90, 113, 88, 91, 73}))) {
                        index = 0;
                    }
                    break;
                case -1221029593:
                    if (key.equals(decrypt_string.decrypt(new int[]{28711, 79, 66, 78, 64, 79, 83}))) {
                        index = 1;
                    }
                    break;
                case -1081309778:
                    if (key.equals(decrypt_string.decrypt(new int[]{14861, 96, 108, 127, 106, 100, 99}))) {
                        index = 2;
                    }
                    break;
                case -1044792121:
                    if (key.equals(decrypt_string.decrypt(new int[]{31815, 42, 38, 53, 32, 46, 41, 19, 40, 55}))) {
                        index = 3;
                    }
                    break;
                case -806339567:
                    if (key.equals(decrypt_string.decrypt(new int[]{20999, 119, 102, 99, 99, 110, 105, 96}))) {
                        index = 4;
                    }
                    break;
                case -289173127:
                    if (key.equals(decrypt_string.decrypt(new int[]{20847, 2, 14, 29, 8, 6, 1, 45, 0, 27, 27, 0, 2}))) {
                        index = 5;
                    }
                    break;
                case 90130308:
                    if (key.equals(decrypt_string.decrypt(new int[]{63010, 82, 67, 70, 70, 75, 76, 69, 118, 77, 82}))) {
                        index = 6;
                    }
                    break;
                case 113126854:
                    if (key.equals(decrypt_string.decrypt(new int[]{45322, 125, 99, 110, 126, 98}))) {
                        index = 7;
                    }
                    break;
                case 202355100:
                    if (key.equals(decrypt_string.decrypt(new int[]{43527, 119, 102, 99, 99, 110, 105, 96, 69, 104, 115,
                            115, 104, 106}))) {
                        index = 8;
                    }
                    break;
                case 713848971:
                    if (key.equals(decrypt_string.decrypt(new int[]{27453, 77, 92, 89, 89, 84, 83, 90, 111, 84, 90, 85,
                            73}))) {
                        index = 9;
                    }
                    break;
                case 975087886:
                    if (key.equals(decrypt_string.decrypt(new int[]{5753, 20, 24, 11, 30, 16, 23, 43, 16, 30, 17, 13}))) {
                        index = 10;
                    }
                    break;
                case 1970934485:
                    if (key.equals(decrypt_string.decrypt(new int[]{29445, 104, 100, 119, 98, 108, 107, 73, 96, 99, 113}))) {
                        index = 11;
                    }
                    break;
                default:
                    break;
            }
            // Width and height (indexes 7 and 1) compare their value with these two strings to
            // choose a layout constant; any other value is parsed as a dimension.
            String paramsMatchParent = decrypt_string.decrypt(new int[]{62572, 1, 13, 24, 15, 4, 51, 28, 13, 30, 9, 2, 24});
            String pramasWrapContent = decrypt_string.decrypt(new int[]{32688, 199, 194, 209, 192, 239, 211, 223, 222, 196, 213, 222,
                    196});
            switch (index) {
                case 0:
                    // Every numeric value, alpha and scale included, goes through the same
                    // BitmapUtil.parseDimension call.
                    alpha = BitmapUtil.parseDimension(context, value);
                    alphaSet = true;
                    break;
                case 1:
                    if (TextUtils.equals(value, paramsMatchParent)) {
                        // The int constant is stored as a float and cast back to int in
                        // toLayoutParams, so MATCH_PARENT (-1) comes through unchanged.
                        height = (float) ViewGroup.LayoutParams.MATCH_PARENT;
                    } else if (TextUtils.equals(value, pramasWrapContent)) {
                        height = (float) ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else {
                        height = BitmapUtil.parseDimension(context, value);
                    }
                    break;
                case 2:
                    // defaultMargin has no set flag; it is the fallback for each side whose flag
                    // stays false. With a default margin of 8 and a left margin of 4, left becomes
                    // 4 and the other three sides become 8.
                    defaultMargin = BitmapUtil.parseDimension(context, value);
                    break;
                case 3:
                    topMargin = BitmapUtil.parseDimension(context, value);
                    // The flag, not the value, decides the fallback, so an explicit top margin of
                    // 0 still overrides defaultMargin.
                    topMarginSet = true;
                    break;
                case 4:
                    scale = BitmapUtil.parseDimension(context, value);
                    break;
                case 5:
                    bottomMargin = BitmapUtil.parseDimension(context, value);
                    bottomMarginSet = true;
                    break;
                case 6:
                    radius = BitmapUtil.parseDimension(context, value);
                    radiusSet = true;
                    break;
                case 7:
                    if (TextUtils.equals(value, paramsMatchParent)) {
                        width = (float) ViewGroup.LayoutParams.MATCH_PARENT;
                    } else if (TextUtils.equals(value, pramasWrapContent)) {
                        width = (float) ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else {
                        width = BitmapUtil.parseDimension(context, value);
                    }
                    break;
                case 8:
                    elevation = BitmapUtil.parseDimension(context, value);
                    elevationSet = true;
                    break;
                case 9:
                    // Padding gets a set flag but, like radius, elevation and alpha, plays no part
                    // in toLayoutParams.
                    padding = BitmapUtil.parseDimension(context, value);
                    paddingSet = true;
                    break;
                case 10:
                    rightMargin = BitmapUtil.parseDimension(context, value);
                    rightMarginSet = true;
                    break;
                case 11:
                    leftMargin = BitmapUtil.parseDimension(context, value);
                    leftMarginSet = true;
                    break;
                default:
                    break;
            }

        }

        @Override
        public String toString() {
            // Joins fixed labels with width, height, defaultMargin, the four side margins and the
            // layoutParams field, which is separate from the local that toLayoutParams returns.
            return decrypt_string.decrypt(new int[]{27482, 22, 59, 35, 53, 47, 46, 10, 59, 40, 59, 55, 41, 33, 55, 13,
                    51, 62, 46, 50, 103}) +
                    width +
                    decrypt_string.decrypt(new int[]{17082, 150, 154, 215, 242, 223, 211, 221, 210, 206, 135}) +
                    height +
                    decrypt_string.decrypt(new int[]{16956, 16, 28, 81, 113, 93, 78, 91, 85, 82, 1}) +
                    defaultMargin +
                    decrypt_string.decrypt(new int[]{24732, 176, 188, 241, 209, 253, 238, 251, 245, 242, 208, 249,
                            250, 232, 161}) +
                    leftMargin +
                    decrypt_string.decrypt(new int[]{52401, 157, 145, 220, 252, 208, 195, 214, 216, 223, 227, 216, 214,
                            217, 197, 140}) +
                    rightMargin +
                    decrypt_string.decrypt(new int[]{20034, 110, 98, 47, 15, 35, 48, 37, 43, 44, 22, 45, 50, 127}) +
                    topMargin +
                    decrypt_string.decrypt(new int[]{47635, 63, 51, 126, 94, 114, 97, 116, 122, 125, 81, 124, 103, 103,
                            124, 126, 46}) +
                    bottomMargin +
                    decrypt_string.decrypt(new int[]{41404, 144, 156, 209, 236, 221, 206, 221, 209, 207, 129}) +
                    layoutParams +
                    "}";
        }

        public ViewGroup.LayoutParams toLayoutParams() {
            // The (int) casts truncate, so a width of 12.7 becomes 12, while the stored -1 and -2
            // constants come back exactly.
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams((int) width, (int) height);
            // Each side takes its own margin only if its flag is set, and otherwise uses
            // defaultMargin.
            layoutParams.leftMargin = (int) (leftMarginSet ? leftMargin : defaultMargin);
            layoutParams.rightMargin = (int) (rightMarginSet ? rightMargin : defaultMargin);
            layoutParams.topMargin = (int) (topMarginSet ? topMargin : defaultMargin);
            layoutParams.bottomMargin = (int) (bottomMarginSet ? bottomMargin : defaultMargin);
            // Returns a new object on each call and leaves the layoutParams field untouched.
            return layoutParams;
        }
    }

}
