/*
 * Shows a small rounded ad label with an optional logo, a short title and an arrow, and opens an
 * AdInfoDialog when tapped. bindAd stores the ad, its id and the caller's dialog listeners, then
 * calls loadLogo. loadLogo gets the logo from the disk cache or ImageLoader2, and every path ends
 * in applyContent, which lays out the logo, title and arrow. The inner show and dismiss listeners
 * keep the showing flag and pass events on to the caller's listeners. After the dialog reports a
 * load error, every later tap shows a toast instead.
 */
package com.vivo.ad.privacy;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.decrypt_string;
import com.vivo.ad.dialog.info.AdInfoDialog;
import com.vivo.ad.dialog.info.OnLoadErrorListener;
import com.vivo.ad.model.AdData;
import com.vivo.mobilead.cache2.DiskCacheManager;
import com.vivo.mobilead.listener.BaseClickListener;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.error.AdContextUtils;
import com.vivo.mobilead.util.BitmapUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.image.loader.ImageLoader2;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;

import java.io.File;

public class AdBottomBar extends LinearLayout {
    private ImageView logoView;
    private TextView titleView;
    private ImageView arrowView;
    private AdData adInfo;
    private String adId;
    /**
     * Both colours are parsed once in the constructor from decrypt_string values. backgroundColor
     * fills the first background, and textColor is used for the title.
     */
    private final int backgroundColor;
    private final int textColor;
    private DialogInterface.OnShowListener userShowListener;
    private DialogInterface.OnDismissListener userDismissListener;
    /**
     * innerShowListener sets this to true and innerDismissListener sets it to false.
     */
    private boolean showing;
    /**
     * Only loadErrorListener sets this, and nothing here clears it, so it lasts for the life of
     * this view.
     */
    private boolean disabled = false;

    public AdBottomBar(Context context) {
        super(context);
        backgroundColor = Color.parseColor(decrypt_string.decrypt(new int[]{33067,8,25,29,27,27,27,27,27,27}));
        textColor = Color.parseColor(decrypt_string.decrypt(new int[]{36001,130,199,199,199,199,199,199}));
        initViews();
    }

    public void setTagBackground(GradientDrawable drawable) {
        setBackground(drawable);
    }

    private View.OnClickListener clickListener = new BaseClickListener() {
        @Override
        public void onViewClick(View v) {
            // after a load error only a toast is shown instead of the dialog
            if (disabled) {
                showToast();
                return;
            }
            // The dialog uses the context that AdContextUtils.getValidContext returns, not this
            // view's own context. Each tap builds a new dialog from the current adId and adInfo,
            // so a tap before bindAd passes nulls.
            Context validContext = AdContextUtils.getValidContext(getContext());
            AdInfoDialog dialog = new AdInfoDialog(validContext);
            dialog.withAdId(adId).withAdData(adInfo)
                    .withDismissListener(innerDismissListener)
                    .withShowListener(innerShowListener)
                    .withLoadErrorListener(loadErrorListener)
                    .showDialog();
        }
    };
    private void showToast() {
        Toast toast = Toast.makeText(getContext(), decrypt_string.decrypt(new int[]{45876,119339,81686,119708,116144,123129,76476,85048,123129,76476,126662,130366,119185}),
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private DialogInterface.OnShowListener innerShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            showing = true;
            // The caller's listener is optional, and the flag above is updated either way.
            if (userShowListener != null) {
                userShowListener.onShow(dialog);
            }
        }
    };
    private DialogInterface.OnDismissListener innerDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            showing = false;
            if (userDismissListener != null) {
                userDismissListener.onDismiss(dialog);
            }
        }
    };

    private OnLoadErrorListener loadErrorListener = new OnLoadErrorListener() {
        @Override
        public void onLoadError(String s) {
            disabled = true;
        }
    };


    private void initViews() {
        // The tag comes from a decrypt_string constant and is set before any child is added.
        setTag(decrypt_string.decrypt(new int[]{56287,185,186,186,187,189,190,188,180}));
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dp2px(getContext(), 4f);
        int padding_vertical = DensityUtils.dp2px(getContext(), 2f);
        setPadding(padding, padding_vertical, padding, padding_vertical);

        titleView = new TextView(getContext());
        titleView.setMaxLines(1);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        titleView.setTextColor(textColor);
        addView(titleView, new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        arrowView = new ImageView(getContext());
        // The arrow stays hidden until applyContent finds extra ads on the bound ad.
        arrowView.setVisibility(GONE);
        arrowView.setScaleType(ImageView.ScaleType.FIT_XY);
        String picture_name = decrypt_string.decrypt(new int[]{54038,96,127,96,121,73,123,121,114,99,122,115,73,112,115,115,114,116,119,117,125,73,119,100,100,121,97,73,114,121,97,120,56,102,120,113});
        arrowView.setImageDrawable(BitmapUtils.getDrawable(getContext(), picture_name));
        LayoutParams arrowLP = new LayoutParams(
                DensityUtils.dp2px(getContext(), 6.5f), DensityUtils.dp2px(getContext(), 3.73f));
        arrowLP.leftMargin = DensityUtils.dip2px(getContext(), 2f);
        // The arrow is 6.5 by 3.73 dp with a 2 dp gap after the title. It is added after the
        // title, and any logo is later inserted at index 0, ahead of both.
        addView(arrowView, arrowLP);

        setOnClickListener(clickListener);
        // The corners are null here, and setBarBackground or setRoundBackground can replace this
        // drawable later.
        setRoundBackground(backgroundColor, null);
    }

    private void loadLogo() {
        // Returns without doing anything if bindAd has not stored an ad yet.
        if (adInfo == null) {
            return;
        }
        // The logo is first looked up in the disk cache by the ad's sign and is only loaded
        // through ImageLoader2 if it is not there.
        Bitmap logo = DiskCacheManager.getInstance().getBitmap(adInfo.getAdSign());
        if (logo == null) {
            ImageLoader2.getInstance().load(adInfo.getAdSign(), new ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    refreshContent(bitmap, adInfo.getAdToken(), adInfo.getSubtitle());
                }

                @Override
                public void onBytesLoaded(String url, byte[] bytes, File file) {
                    // BitmapFactory.decodeByteArray returns null for bytes it cannot decode, which
                    // leads to the same no-logo branch of applyContent as onError.
                    refreshContent(BitmapFactory.decodeByteArray(bytes, 0, bytes.length), adInfo.getAdToken(), adInfo.getSubtitle());
                }

                @Override
                public void onError(VivoAdError error) {
                    // A failed load still refreshes the bar, showing the token and title without a
                    // logo.
                    refreshContent(null, adInfo.getAdToken(), adInfo.getSubtitle());
                }
            });
        } else {
            refreshContent(logo, adInfo.getAdToken(), adInfo.getSubtitle());
        }
    }

    /**
     * This has the same effect as setContent, since both hand off to applyContent.
     */
    public void refreshContent(Bitmap logo, String token, String title) {
        applyContent(logo, token, title);
    }

    public void bindAd(AdData adData, String adId, DialogInterface.OnShowListener showListener, DialogInterface.OnDismissListener dismissListener) {
        // A null ad keeps the earlier ad, id and listeners.
        if (adData == null) {
            return;
        }
        this.userShowListener = showListener;
        this.userDismissListener = dismissListener;
        this.adId = adId;
        adInfo = adData;
        // This runs last so that loadLogo and its callbacks read the adInfo set just above.
        loadLogo();
    }

    public void applyContent(Bitmap logo, String token, String title) {

        if (title == null) {
            // A null title is replaced by a decrypt_string default so that the length check below
            // cannot fail.
            title = decrypt_string.decrypt(new int[]{40698});
        }

        // without a logo the token is shown in front of the title
        if (logo == null) {
            if (!TextUtils.isEmpty(token)) {
                title = token + title;
            }

            if (logoView != null) {
                logoView.setVisibility(GONE);
            }
        } else {
            // The logo view is made once, on the first non-null logo, as an 11 dp square at index
            // 0 with a 3 dp right margin. Later calls only swap its bitmap or hide it.
            if (logoView == null) {
                int size = DensityUtils.dp2px(getContext(), 11f);
                logoView = new ImageView(getContext());
                logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                LayoutParams params = new LayoutParams(size, size);
                params.rightMargin = DensityUtils.dp2px(getContext(), 3f);
                addView(logoView, 0, params);
            }

            logoView.setImageBitmap(logo);
            logoView.setVisibility(VISIBLE);
        }

        int maxLen = 10;
        // Cutting happens after the token is prefixed: a 4-character token and an 8-character
        // title make 12 characters, which become the first 10 plus a decrypt_string suffix.
        if (title.length() > maxLen) {
            title = title.substring(0, maxLen) + decrypt_string.decrypt(new int[]{30259,29,29,29});
        }
        titleView.setText(title);

        // The arrow shows only when the bound ad has at least one extra ad. If no ad is bound, for
        // example when setContent is called before bindAd, it stays hidden.
        if (adInfo != null && adInfo.getExtraAds() != null && adInfo.getExtraAds().size() > 0) {
            arrowView.setVisibility(VISIBLE);
        } else {
            arrowView.setVisibility(GONE);
        }
    }

    /**
     * Size in dp and colour of the label text.
     */
    public void setTextSizeAndColor(int textSize, int color) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        titleView.setTextColor(color);
    }

    public void setBarBackground(int color, float[] corners) {
        setRoundBackground(color, corners);
    }

    public void setContent(Bitmap logo, String token, String title) {
        applyContent(logo, token, title);
    }

    /**
     * Each call makes a new GradientDrawable, replacing any background set by setTagBackground.
     * The corners array goes straight to setCornerRadii, which takes an x and y radius for each of
     * the four corners.
     */
    public void setRoundBackground(int color, float[] corners) {
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(color);
        backgroundDrawable.setCornerRadii(corners);
        setBackground(backgroundDrawable);
    }
}
