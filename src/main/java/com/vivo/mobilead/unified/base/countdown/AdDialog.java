/*
 * Shows a fixed-width rounded card in a dialog window with a heading, an app icon, the app name
 * and description, an install button and a cancel link. All of these are built once by initView
 * during construction. bindAdData fills them from an AdData, loading the icon asynchronously and
 * wiring the install button. setScene must be called before bindAdData because the scene is read
 * there, while bindClickListener and setTimestamp supply the values that clicks use. The dialog is
 * the OnTouchListener for its touchable views and records ACTION_UP coordinates, which each click
 * packs into a ClickInfo. Every click forwards a code (503 install, 504 cancel, 505 card or icon)
 * to the DialogClickListener, reports through ReportManager and dismisses the dialog.
 */
package com.vivo.mobilead.unified.base.countdown;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AppInfo;
import com.vivo.ad.appinfo.DrawableFactory;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.info.AdModelInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.unified.base.bridge.AWClickListener;
import com.vivo.mobilead.unified.base.adview.ButtonAdView;
import com.vivo.mobilead.unified.base.adview.NativeJumpClickFrameView;
import com.vivo.mobilead.unified.base.adview.CheckedClickView;
import com.vivo.mobilead.unified.base.countdown.dialog.DialogView;
import com.vivo.mobilead.unified.base.countdown.dialog.listener.DialogClickListener;
import com.vivo.mobilead.unified.base.countdown.dialog.model.ClickInfo;
import com.vivo.mobilead.util.AdCopyHelper;
import com.vivo.mobilead.util.AdTextUtils;
import com.vivo.mobilead.util.AdUtils2;
import com.vivo.mobilead.util.ColorUtils2;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DialogBackgrounds;
import com.vivo.mobilead.util.ReportManager;
import com.vivo.mobilead.util.TextHelper;
import com.vivo.mobilead.util.image.loader.ImageLoader2;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

public class AdDialog extends Dialog implements DialogView<AdData>, View.OnTouchListener {
    private DialogClickListener clickListener;
    /**
     * Stays null until bindAdData receives non-null data; the card and icon click handlers check
     * it before acting.
     */
    private AdData adData = null;
    /**
     * Passed to ReportManager on click and cancel; it stays 0 if setTimestamp is never called.
     */
    private long timestamp;
    /**
     * Only the value 1 triggers AdCopyHelper button setup, and only at the moment bindAdData runs.
     */
    private int scene;
    private TextView titleView;
    /**
     * Default heading used by createTitleView; setTitle later replaces the displayed text but not
     * this field.
     */
    private String titleText = decrypt_string.decrypt(new int[]{32336, 69353, 77739, 73049, 125694, 98652, 66715, 76907, 130535, 74183, 75526, 77025});

    private NativeJumpClickFrameView imageView;
    private TextView adTitleView;
    private TextView adDescView;
    private CheckedClickView installButton;
    private String installText = decrypt_string.decrypt(new int[]{50420, 111693, 103695, 106365, 85041});
    private TextView cancelView;
    private String cancelText = decrypt_string.decrypt(new int[]{27549, 65558, 78928, 70182, 79005});

    private Context context;
    /**
     * Fixed at construction; selects a smaller icon, tighter margins and side margins on the
     * heading, and makes refreshText take effect.
     */
    private boolean compact;

    /**
     * Vertical card that holds every child view and is itself clickable as a whole.
     */
    private ButtonAdView rootLayout = null;

    public AdDialog(Context context, boolean compact) {
        super(context);
        this.context = context;
        this.compact = compact;
        initView();
    }

    @Override
    public void dismiss() {
        // Every click path calls dismiss, so the install button is released whichever way the
        // dialog closes through this method.
        super.dismiss();
        if (installButton != null) {
            installButton.release();
        }
    }

    /**
     * Written only by onTouch on ACTION_UP, so despite their names these hold release positions;
     * they read 0 until the first release.
     */
    private int downX, downY;
    private int rawDownX, rawDownY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getX and getY are relative to the view the listener is attached to, and the raw values
        // are screen positions. The listener runs before that view's own click handling, so the
        // values are set before onClick reads them.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            downX = (int) event.getX();
            downY = (int) event.getY();
            rawDownX = (int) event.getRawX();
            rawDownY = (int) event.getRawY();
        }

        // Returning false leaves the touch unconsumed, so the view's own click listener still
        // fires.
        return false;
    }

    @Override
    public void setScene(int scene) {
        this.scene = scene;
    }

    @Override
    public void setTitle(String title) {
        // A null or empty title leaves the current heading unchanged.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(title);
        // The split uses the last occurrence of the marker. For example, with the marker at index
        // 6 in a 10-character title, characters 0 to 5 take the first colour and 6 to 9 the
        // second; without the marker, the whole title takes the first colour.
        int keyIndex = title.lastIndexOf(decrypt_string.decrypt(new int[]{8788, 97026, 94437}));
        if (keyIndex == -1) {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(decrypt_string.decrypt(new int[]{16464, 115, 97, 103, 97, 102, 97, 102}))), 0, title.length(),
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(decrypt_string.decrypt(new int[]{16464, 115, 97, 103, 97, 102, 97, 102}))), 0, keyIndex, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(decrypt_string.decrypt(new int[]{54960, 147, 246, 131, 131, 137, 129, 243}))), keyIndex, title.length(),
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        titleView.setText(builder);
    }

    /**
     * Uses one line with an end ellipsis and 15dp side margins, so a long description is truncated
     * inside the card.
     */
    private void createDescView() {
        adDescView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtils.dip2px(context, 10);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.leftMargin = layoutParams.rightMargin = DensityUtils.dip2px(context, 15);
        adDescView.setLayoutParams(layoutParams);
        adDescView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{31435, 232, 253, 253, 253, 253, 253, 253})));
        adDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        adDescView.setLines(1);
        adDescView.setEllipsize(TextUtils.TruncateAt.END);
        rootLayout.addView(adDescView, layoutParams);
    }

    private void createAdTitleView() {
        adTitleView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtils.dip2px(context, 13.333333f);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        adTitleView.setLayoutParams(layoutParams);
        adTitleView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{25841, 210, 194, 194, 194, 194, 194, 194})));
        adTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
        adTitleView.setEllipsize(TextUtils.TruncateAt.END);
        // These margins are set on the same params object that is passed to addView below, so they
        // still apply even though setLayoutParams ran earlier.
        layoutParams.leftMargin = layoutParams.rightMargin = DensityUtils.dip2px(context, 15);
        adTitleView.setLines(1);
        adTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        rootLayout.addView(adTitleView, layoutParams);
    }

    private void createCancelView() {
        cancelView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The two checks are exclusive: 20dp top margin normally, 15dp in compact mode.
        if (!compact) {
            layoutParams.topMargin = DensityUtils.dip2px(context, 20);
        }
        if (compact) {
            layoutParams.topMargin = DensityUtils.dip2px(context, 15);
        }
        layoutParams.bottomMargin = DensityUtils.dip2px(context, 20);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        cancelView.setLayoutParams(layoutParams);
        cancelView.setText(cancelText);
        cancelView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{25681, 114, 103, 103, 103, 103, 103, 103})));
        cancelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        cancelView.setTypeface(Typeface.DEFAULT_BOLD);
        // No params are passed here, so the view keeps the ones set through setLayoutParams above.
        rootLayout.addView(cancelView);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a bound listener the tap does nothing and the dialog stays open, since
                // touches outside it are also disabled.
                if (clickListener != null) {
                    ClickInfo clickInfo = new ClickInfo(rawDownX, rawDownY, downX, downY);
                    // Code 504 marks a cancel. The report is sent and the dialog dismissed only
                    // after the listener has been called.
                    clickListener.onClick(v, 504, clickInfo, ((AdModelInfo) null).clickExtra);
                    ReportManager.getInstance().reportCancel(timestamp);
                    dismiss();
                }
            }
        });
        cancelView.setOnTouchListener(this);
    }

    private void createInstallButton() {
        installButton = new CheckedClickView(context);
        installButton.initStyle();
        installButton.setInstallText(installText);
        int installWidth = DensityUtils.dp2px(context, 206.66667f);
        int installHeight = DensityUtils.dp2px(context, 46);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(installWidth, installHeight);
        if (!compact) {
            layoutParams.topMargin = DensityUtils.dip2px(context, 20);
        }
        if (compact) {
            layoutParams.topMargin = DensityUtils.dip2px(context, 15);
        }
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        rootLayout.addView(installButton, layoutParams);
    }

    private void createImageView() {
        imageView = new NativeJumpClickFrameView(context, DensityUtils.dip2px(context, 12));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        int size;
        // The square icon is about 57dp in compact mode and about 67dp otherwise.
        if (compact) {
            size = DensityUtils.dip2px(context, 57.142857f);
        } else {
            size = DensityUtils.dip2px(context, 66.666664f);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = DensityUtils.dip2px(context, 15);
        rootLayout.addView(imageView, layoutParams);
        // Registers the dialog as touch listener so the icon's release position is recorded before
        // its click runs.
        imageView.setOnTouchListener(this);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click needs a listener, bound data and AdUtils2.isAreaClickable; otherwise
                // it is ignored and the dialog stays open.
                if (clickListener != null && adData != null && AdUtils2.isAreaClickable(adData)) {
                    String jumpUrl;
                    int areaID = 0;
                    // The area id and jump value come from NativeManager for the clicked view. If
                    // either call throws, the area stays 0 and a fallback string is used;
                    // String.valueOf turns a null jump into "null".
                    try {
                        areaID = NativeManager.getInstance().getArea(v);
                        jumpUrl = String.valueOf(NativeManager.getInstance().handlerJump(v));
                    } catch (Throwable e) {
                        jumpUrl = decrypt_string.decrypt(new int[]{21003});
                    }
                    ClickInfo clickInfo = new ClickInfo(rawDownX, rawDownY, downX, downY, areaID, jumpUrl);
                    // Code 505 is shared by icon and whole-card clicks.
                    clickListener.onClick(v, 505, clickInfo, ((AdModelInfo) null).clickExtra);
                    ReportManager.getInstance().reportClick(timestamp);
                    dismiss();
                }
            }
        });
    }

    private void createTitleView() {
        titleView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = DensityUtils.dip2px(context, 20);
        if (compact) {
            layoutParams.leftMargin = layoutParams.rightMargin = DensityUtils.dip2px(context, 20);
        }
        titleView.setLayoutParams(layoutParams);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        SpannableStringBuilder builder = new SpannableStringBuilder(titleText);
        // Unlike setTitle, the default heading is split at the first occurrence of its marker.
        int keyIndex = titleText.indexOf(decrypt_string.decrypt(new int[]{47726, 123704, 125151}));
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(decrypt_string.decrypt(new int[]{63220, 215, 197, 195, 197, 194, 197, 194}))), 0, keyIndex, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(decrypt_string.decrypt(new int[]{18555, 88, 61, 72, 72, 66, 74, 56}))), keyIndex, titleText.length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(builder);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        rootLayout.addView(titleView, layoutParams);
    }

    private void initView() {
        // Window features must be requested before setContentView adds content, so this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(DialogBackgrounds.create(context));
        }
        rootLayout = new ButtonAdView(context);
        // The card is 304dp wide, and its height wraps its children.
        int width = DensityUtils.dip2px(context, 304);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        rootLayout.setLayoutParams(layoutParams);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackground(DrawableFactory.createRoundedBackground(getContext(), 30, decrypt_string.decrypt(new int[]{52287, 28, 122, 9, 121, 121, 121, 121, 121, 121})));
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.addView(rootLayout);
        setContentView(frameLayout);
        // Taps outside the card do not close the dialog, so the cancel link is the in-card way
        // out.
        setCanceledOnTouchOutside(false);
        // The creation order fixes the vertical order: heading, icon, app name, description,
        // install button, cancel link.
        createTitleView();
        createImageView();
        createAdTitleView();
        createDescView();
        createInstallButton();
        //创建取消
        createCancelView();

        // Makes the whole card tappable with the same logic and code 505 as the icon.
        rootLayout.setOnTouchListener(this);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && adData != null && AdUtils2.isAreaClickable(adData)) {
                    String jumpUrl;
                    int areaID = 0;
                    try {
                        areaID = NativeManager.getInstance().getArea(v);
                        jumpUrl = String.valueOf(NativeManager.getInstance().handlerJump(v));
                    } catch (Throwable e) {
                        jumpUrl = decrypt_string.decrypt(new int[]{34744});
                    }
                    ClickInfo clickInfo = new ClickInfo(rawDownX, rawDownY, downX, downY, areaID, jumpUrl);
                    clickListener.onClick(v, 505, clickInfo, ((AdModelInfo) null).clickExtra);
                    ReportManager.getInstance().reportClick(timestamp);
                    dismiss();
                }
            }
        });
    }

    @Override
    public void bindDismissListener(OnDismissListener dismissListener) {
        // Forwards to the Dialog's own dismiss listener slot, replacing any earlier one.
        setOnDismissListener(dismissListener);
    }

    @Override
    public void bindShowListener(OnShowListener showListener) {
        setOnShowListener(showListener);
    }

    @Override
    public void bindClickListener(DialogClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void bindAdData(AdData adData) {
        // Null data is ignored, so views and state from any earlier binding remain.
        if (adData == null) {
            return;
        }
        this.adData = adData;
        if (imageView != null) {
            ImageLoader2.getInstance().load(AdTextUtils.getIconUrl(this.adData), new ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(String id, final Bitmap bitmap) {
                    // Image callbacks post their view updates to rootLayout's queue so they run on
                    // the view's UI thread; a null bitmap leaves the icon unchanged.
                    rootLayout.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (bitmap != null) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                }

                @Override
                public void onBytesLoaded(String url, final byte[] bytes, final File file) {
                    super.onBytesLoaded(url, bytes, file);
                    rootLayout.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // The GIF path is used when either raw bytes or a file is available,
                            // and it applies the overlay colour before the data.
                            if (bytes != null || file != null) {
                                imageView.setGifRoundWithOverlayColor(ColorUtils2.parseColor(decrypt_string.decrypt(new int[]{27381, 214, 176, 195, 179, 179, 179, 179, 179, 179})));
                                imageView.setGifData(bytes, file);
                            }
                        }
                    });
                }
            });
        }

        // App info supplies the name and description first, with material as the fallback. If the
        // title is still empty, the app-detail title is used. For example, with no app info and an
        // empty material title, the detail title shows while the description stays from material.
        AppInfo appInfo = adData.getAppInfo();
        String appTitle = decrypt_string.decrypt(new int[]{557});
        String appDesc = appTitle;

        if (appInfo != null) {
            appTitle = adData.getAppInfo().getAppName();
            appDesc = adData.getAppInfo().getDescription();
        } else {
            if (adData.getMaterial() != null) {
                appTitle = adData.getMaterial().getTitle();
                appDesc = adData.getMaterial().getDescription();
            }
        }
        if (TextUtils.isEmpty(appTitle) && adData.getAppDetail() != null) {
            appTitle = adData.getAppDetail().getTitle();
        }
        adTitleView.setText(appTitle);
        adDescView.setText(appDesc);


        // The button's text and state are derived from the bound data before styling is applied.
        installButton.setText(this.adData);
        installButton.updateState();
        installButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        installButton.setTypeface(Typeface.DEFAULT_BOLD);
        installButton.setOnAWClickListener(new AWClickListener() {
            @Override
            public void onClick(View v, AdClickInfo adClickInfo) {
                // Needs a listener, bound data and a non-null AdClickInfo. The area id, jump URL
                // and extra come from the button's click info, sent with code 503.
                if (clickListener != null && AdDialog.this.adData != null && adClickInfo != null) {
                    ClickInfo clickInfo = new ClickInfo(rawDownX, rawDownY, downX, downY, adClickInfo.areaId, adClickInfo.jumpUrl);
                    clickListener.onClick(v, 503, clickInfo, adClickInfo.clickExtra);
                    ReportManager.getInstance().reportClick(timestamp);
                    dismiss();
                }
            }
        });
        // Records the install button's release position, which the click handler above packs into
        // its ClickInfo.
        installButton.setOnTouchListener(this);
        if (scene == 1) {
            AdCopyHelper.setupButton(getContext(), 1, this.adData, installButton);
        }

    }

    /**
     * Read at click time, so it can be set any time before the user taps.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;

    }

    @Override
    public void refreshText() {
        // Only compact mode changes anything: the description is replaced by colored text built by
        // TextHelper, overwriting what bindAdData set; otherwise this is a no-op.
        if (compact) {
            adDescView.setText(TextHelper.buildColoredText(decrypt_string.decrypt(new int[]{7225, 93312, 85442, 82502, 84083, 106382, 82862, 83311, 85640}),
                    decrypt_string.decrypt(new int[]{50640, 105606, 104289}),
                    decrypt_string.decrypt(new int[]{8295, 68, 94, 94, 94, 94, 94, 94}),
                    decrypt_string.decrypt(new int[]{16267, 168, 205, 184, 184, 178, 186, 200})));
        }
    }
}
