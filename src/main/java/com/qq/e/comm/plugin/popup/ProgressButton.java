/*
 * A download/install button: a RoundProgressBar fills the frame and a TextView label sits on top,
 * with the label text chosen from the current APK state. applyOptions() must be called to create
 * the progress bar, attach the label and register with ApkManagerProxy under the name from
 * getAdName(); until then progressView is null. onStatusChanged filters updates by that name, then
 * updates the view on the UI thread and forwards to the optional ApkStatusListener. The
 * StateListener receives the current label text and state after applyOptions and on every touch.
 */
package com.qq.e.comm.plugin.popup;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.apkmanager.ApkManagerProxy;
import com.qq.e.comm.plugin.apkmanager.status.ApkStatusListener;

public class ProgressButton extends FrameLayout implements ApkStatusListener {

  public RoundProgressBar progressView;
  public TextView label;

  private int progress;
  private int state;
  private int textColor;
  /**
   * Built-in labels. applyOptions can replace all five from a five-element labels array.
   * pausedText starts equal to defaultText.
   */
  private String defaultText = decrypt_string.decrypt(new int[]{9948, 83087, 96732});
  private String idleText = decrypt_string.decrypt(new int[]{28397, 73958, 123280});
  private String installedText = decrypt_string.decrypt(new int[]{63536, 112187, 96077, 112157});
  private String progressText = decrypt_string.decrypt(new int[]{35182, 128905, 128899, 116581, 67091});
  private String finishedText = decrypt_string.decrypt(new int[]{16009, 91392, 112204});
  private String pausedText = defaultText;
  private ApkStatusListener listener;
  private StateListener callback;
  private AdInfo ad;

  /**
   * The label passed here is reused by applyOptions. If it already has a parent, it is neither
   * re-added nor given new layout params.
   */
  public ProgressButton(Context context, TextView label) {
    super(context);
    this.label = label;
  }

  /**
   * Returns the bid package name only for a video-enabled ad that has bid info. Otherwise it
   * returns a built-in fallback string, and that value is what gets registered and compared.
   */
  private String getAdName() {
    if (ad != null && ad.isVideoEnabled() && ad.getBidInfo() != null) {
      return ad.getBidInfo().getPackageName();
    }
    return decrypt_string.decrypt(new int[]{24879});
  }

  // 按 APK 状态刷新进度与文案
  private void updateState(int state, int progress) {
    // States 4 and 128 force progress to 100 and show installedText in stateTextColor. States 0,
    // 16 and 64 show idleText. State 32 forces 100 and shows progressText, 8 shows finishedText,
    // and 1 shows pausedText. The progress argument is not read, so the bar shows the stored
    // value. Any other state changes no view but is still recorded.
    switch (state) {
      case 4:
      case 128: {
        this.progress = 100;
        if (progressView != null) {
          progressView.setProgress(this.progress);
        }
        if (label != null) {
          label.setText(installedText);
          label.setTextColor(textColor);
        }
        break;
      }
      case 0:
      case 16:
      case 64: {
        if (progressView != null) {
          progressView.setProgress(this.progress);
        }
        if (label != null) {
          label.setText(idleText);
        }
        break;
      }
      case 32: {
        this.progress = 100;
        if (progressView != null) {
          progressView.setProgress(this.progress);
        }
        if (label != null) {
          label.setText(progressText);
        }
        break;
      }
      case 8: {
        if (progressView != null) {
          progressView.setProgress(this.progress);
        }
        if (label != null) {
          label.setText(finishedText);
        }
        break;
      }
      case 1: {
        if (progressView != null) {
          progressView.setProgress(this.progress);
        }
        if (label != null) {
          label.setText(pausedText);
        }
        break;
      }
    }
    this.state = state;
  }

  public void setProgress(int progress) {
    // An unchanged value returns early without touching the bar.
    if (progress == this.progress) {
      return;
    }
    this.progress = progress;
    if (this.progressView != null) {
      this.progressView.setProgress(progress);
    }
  }

  protected void applyOptions(Options options) {
    if (options == null) {
      return;
    }

    // The progress bar always fills the frame. The same lp object also goes to the label unless
    // options.width is positive; in that case the label gets that fixed width, centered.
    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    if (this.progressView == null) {
      this.progressView = new RoundProgressBar(getContext());
      this.progressView.setLayoutParams(lp);
      addView(this.progressView);
    } else {
      this.progressView.setLayoutParams(lp);
    }
    if (options.width > 0) {
      lp = new FrameLayout.LayoutParams(options.width, FrameLayout.LayoutParams.MATCH_PARENT);
      lp.gravity = Gravity.CENTER;
    }

    if(this.label == null){
      this.label = new TextView(getContext());
    }

    if(this.label.getParent() == null) {
      this.label.setLayoutParams(lp);
      addView(this.label);
    }

    this.ad = options.ad;
    final String apkName = getAdName();
    if (!TextUtils.isEmpty(apkName)) {
      // Each call to applyOptions registers again under the current name.
      ApkManagerProxy.getInstance().registerListener(apkName, this);
    }
    this.textColor = options.stateTextColor;
    this.listener = options.listener;
    this.callback = options.callback;

    // A positive pixel size takes precedence over the sp size, which defaults to 12.
    if (options.textSizePx > 0) {
      label.setTextSize(TypedValue.COMPLEX_UNIT_PX, options.textSizePx);
    } else {
      label.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.textSizeSp);
    } 
    if (options.typeface != null) {
      label.setTypeface(options.typeface); 
    }

    // Arrays of any other length are ignored and the built-in labels stay. Index 0 serves as both
    // the default and the idle text.
    if (options.labels != null && options.labels.length == 5) {
      this.defaultText = options.labels[0];
      this.idleText = options.labels[0];
      this.installedText = options.labels[1];
      this.progressText = options.labels[2];
      this.finishedText = options.labels[3];
      this.pausedText = options.labels[4];
    }

    // When formatArgs is set, it is passed as gradient colors and takes precedence over a solid
    // progressColor.
    if (options.formatArgs != null) {
      progressView.setGradientColors(options.formatArgs);
    } else if (options.progressColor != null) {
      progressView.setProgressColor(options.progressColor);
    }
    if(options.backgroundColor != null) {
      progressView.setBackgroundColor(options.backgroundColor);
    }
    progressView.setCornerRadius(options.cornerRadius);
    progressView.setMaxProgress(100);
    // Options.progress defaults to 100, so the bar starts full unless a value is set.
    progressView.setProgress(this.progress = options.progress);

    final TextView progressTv = label;
    progressTv.setBackgroundDrawable(null);
    progressTv.setGravity(Gravity.CENTER);
    progressTv.setTextColor(options.textColor);

    // For a video-enabled ad, the initial text comes from the file state through updateState.
    // Otherwise defaultText is shown and state keeps its previous value, which is 0 for a new
    // button.
    if (ad != null && ad.isVideoEnabled()) {
      updateState(ApkManagerProxy.getInstance().getFileState(apkName), -1);
    } else {
      progressTv.setText(defaultText);
    }

    if (callback != null) {
      callback.onStateChanged(label.getText().toString(), state);
    }
  }

  @Override
  public void onStatusChanged(final String appName, final int state, final int progress, final long sid) {
    final String adName = getAdName();
    // Updates with an empty name on either side, or for a different package, are logged and
    // dropped.
    if (TextUtils.isEmpty(adName) || TextUtils.isEmpty(appName)) {
      Logger2.log(decrypt_string.decrypt(new int[]{5888, 80, 114, 111, 103, 114, 101, 115, 115, 66, 117, 116, 116, 111, 110}), decrypt_string.decrypt(new int[]{28284, 19, 18, 61, 44, 55, 47, 8, 29, 8, 9, 15, 41, 12, 24, 29, 8, 25, 92, 29, 24, 53, 18, 26, 19, 44, 23, 27, 50, 29, 17, 25, 92, 19, 14, 92, 12, 23, 27, 50, 29, 17, 25, 92, 18, 9, 16, 16}));
      return;
    }
    if (!adName.equals(appName)) {
      Logger2.log(decrypt_string.decrypt(new int[]{5888, 80, 114, 111, 103, 114, 101, 115, 115, 66, 117, 116, 116, 111, 110}), decrypt_string.decrypt(new int[]{13501, 210, 211, 252, 237, 246, 238, 201, 220, 201, 200, 206, 232, 205, 217, 220, 201, 216, 157, 220, 217, 244, 211, 219, 210, 237, 214, 218, 243, 220, 208, 216, 157, 208, 212, 206, 208, 220, 201, 222, 213, 157, 205, 214, 218, 243, 220, 208, 216}));
      return;
    }

    // The view update and the forwarding are posted to the UI thread, so this method can be called
    // from any thread.
    ThreadUtil.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        updateState(state, progress);
        if (listener != null) {
          listener.onStatusChanged(appName, state, progress, sid);
        }
      }
    });
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (callback != null) {
      callback.onStateChanged(label.getText().toString(), state);
    }
    return super.onTouchEvent(event);
  }

  @Override
  public void setBackgroundColor(int color) {
    progressView.setProgressColor(color);
  }

  /**
   * Parameters for applyOptions. Each chained setter returns this.
   */
  public static class Options {

    int textSizeSp = 12;
    int textSizePx;
    int textColor;
    int cornerRadius;
    int stateTextColor;
    int width;
    String[] labels;
    Object[] formatArgs;
    Integer progressColor = null;
    Integer backgroundColor = null;
    AdInfo ad;
    Typeface typeface;
    StateListener callback;
    ApkStatusListener listener;
    int progress = 100;

    public Options setBackgroundColor2(int backgroundColor) {
      this.backgroundColor = backgroundColor;
      return this;
    }

    public Options setAd(AdInfo ad) {
      this.ad = ad;
      return this;
    }

    public Options setFormatArgs(Object[] formatArgs) {
      this.formatArgs = formatArgs;
      return this;
    }

    public Options setLabels(String[] labels) {
      // A null or wrong-length array is logged and leaves the previous labels untouched.
      if (labels == null || labels.length != 5) {
        Logger2.log(decrypt_string.decrypt(new int[]{53265, 65, 99, 126, 118, 99, 116, 98, 98, 83, 100, 101, 101, 126, 127}), decrypt_string.decrypt(new int[]{9797, 54, 32, 49, 22, 49, 36, 49, 48, 54, 17, 32, 61, 49, 101, 43, 48, 41, 41, 101, 42, 55, 101, 41, 32, 43, 34, 49, 45, 101, 44, 54, 101, 43, 42, 49, 101, 112}));
        return this;
      }
      this.labels = labels;
      return this;
    }

    public Options setProgress(int progress) {
      this.progress = progress;
      return this;
    }

    public Options setTextColor(int textColor) {
      this.textColor = textColor;
      return this;
    }

    public Options setProgressColor(int progressColor) {
      this.progressColor = progressColor;
      return this;
    }

    public Options setStateTextColor(int stateTextColor) {
      this.stateTextColor = stateTextColor;
      return this;
    }

    public Options setCornerRadius(int cornerRadius) {
      this.cornerRadius = cornerRadius;
      return this;
    }

    public Options setTextSizePx(int textSizePx) {
      this.textSizePx = textSizePx;
      return this;
    }

    public Options setWidth(int width) {
      this.width = width;
      return this;
    }
  }

  public interface StateListener {

    public void onStateChanged(String text, int state);
  }
}
