/*
 * Builds and shows a complaint sheet for an ad, anchored to the bottom of the screen. The
 * constructor reads a separator-joined setting into text/link pairs and adds one row for each
 * valid pair, then a complain row and a cancel row. show() wraps that prebuilt layout in a Dialog
 * and slides it up from the bottom. Tapping the complain row registers this object with the
 * callback dispatcher under the ad's load URL before launching, so a later event 10016 reaches the
 * ComplainListener. Any row tap, or a configuration change on the layout, dismisses the dialog.
 */
package com.qq.e.comm.plugin.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.ActivityUtil;
import com.qq.ads.comm.plugin.util.DensityUtil2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ShapeUtil;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.flow.ActivityLauncher;
import com.qq.e.comm.plugin.fs.cache.CallbackDispatcher;
import com.qq.e.comm.plugin.runtime.PluginManager;

public class ComplainDialog implements CallbackDispatcher.Listener {

  private final AdInfo ad;
  private final Activity activity;
  private Dialog dialog;
  /**
   * Flat array read as alternating entries: each even index is a row label and the following odd
   * index is its link.
   */
  private String[] items;
  /**
   * Load URL of the ad, used as the dispatcher key when registering for complaint events.
   */
  private final String adKey;
  private ComplainLayout contentLayout;
  private DialogInterface.OnDismissListener dismissListener;
  private ComplainListener listener;

  /**
   * With a null activity nothing is built and contentLayout stays null. show() then returns at
   * once, so such an instance never displays. The ad is dereferenced before the check, so it must
   * be non-null either way.
   */
  public ComplainDialog(Activity activity, AdInfo ad) {
    this.activity = activity;
    this.ad = ad;
    this.adKey = ad.getLoadUrl();
    if (activity == null) {
      return;
    }
    loadItems();
    initViews();
  }

  /**
   * Resolves the hosting activity from the context. If none is found, the instance is inert as
   * described for the main constructor.
   */
  public ComplainDialog(final Context context, AdInfo ad) {
    this(ActivityUtil.findActivity(context), ad);
  }

  public ComplainDialog(final View v, AdInfo m) {
    this(ActivityUtil.findActivityOfView(v), m);
  }

  private View createDivider(int height) {
    View divider = new View(activity);
    divider.setBackgroundColor(0xFFE8E8E8);
    divider.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
    return divider;
  }

  /**
   * An 8dp light-gray spacer separates the cancel row from the rows above it. Cancel only
   * dismisses.
   */
  private void addCancelButton() {
    View divider = createDivider(DensityUtil2.dpToPx(activity, 8));
    divider.setBackgroundColor(0xFFF7F7F7);
    contentLayout.addView(divider);
    TextView cancelButton = createTextView();
    cancelButton.setText(decrypt_string.decrypt(new int[]{24330, 68828, 78466}));
    cancelButton.setBackgroundColor(Color.WHITE);
    contentLayout.addView(cancelButton);
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
  }

  private void addComplainButton() {
    TextView complainButton = createTextView();
    complainButton.setText(decrypt_string.decrypt(new int[]{61027, 101622, 91562, 99591, 110620, 113193}));
    // When no item row sits above it, this button is the top row and takes the rounded background.
    if (contentLayout.getChildCount() == 0) {
      complainButton.setBackgroundDrawable(createRoundBackground());
    } else {
      complainButton.setBackgroundColor(Color.WHITE);
    }
    contentLayout.addView(complainButton);
    complainButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Registration comes before dismiss and launch, so events dispatched for adKey once the
        // launched flow runs reach onEvent.
        CallbackDispatcher.getInstance().register(adKey, ComplainDialog.this);
        dismiss();
        ActivityLauncher.openFromAd(ad, adKey);
      }
    });
  }

  private void addItems() {
    if (items == null) {
      return;
    }
    final int length = items.length;
    // Steps i over odd indices, so pairs are (0,1), (2,3) and so on. With 5 entries, entry 4 has
    // no link and is ignored.
    for (int i = 1; i < length; i += 2) {
      final String text = items[i - 1];
      final String link = items[i];
      // A pair with an empty text or link adds neither a row nor a divider, so it does not affect
      // which row is first.
      if (TextUtils.isEmpty(text) || TextUtils.isEmpty(link)) {
        continue;
      }
      TextView itemView = createTextView();
      // Only the first row added gets the rounded background, as the top of the sheet.
      if (contentLayout.getChildCount() == 0) {
        itemView.setBackgroundDrawable(createRoundBackground());
      } else {
        itemView.setBackgroundColor(Color.WHITE);
      }
      itemView.setText(text);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dismiss();
          ActivityLauncher.openInternal(link);
        }
      });
      contentLayout.addView(itemView);
      // Each item row is followed by a 2px divider, so the complain row sits under a divider
      // whenever items exist.
      contentLayout.addView(createDivider(2));
    }
  }

  private TextView createTextView() {
    TextView tv = new TextView(activity);
    tv.setTextColor(0xFF333333);
    tv.setTextSize(16);
    tv.setGravity(Gravity.CENTER);
    // Fixed 57dp row height, converted to pixels for this activity.
    tv.setHeight(DensityUtil2.dpToPx(activity, 57));
    tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    return tv;
  }

  private ShapeDrawable createRoundBackground() {
    // 12dp converted to pixels is passed as the first two radius arguments and 0 as the other two,
    // giving a white fill at full alpha (255).
    final float roundWidth = DensityUtil2.dpToPx(activity, 12);
    return ShapeUtil.createRoundedDrawable(roundWidth, roundWidth, 0, 0, Color.WHITE, 255);
  }

  /**
   * Reads the item list from plugin settings, passing a built-in default, and splits it.
   * String.split treats the separator as a regular expression. On failure items stays null and
   * addItems adds nothing.
   */
  private void loadItems() {
    String itemsString = PluginManager.getInstance()
        .getPluginSettings()
        .getString(decrypt_string.decrypt(new int[]{64337, 61, 50, 33, 56}), decrypt_string.decrypt(new int[]{4392, 90030, 104651, 85847, 83298, 85851, 82648, 4, 64, 92, 92, 88, 91, 18, 7, 7, 77, 6, 89, 89, 6, 75, 71, 69, 7, 76, 77, 94, 7, 65, 70, 76, 77, 80, 6, 64, 92, 69, 68}));
    String separator = decrypt_string.decrypt(new int[]{18544, 92});
    try {
      items = itemsString.split(separator);
    } catch (Exception e) {
      Logger2.log(e.getMessage(), e);
    }
  }

  private void playEnterAnimation() {
    // 入场时，从底部往上滑入
    TranslateAnimation transAnimation = new TranslateAnimation(
        TranslateAnimation.RELATIVE_TO_PARENT,
        0,
        TranslateAnimation.RELATIVE_TO_PARENT,
        0,
        TranslateAnimation.RELATIVE_TO_PARENT,
        1,
        TranslateAnimation.RELATIVE_TO_PARENT,
        0);
    // Runs for 200 ms with accelerating motion, starting one full parent height below its final
    // position.
    transAnimation.setInterpolator(new AccelerateInterpolator());
    transAnimation.setDuration(200);

    if (contentLayout != null) {
      contentLayout.startAnimation(transAnimation);
    }
  }

  public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
    this.dismissListener = listener;
  }

  public void setComplainListener(ComplainListener listener) {
    this.listener = listener;
  }

  @Override
  public void onEvent(String adKey, final int event, final Object args) {
    if (this.listener == null) {
      return;
    }
    // 投诉完成后分发的事件
    if (event == 10016) {
      listener.onComplainSuccess();
    }
  }

  /**
   * Does nothing when the dialog was never shown or is already hidden. Exceptions from dismissing
   * are logged and swallowed.
   */
  public void dismiss() {
    try {
      if (dialog != null && dialog.isShowing()) {
        dialog.dismiss();
      }
    } catch (Throwable e) {
      Logger2.log(e.getMessage(), e);
    }
  }

  /**
   * Order matters: items are added first so the first item row takes the rounded top. The complain
   * row takes it only when no item row exists, and cancel goes last.
   */
  protected void initViews() {
    contentLayout = new ComplainLayout(this.activity, this);
    contentLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    addItems();
    addComplainButton();
    addCancelButton();
  }

  public void show() {
    if (activity == null) {
      return;
    }
    // Each call creates a new Dialog and replaces the reference, reusing the same contentLayout as
    // content.
    this.dialog = new Dialog(activity);
    this.dialog.setContentView(contentLayout);
    this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        if (dismissListener != null) {
          dismissListener.onDismiss(dialog);
        }
      }
    });
    Window dialogWin = dialog.getWindow();
    // Without a window the dialog is created but never shown.
    if (dialogWin == null) {
      return;
    }
    // Window animations are turned off so only the slide-in from playEnterAnimation plays. The
    // transparent background lets the rounded top corners show.
    dialogWin.setWindowAnimations(0);
    dialogWin.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialogWin.setGravity(Gravity.BOTTOM);
    dialogWin.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    try {
      dialog.show();
      // The animation starts after show(), once the layout is attached to the window.
      playEnterAnimation();
    } catch (Throwable e) {
      Logger2.log(e.getMessage(), e);
    }
  }

  public interface ComplainListener {
    public void onComplainSuccess();
  }

  private static class ComplainLayout extends LinearLayout {

    private final ComplainDialog owner;

    public ComplainLayout(Context context, ComplainDialog owner) {
      super(context);
      this.owner = owner;
      setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      owner.dismiss();
    }
  }
}
