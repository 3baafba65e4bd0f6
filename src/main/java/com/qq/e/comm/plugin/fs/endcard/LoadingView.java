/*
 * Full-screen black overlay with a centred icon and two lines of white text below it, built in
 * code and created hidden. The icon address comes from an optional plugin setting, with a built-in
 * address used when the setting is empty, and ImageLoader loads it into the image view. hide stops
 * any running animation and hides the overlay again.
 */
package com.qq.e.comm.plugin.fs.endcard;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.image.ImageLoader;
import com.qq.e.comm.plugin.popup.PopupImageView;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.config.ConfigStore;
import com.qq.ads.comm.plugin.util.DensityUtil2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.tz.yjh.vivo.R;

class LoadingView extends RelativeLayout {

    public LoadingView(Context context) {
        // Passes null attributes so that both constructors run initView.
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        Logger2.log(decrypt_string.decrypt(new int[]{59855,131,160,174,171,166,161,168,153,166,170,184,239,166,161,166,187}));
        // Forces software rendering for this view and its children.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setBackgroundColor(Color.BLACK);
        // Fills the parent in both directions. The CENTER_IN_PARENT rule takes effect only when
        // the parent is a RelativeLayout.
        LayoutParams selfLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        selfLayoutParams.addRule(CENTER_IN_PARENT);
        setLayoutParams(selfLayoutParams);
        ConfigStore pluginSettings = PluginManager.getInstance().getPluginSettings();
        String icon = pluginSettings.getOptionalString(decrypt_string.decrypt(new int[]{64269,104,99,105,110,108,127,105,65,98,108,105,100,99,106,88,127,97}));
        if (TextUtils.isEmpty(icon)) {
            icon = decrypt_string.decrypt(new int[]{20442,178,174,174,170,169,224,245,245,171,160,169,244,171,171,244,185,181,183,245,175,180,179,181,180,245,168,191,169,245,175,180,179,181,180,133,185,190,180,245,170,187,189,191,245,179,183,187,189,191,169,245,182,181,187,190,179,180,189,133,232,162,244,189,179,188});
        }
        ImageView imageView = new PopupImageView(getContext());
        // 128 by 128 is in raw pixels, unlike the dp margins below, so the icon's physical size
        // changes with screen density.
        LayoutParams imgParams = new LayoutParams(128, 128);
        imgParams.addRule(CENTER_IN_PARENT);
        // This id is the anchor for the title's BELOW rule, and the title's id anchors the
        // subtitle. The ids must differ within this layout, or the stacking breaks.
        imageView.setId(R.string.APKTOOL_DUMMY_141);
        ImageLoader.getInstance().load(icon, imageView);
        addView(imageView, imgParams);
        TextView title = new TextView(getContext());
        title.setId(R.string.CronetProviderClassName);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(BELOW, R.string.APKTOOL_DUMMY_141);
        titleParams.addRule(CENTER_HORIZONTAL);
        // 16 dp gap under the icon. The subtitle sits 8 dp under the title.
        titleParams.topMargin = DensityUtil2.dipToPx(getContext(), 16);
        title.setLayoutParams(titleParams);
        title.setText(decrypt_string.decrypt(new int[]{21027,80192,66827,65667,122206,80923,77868}));
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        addView(title);
        TextView subTitle = new TextView(getContext());
        subTitle.setId(R.string.FreeformWindowOrientation_landscape);
        LayoutParams subTitleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        subTitleParams.addRule(BELOW, R.string.CronetProviderClassName);
        subTitleParams.addRule(CENTER_HORIZONTAL);
        subTitleParams.topMargin = DensityUtil2.dipToPx(getContext(), 8);
        subTitle.setLayoutParams(subTitleParams);
        subTitle.setText(decrypt_string.decrypt(new int[]{27489,79890,79719,78945,81742,123060,71880}));
        subTitle.setTextColor(Color.WHITE);
        subTitle.setTextSize(16);
        addView(subTitle);
        // Starts gone, so nothing shows until a caller sets it visible.
        setVisibility(GONE);
    }

    public void hide() {
        Logger2.log(decrypt_string.decrypt(new int[]{59111,171,136,134,131,142,137,128,177,142,130,144,199,131,142,148,138,142,148,148}));
        // Clears any running animation before hiding, so the overlay cannot stay animated while
        // gone.
        clearAnimation();
        setVisibility(GONE);
    }
}
