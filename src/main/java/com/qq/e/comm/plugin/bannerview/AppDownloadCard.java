/*
 * Builds and runs a vertical download-confirmation card shown inside an owner dialog, with an
 * app-info row, a details section with underlined links, and a bottom action button that can have
 * a cancel link under it. The constructor turns fixed dp sizes into pixels and builds the three
 * sections in order. When the check result says the download is tracked, it also registers with
 * ApkManagerProxy, so that onStatusChanged rewrites the button text and closes the dialog at 100
 * percent. When the cancel link is present, onShown starts a countdown that updates the button
 * every second, pauses while the app is in the background or after onLaunched, and on finish fires
 * the same click listener as the button. onDismissed tears down the countdown, the foreground
 * listener and the status registration, and bindClickListener must run after construction because
 * it uses views built by initLayout.
 */
package com.qq.e.comm.plugin.bannerview;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.apkmanager.ApkManagerProxy;
import com.qq.e.comm.plugin.apkmanager.status.ApkInstallChecker;
import com.qq.e.comm.plugin.apkmanager.status.ApkStatusListener;
import com.qq.e.comm.plugin.image.ImageLoader;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.ad.model.AppInfo;
import com.qq.e.comm.plugin.popup.LogoView;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.CountDownHelper;
import com.qq.ads.comm.plugin.util.DensityUtil2;
import com.qq.ads.comm.plugin.util.ForegroundMonitor;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ResourceUtil;

import java.util.Locale;

/**
 * Acts as a PromptCallback for the detail prompt and as an ApkStatusListener for download progress
 * on posId.
 */
public class AppDownloadCard extends BaseDialogView implements PromptTextView.PromptCallback, ApkStatusListener {
  private static final String TAG2 = "h";
  private final Context context;
  private final AdInfo adData;
  private final AppInfo appInfo;
  private final String posId;
  private final boolean showCancel;
  private final int countdownSeconds;

  /**
   * Decided once in the constructor, so registerListener there and unregisterListener in
   * onDismissed always run as a pair.
   */
  private final boolean registered;
  private final int dividerHeight;
  private final int smallMargin;
  private final int iconRadius;
  private final int paddingLarge;
  private final int padding;
  private final int rowHeight;
  private final int buttonHeight;
  private final int topMargin;
  /**
   * 85dp equals the cancel link's 64dp top margin plus its 21dp row height, so the link fits
   * exactly below the 48dp button.
   */
  private final int cardHeightWithCancel;
  private final int iconSize;
  /**
   * 104dp equals the 88dp icon width plus the 16dp left margin of the name text, so the bottom
   * text lines up with the name and detail lines.
   */
  private final int textIndent;
  private final int bottomSectionHeight;
  private ForegroundMonitor.VisibilityListener appStateListener;
  private TextView titleView;
  private TextView cancelView;
  private View.OnClickListener clickListener;
  private CountDownHelper countDownHelper;
  /**
   * Set by onLaunched and cleared by onCancel, so that returning to the foreground does not resume
   * a countdown that the prompt deliberately paused.
   */
  private boolean paused = false;

  /**
   * checkResult is only used to decide whether to listen for download status, and posId (the bid
   * info's package name) is the key used for that listener.
   */
  public AppDownloadCard(Context context, ActionDialog owner, AdInfo adData,
      boolean showCancel, int countdownSeconds, int checkResult) {
    super(context, owner);
    this.context = context;
    this.adData = adData;
    this.appInfo = adData.getBidInfo().getParent();
    this.posId = adData.getBidInfo().getPackageName();
    this.showCancel = showCancel;
    this.countdownSeconds = countdownSeconds;
    this.registered = ApkInstallChecker.isDownloadTracked(checkResult);

    // Every dimension must be assigned before initLayout runs, because the section builders read
    // these final fields.
    this.dividerHeight = (int) DensityUtil2.toPixels(context, 0.5f);
    this.smallMargin = DensityUtil2.dpToPx(context, 4);
    this.iconRadius = DensityUtil2.dpToPx(context, 12);
    this.paddingLarge = DensityUtil2.dpToPx(context, 16);
    this.padding = DensityUtil2.dpToPx(context, 20);
    this.rowHeight = DensityUtil2.dpToPx(context, 21);
    this.buttonHeight = DensityUtil2.dpToPx(context, 48);
    this.topMargin = DensityUtil2.dpToPx(context, 64);
    this.cardHeightWithCancel = DensityUtil2.dpToPx(context, 85);
    this.iconSize = DensityUtil2.dpToPx(context, 88);
    this.textIndent = DensityUtil2.dpToPx(context, 104);
    this.bottomSectionHeight = DensityUtil2.dpToPx(context, 146);
    initLayout();
    // Registration happens after the layout exists, because a status callback calls setButtonText
    // on the button created in addDownloadSection.
    if (registered) {
      ApkManagerProxy.getInstance().registerListener(posId, this);
    }
  }

  /**
   * Produces the shared grey 14sp style used for every label in the details section.
   */
  private TextView createTextView(CharSequence text) {
    TextView labelView = new TextView(context);
    labelView.setText(text);
    labelView.setTextColor(0xFF999999);
    labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    return labelView;
  }

  /**
   * Places a full-width hairline at an absolute dp offset from the top of the FrameLayout, since
   * children of a FrameLayout are positioned only by margins.
   */
  private void addDivider(FrameLayout container, float topMarginDp) {
    View view = new View(context);
    view.setBackgroundColor(0xFFE6E6E7);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        dividerHeight
    );
    params.gravity = Gravity.TOP;
    params.setMargins(0, (int) DensityUtil2.toPixels(context, topMarginDp), 0, 0);
    container.addView(view, params);
  }

  /**
   * Gives each label a fixed 21dp row at the given dp offset, so the caller's offsets (20, 75,
   * 100) must be spaced at least 21dp apart to avoid overlap.
   */
  private void addLabel(FrameLayout container, TextView labelView, float topMarginDp) {
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        rowHeight);
    params.gravity = Gravity.TOP | Gravity.LEFT;
    params.setMargins(0, (int) DensityUtil2.toPixels(context, topMarginDp), 0, 0);
    container.addView(labelView, params);
  }

  /**
   * Builds the bottom block last, so it sits below the weighted details section. Its height is
   * 85dp with the cancel link and 48dp without it.
   */
  private void addDownloadSection() {
    FrameLayout downloadSection = new FrameLayout(context);
    // The borderless style avoids the default button background, which is replaced below by the
    // rounded drawable.
    button = new Button(context, null, android.R.attr.borderlessButtonStyle);
    button.setAllCaps(false);
    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    button.setTextColor(0xFFFFFFFF);
    button.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    button.setPadding(0, 0, 0, 0);
    button.setGravity(Gravity.CENTER);
    GradientDrawable buttonBgDrawable = new GradientDrawable();
    // A radius of half the height gives a pill shape: 48dp high gives a 24dp corner radius.
    buttonBgDrawable.setCornerRadius(buttonHeight / 2f);
    buttonBgDrawable.setColor(0xFF3185FC);
    button.setBackgroundDrawable(buttonBgDrawable);

    FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        buttonHeight);
    buttonParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    downloadSection.addView(button, buttonParams);
    // cancelView stays null when showCancel is false, and bindClickListener, handleClick and the
    // countdown all rely on that same flag.
    if (showCancel) {
      cancelView = new TextView(context);
      cancelView.setText(decrypt_string.decrypt(new int[]{
          37482, 115132, 131042, 70528, 114882, 121953, 72983}));
      cancelView.setTextColor(0xFF999999);
      cancelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT,
          rowHeight);
      params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
      params.setMargins(0, topMargin, 0, 0);
      downloadSection.addView(cancelView, params);
    }

    int downloadSectionHeight = showCancel ? cardHeightWithCancel : buttonHeight;
    LinearLayout.LayoutParams outerParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        downloadSectionHeight);
    // Weight 0 keeps this block at its fixed height, while the details section above takes any
    // extra space.
    outerParams.weight = 0f;
    addView(downloadSection, outerParams);
  }

  /**
   * Lays out an 88dp-tall row: the rounded icon on the left, name and detail text starting at the
   * icon's right edge, a formatted line pinned to the bottom, and a 16dp image in the top-right
   * corner.
   */
  private void addAppInfoSection() {
    FrameLayout appInfoSection = new FrameLayout(context);

    LogoView appIconView = new LogoView(context);
    appIconView.setRadius(iconRadius);
    appInfoSection.addView(appIconView, new FrameLayout.LayoutParams(iconSize, iconSize));
    // The icon is loaded asynchronously into the LogoView that was already added, so the row does
    // not wait for the image.
    ImageLoader.getInstance().load(adData.getIconUrl(), appIconView);

    LinearLayout textContainer = new LinearLayout(context);
    textContainer.setOrientation(LinearLayout.VERTICAL);

    TextView appNameView = new TextView(context);
    appNameView.setText(appInfo.getPackageName());
    appNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    // The name may wrap to two lines and then ends with an ellipsis, while the detail line below
    // is cut to one line.
    appNameView.setMaxLines(2);
    appNameView.setEllipsize(TextUtils.TruncateAt.END);
    appNameView.setTextColor(0xFF333333);
    appNameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    nameParams.setMargins(paddingLarge, 0, paddingLarge, 0);
    nameParams.gravity = Gravity.TOP | Gravity.LEFT;
    textContainer.addView(appNameView, nameParams);

    TextView appNameDetailsView = new TextView(context);
    appNameDetailsView.setText(appInfo.getAppName());
    appNameDetailsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    appNameDetailsView.setMaxLines(1);
    appNameDetailsView.setEllipsize(TextUtils.TruncateAt.END);
    appNameDetailsView.setTextColor(0xFF999999);

    LinearLayout.LayoutParams nameDetailsParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        paddingLarge);
    nameDetailsParams.setMargins(paddingLarge, smallMargin, paddingLarge, 0);
    nameDetailsParams.gravity = Gravity.TOP | Gravity.LEFT;
    textContainer.addView(appNameDetailsView, nameDetailsParams);
    FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    // The left margin equals iconSize, so the text column begins exactly where the icon ends.
    containerParams.setMargins(iconSize, 0, paddingLarge, 0);
    containerParams.gravity = Gravity.TOP | Gravity.LEFT;
    appInfoSection.addView(textContainer, containerParams);

    // Shows a formatted string built from appInfo.getIconUrl(), indented by textIndent and
    // anchored to the bottom of the row.
    TextView appIconUrlView = new TextView(context);
    appIconUrlView.setText(String.format(Locale.getDefault(),
        decrypt_string.decrypt(new int[]{9738, 87106, 82214, 95741, 42, 42, 47, 121}),
        appInfo.getIconUrl()));
    appIconUrlView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    appIconUrlView.setTextColor(0xFF999999);
    FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        paddingLarge);
    textParams.setMargins(textIndent, 0, paddingLarge, 0);
    textParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
    appInfoSection.addView(appIconUrlView, textParams);

    // imageView is an inherited field, assigned here so the base class can reach the top-right
    // indicator.
    imageView = new ImageView(context);
    imageView.setImageBitmap(ResourceUtil.decodeBitmap(decrypt_string.decrypt(new int[]{
        51988, 125, 66, 86, 91, 70, 99, 36, 95, 83, 115, 123, 85, 85, 85, 85, 90, 71, 65, 124, 81,
        65, 115, 85, 85, 85, 87, 85, 85, 85, 85, 85, 115, 87, 85, 77, 85, 85, 85, 86, 110, 113, 122,
        102, 36, 85, 85, 85, 85, 85, 76, 90, 71, 70, 36, 93, 85, 102, 103, 32, 119, 34, 69, 85, 85,
        85, 67, 66, 94, 70, 81, 82, 65, 67, 81, 114, 90, 37, 45, 82, 96, 115, 110, 85, 69, 86, 121,
        85, 114, 87, 35, 65, 71, 121, 91, 112, 38, 115, 38, 110, 71, 78, 115, 94, 115, 115, 121, 71,
        64, 101, 124, 91, 36, 110, 45, 124, 93, 121, 119, 124, 76, 81, 64, 127, 93, 92, 86, 98, 114,
        38, 78, 77, 123, 126, 110, 126, 109, 59, 38, 82, 109, 68, 115, 68, 125, 32, 85, 103, 91, 110,
        124, 114, 59, 87, 110, 87, 91, 32, 38, 96, 66, 66, 70, 36, 85, 39, 91, 101, 34, 92, 127, 101,
        97, 126, 96, 118, 34, 69, 99, 124, 108, 89, 103, 117, 119, 38, 35, 117, 45, 68, 113, 118, 113,
        102, 93, 80, 67, 63, 127, 119, 93, 44, 64, 77, 68, 85, 127, 86, 114, 87, 126, 82, 90, 65, 32,
        113, 93, 59, 64, 99, 98, 93, 122, 33, 88, 95, 65, 45, 113, 115, 82, 88, 101, 81, 99, 85, 97,
        109, 38, 85, 86, 108, 80, 102, 119, 85, 115, 77, 100, 33, 70, 37, 110, 114, 37, 86, 39, 121,
        78, 66, 71, 68, 69, 86, 36, 94, 70, 87, 108, 119, 87, 45, 115, 98, 120, 127, 87, 69, 69, 127,
        68, 85, 122, 93, 70, 37, 68, 86, 112, 69, 87, 101, 87, 81, 108, 32, 82, 119, 86, 92, 119, 119,
        86, 95, 85, 125, 127, 115, 94, 94, 99, 90, 125, 125, 90, 70, 99, 82, 125, 87, 81, 103, 88, 67,
        45, 37, 80, 65, 125, 118, 97, 123, 44, 96, 100, 97, 109, 113, 32, 82, 118, 123, 97, 103, 85,
        118, 126, 124, 35, 86, 70, 33, 124, 68, 127, 70, 95, 113, 80, 88, 85, 114, 113, 119, 33, 98,
        77, 68, 45, 87, 122, 110, 124, 91, 112, 103, 38, 87, 63, 80, 35, 96, 45, 97, 122, 64, 63, 32,
        112, 78, 89, 86, 113, 101, 113, 76, 36, 80, 124, 95, 85, 65, 97, 113, 100, 125, 87, 125, 85,
        81, 124, 34, 101, 80, 103, 101, 124, 78, 124, 114, 85, 87, 65, 45, 82, 86, 85, 81, 100, 32,
        71, 127, 93, 88, 109, 85, 122, 122, 93, 96, 32, 85, 100, 69, 93, 33, 109, 85, 38, 115, 94, 88,
        124, 93, 69, 69, 125, 122, 101, 67, 65, 37, 38, 76, 110, 67, 126, 119, 64, 102, 114, 76, 76,
        114, 92, 117, 39, 92, 77, 35, 66, 37, 114, 117, 34, 122, 120, 91, 125, 98, 36, 39, 64, 98, 92,
        103, 86, 45, 103, 68, 127, 77, 103, 59, 97, 125, 110, 88, 67, 65, 125, 122, 126, 82, 98, 82,
        125, 126, 86, 121, 87, 92, 109, 117, 65, 125, 65, 102, 59, 94, 102, 123, 70, 120, 69, 33, 36,
        33, 110, 103, 119, 44, 85, 112, 90, 101, 122, 65, 99, 127, 119, 103, 33, 80, 69, 85, 85, 85,
        85, 86, 94, 70, 65, 33, 81, 102, 127, 94, 115, 115, 115, 41, 41
    })));
    FrameLayout.LayoutParams downloadIndicatorParams = new FrameLayout.LayoutParams(
        paddingLarge,
        paddingLarge);
    downloadIndicatorParams.gravity = Gravity.TOP | Gravity.RIGHT;
    appInfoSection.addView(imageView, downloadIndicatorParams);

    LinearLayout.LayoutParams wrapperParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        iconSize);
    // A 20dp bottom margin separates this row from the details section.
    wrapperParams.bottomMargin = padding;
    wrapperParams.weight = 0f;
    addView(appInfoSection, wrapperParams);
  }

  /**
   * Fills a 146dp FrameLayout that receives the remaining vertical space: the link label at 20dp,
   * a divider at 65dp, and two value labels at 75dp and 100dp.
   */
  private void addPrivacySection() {
    FrameLayout privacySection = new FrameLayout(context);

    SpannableStringBuilder privacyText = new SpannableStringBuilder();
    // On API 21 and above, the three link pieces are appended as separately underlined spans with
    // a plain separator between them. On older versions, the same three pieces go through one
    // format string with no underline.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
      privacyText.append(decrypt_string.decrypt(new int[]{
          16051, 108579, 83826, 93692, 111901}), new UnderlineSpan(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      privacyText.append(decrypt_string.decrypt(new int[]{
          25188, 68, 68, 68, 68}));
      privacyText.append(decrypt_string.decrypt(new int[]{
          52552, 109067, 88856, 83630, 109965}), new UnderlineSpan(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      privacyText.append(decrypt_string.decrypt(new int[]{
          25188, 68, 68, 68, 68}));
      privacyText.append(decrypt_string.decrypt(new int[]{
          7024, 84463, 105357, 87483, 91581}), new UnderlineSpan(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    } else {
      privacyText.append(String.format(decrypt_string.decrypt(new int[]{
          8913, 244, 162, 241, 239, 241, 241, 241, 244, 162, 241, 239, 241, 241, 241, 244, 162, 241,
          239
      }),
          decrypt_string.decrypt(new int[]{
              16051, 108579, 83826, 93692, 111901}),
          decrypt_string.decrypt(new int[]{
              52552, 109067, 88856, 83630, 109965}),
          decrypt_string.decrypt(new int[]{
              7024, 84463, 105357, 87483, 91581})));
    }
    // Kept in titleView so that bindClickListener can make the whole link line clickable and
    // handleClick can recognise it.
    titleView = createTextView(privacyText);
    addLabel(privacySection, titleView, 20f);

    addDivider(privacySection, 65f);
    String signature = appInfo.getSignature();
    // Falls back to a fixed string when the signature is null or empty, so the label never shows a
    // blank value.
    if (TextUtils.isEmpty(signature)) {
      signature = decrypt_string.decrypt(new int[]{
          47531, 122497, 123052, 119267});
    }
    addLabel(privacySection, createTextView(
        String.format(decrypt_string.decrypt(new int[]{
            46283, 126412, 121987, 124732, 84945, 238, 184}), signature)), 75f);
    addLabel(privacySection, createTextView(
        String.format(decrypt_string.decrypt(new int[]{
            2103, 104501, 97567, 87619, 104371, 128813, 18, 68}), appInfo.getLabel())), 100f);

    LinearLayout.LayoutParams wrapperParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        bottomSectionHeight);
    wrapperParams.bottomMargin = padding;
    // Weight 1 makes this the only section that stretches, and it shrinks first if the card is
    // short of room.
    wrapperParams.weight = 1f;
    addView(privacySection, wrapperParams);
  }

  /**
   * Sets the button to the full count right away, because the first onTick arrives only after the
   * helper starts. It also hooks into foreground changes and starts a helper with countdownSeconds
   * × 1000 ms in total and a tick every 1000 ms.
   */
  private void startCountDown() {
    setButtonText(String.format(Locale.getDefault(),
        decrypt_string.decrypt(new int[]{
            60155, 102448, 113032, 107760, 91526, 71155, 222, 159, 136, 219, 114421, 92945, 112723,
            107760, 91526, 71154}),
        countdownSeconds));
    // Pause the countdown while the app is in the background
    appStateListener = new ForegroundMonitor.VisibilityListener() {
      @Override
      public boolean onForeground() {
        // Resumes only if the prompt has not paused the countdown, so coming back from the
        // background cannot override onLaunched.
        if (countDownHelper != null && !paused) {
          countDownHelper.resume();
        }
        return false;
      }

      @Override
      public boolean onBackground() {
        if (countDownHelper != null) {
          countDownHelper.pause();
        }
        return false;
      }
    };
    ForegroundMonitor.getInstance().addListener(appStateListener);
    (countDownHelper = new CountDownHelper(countdownSeconds * 1000L, 1000L) {
      @Override
      public void onTick(long milliSecond) {
        // Rounds up, so the label does not reach 0 early. For example, 2400 ms left shows 3, and
        // 1000 ms shows 1.
        int secondsLeft = (int) Math.ceil(milliSecond / 1000f);
        Logger2.debug(TAG2, String.format(decrypt_string.decrypt(new int[]{
            55577, 104333, 86168, 107577, 99872, 107406, 100619, 86712, 113903, 57, 60, 106, 106,
            53, 57, 60, 106, 116, 106}),
            secondsLeft, milliSecond));
        setButtonText(String.format(Locale.getDefault(),
            decrypt_string.decrypt(new int[]{
                51615, 111444, 105196, 100244, 83682, 79511, 186, 251, 236, 191, 105873, 84085, 105271,
                100244, 83682, 79510}),
            secondsLeft));
      }

      @Override
      public void onFinish() {
        Logger2.debug(TAG2, decrypt_string.decrypt(new int[]{
            56884, 102560, 87989, 107284, 98573, 107683, 101926, 87445, 113602, 106727, 113003,
            74040, 98612, 100351, 86511, 102225, 102463, 86345}));
        // Reports the timeout event before auto-clicking, so the event is logged even if the
        // dialog has already closed.
        StatReporter.report(1100927, ReportParams.of(adData));
        // Countdown over: act as if the download button was pressed
        if (owner != null && owner.isShowing()) {
          clickListener.onClick(button);
        }
      }
    }).start();
  }

  @Override
  void bindClickListener(View.OnClickListener clickListener) {
    super.bindClickListener(clickListener);
    this.clickListener = clickListener;
    titleView.setOnClickListener(clickListener);
    if (showCancel) {
      cancelView.setOnClickListener(clickListener);
    }
  }

  @Override
  void handleClick(View v) {
    // The link line opens the detail prompt with this card as its callback, so onLaunched and
    // onCancel can pause and resume the countdown.
    if (v == titleView) {
      Logger2.debug(TAG2, decrypt_string.decrypt(new int[]{
          3911, 82387, 100038, 94823, 86142, 95696, 86802, 95869, 82387, 100038, 94823, 99489, 94082,
          104242}));
      DownloadPromptHelper.launchDetail(adData, this);
    }
    else if (v == cancelView) {
      Logger2.debug(TAG2, decrypt_string.decrypt(new int[]{
          20690, 73286, 121171, 77298, 69611, 76357, 66308, 81242, 119096, 66170, 73433, 122799}));
      // Calling onDismissed stops the countdown, removes the foreground listener and unregisters
      // the status listener. After a cancel, download progress no longer updates the button, and
      // it keeps the fixed text set below.
      onDismissed();
      cancelView.setVisibility(View.GONE);
      setButtonText(decrypt_string.decrypt(new int[]{
          5836, 93191, 83391, 88263, 104881}));
      StatReporter.report(1100928, ReportParams.of(adData));
    }
  }

  @Override
  public void onStatusChanged(String url, int status, int progress, long fileSize) {
    if (progress == 100) {
      try {
        if (owner.isShowing()) {
          owner.dismiss();
        }
      } catch (Exception e) {
        // ignored
      }
    } else {
      String statusText;
      if (ApkInstallChecker.isPaused(status)) {
        statusText = decrypt_string.decrypt(new int[]{
            28496, 70071, 70077, 74075, 122925});
      } else {
        statusText = String.format(decrypt_string.decrypt(new int[]{
            47051, 129472, 80054, 129510, 227, 238, 175, 238, 238, 226}), progress);
      }
      setButtonText(statusText);
    }
  }

  @Override
  public void onCancel() {
    if (countDownHelper != null) {
      paused = false;
      countDownHelper.resume();
    }
  }

  @Override
  void onShown() {
    if (showCancel) {
      startCountDown();
    }
  }

  @Override
  public void onLaunched() {
    if (countDownHelper != null) {
      paused = true;
      countDownHelper.pause();
    }
  }

  @Override
  void onDismissed() {
    if (countDownHelper != null) {
      countDownHelper.cancel();
      countDownHelper = null;
    }
    if (appStateListener != null) {
      ForegroundMonitor.getInstance().removeListener(appStateListener);
      appStateListener = null;
    }
    if (registered) {
      ApkManagerProxy.getInstance().unregisterListener(posId, this);
    }
  }

  /**
   * Adds the sections in display order, top to bottom. The left, top and right padding are 20dp,
   * and the bottom padding is 16dp.
   */
  void initLayout() {
    setPadding(padding, padding, padding, paddingLarge);
    setOrientation(LinearLayout.VERTICAL);

    addAppInfoSection();
    addPrivacySection();
    addDownloadSection();
  }
}
