/*
 * Renders one Permission item as a vertical LinearLayout holding a title and a description.
 * createView builds the two TextViews and the container and keeps them in fields. bindData then
 * fills those views from getData, so createView must run first or the fields are still null. Sizes
 * are given in dp and converted to pixels with DensityUtils.
 */
package com.vivo.ad.permission;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.ad.model.Permission;
import com.vivo.mobilead.util.DensityUtils;

public class PermissionView extends ItemView<Permission> {
    private TextView titleView;
    private TextView describeView;
    private LinearLayout container;

    public PermissionView(Context context) {
        super(context);
    }

    @Override
    protected void bindData() {
        Permission bean = (Permission)this.getData();
        if (bean != null) {
            this.titleView.setText(bean.getTitle());
            // A decoded suffix is appended to the description; a null description appears as the
            // text "null" followed by that suffix.
            this.describeView.setText(bean.getDescribe() + decrypt_string.decrypt(new int[]{42195,217}));
        }
    }

    @Override
    protected View createView() {
        if (this.context == null) {
            // Without a context no view is built and every view field stays null.
            return null;
        } else {
            this.titleView = new TextView(this.context);
            // The unit is dp, so the system font scale does not resize
            // this text.
            this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
            // Color.parseColor throws IllegalArgumentException if the decoded string is not a
            // valid color.
            this.titleView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{34129,114,98,98,98,98,98,98})));
            this.describeView = new TextView(this.context);
            this.describeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
            this.describeView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{53546,9,104,24,104,24,104,24})));
            this.container = new LinearLayout(this.context);
            // 1 is LinearLayout.VERTICAL, so the title sits above the description.
            this.container.setOrientation(1);
            this.container.addView(this.titleView);
            this.container.addView(this.describeView);
            int px20 = DensityUtils.dp2px(this.context, 20.0F);
            int px10 = DensityUtils.dp2px(this.context, 10.0F);
            DensityUtils.dp2px(this.context, 38.33F);
            DensityUtils.dp2px(this.context, 23.0F);
            // The padding is 20 dp on the left and 10 dp on top, with none on the right or bottom.
            this.container.setPadding(px20, px10, 0, 0);
            return this.container;
        }
    }
}
