/*
 * Wraps an AlertDialog that asks the user to confirm, and forwards its outcomes to a
 * ConfirmCallback. The dialog is built once in the constructor. showSafely() posts to the UI
 * thread to show it, and dismissDialog() closes it. The buttons and the cancel path set userAction
 * before calling the callback, so onDismiss can tell a user-driven close from one made in code.
 */
package com.qq.e.comm.plugin.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.e.comm.plugin.download.confirm.ConfirmCallback;

public class ConfirmDialog {

  private Activity activity;
  private String message;
  private ConfirmCallback callback;
  /**
   * Set only by the buttons or by cancel. A dismissal made from code with no click reports false
   * to onDismiss.
   */
  private boolean userAction = false;

  private AlertDialog dialog;

  public ConfirmDialog(Activity activity, String message, ConfirmCallback callback) {
    this.activity = activity;
    this.message = message;
    this.callback = callback;
    buildDialog();
  }

  private void buildDialog() {
    // On API 21 and above the Material light alert theme is used. Below that, 0 is passed, so the
    // builder falls back to the activity's default alert dialog theme.
    final int theme = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
        ? android.R.style.Theme_Material_Light_Dialog_Alert
        : 0;
    final AlertDialog.Builder builder = new AlertDialog.Builder(activity, theme); 
    // A null or empty message is replaced by a built-in default before it is inserted into the
    // format string.
    final String msg = TextUtils.isEmpty(message) ? decrypt_string.decrypt(new int[]{21938, 243, 226, 226}) : message;
    final String titleFormat = decrypt_string.decrypt(new int[]{27841, 81548, 78657, 85213, 228, 178, 85212, 74311, 124194, 68149, 79323});
    // setCancelable(false) keeps the back key and outside touches from closing the dialog.
    builder.setMessage(String.format(titleFormat, msg)).setCancelable(false);
    builder.setPositiveButton(decrypt_string.decrypt(new int[]{34882, 121359, 120770}), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        userAction = true;
        callback.onConfirm(); 
      }
    });
    builder.setNegativeButton(decrypt_string.decrypt(new int[]{18374, 70672, 76366}), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        userAction = true;
        callback.onCancel();
      }
    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        userAction = true;
        callback.onCancel();
      }
    });
    
    dialog = builder.create();
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        // Also fires after either button, because AlertDialog buttons dismiss the dialog after
        // their click handler runs; by then userAction is already true.
        callback.onDismiss(userAction);
      }
    });
    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
      @Override
      public void onShow(DialogInterface dialog) {
        // onShow always receives true.
        callback.onShow(true);
      }
    });
  }

  public void dismissDialog() {
    final AlertDialog tmp = dialog;
    if (tmp != null && tmp.isShowing()) {
      tmp.dismiss();
    }
  }

  public void showSafely() {
    ThreadUtil.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {
          // A dialog already showing is closed first, which also fires onDismiss. Showing
          // is skipped on a finishing activity, and any failure is dropped.
          dismissDialog();
          if (dialog != null && !activity.isFinishing()) {
            dialog.show();
          }
        } catch (Exception e) {
          //ignore
        }
      }
    });
  }
}
