/*
 * Shows and hides one reusable ProgressDialog held by each BaseFunction instance, and builds alert
 * dialogs with a positive and a neutral button. showProgressDialog creates the dialog lazily on
 * the top-most activity it is given and reuses it afterwards. hideProgressDialog keeps the dialog
 * for reuse, while isShowingHideProgressDialog drops it so that the next show builds a new one.
 * The progress methods catch failures and log them with the exception message.
 */
package com.valtevio.rhsdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDLogger;

public class BaseFunction {
	public BaseFunction baseFunction;

	private ProgressDialog loadingActivity = null;

	public void showProgressDialog(Activity activity, String msg) {
        // A null activity is ignored silently, and any existing dialog is left untouched.
        if (activity == null) {
            return;
        }
        
        try {

            // 所有dialog在最顶层的父activity上show
            while (activity.getParent() != null) activity = activity.getParent();

            // The dialog stays bound to the activity it was first created with, even if later
            // calls pass a different one.
            if (loadingActivity == null) {
                loadingActivity = new ProgressDialog(activity);
            }

            // If the dialog is already showing, the call does nothing, so a new msg is not
            // applied.
            if (!loadingActivity.isShowing()) {
                loadingActivity.setIndeterminate(true);
                loadingActivity.setCancelable(true);
                loadingActivity.setMessage(msg);
                // A user cancel closes the dialog and triggers nothing else.
                loadingActivity.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface arg0) {
                    }
                });
 
                loadingActivity.show();
            }
        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{19421,153,180,188,177,178,186,253,184,175,175,178,175,231}) + e.getMessage());
        }
	}

	public void hideProgressDialog(Activity activity) {
		try {
			if (loadingActivity == null) {
				return;
			}

			if (loadingActivity.isShowing()) {
				// cancel also dismisses the dialog. The instance is kept, so the next show reuses
				// it on its original activity.
				loadingActivity.cancel();
				loadingActivity.dismiss();
			}
		} catch (Exception e) {
			YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{45304,188,145,153,148,151,159,216,157,138,138,151,138,194}) + e.getMessage());
		}
	}

	public void isShowingHideProgressDialog() {
		try {
			if (loadingActivity == null) {
				return;
			}

			// The reference is cleared only when the dialog was showing. A hidden dialog stays
			// cached.
			if (loadingActivity.isShowing()) {
				loadingActivity.dismiss();
				loadingActivity = null;
			}
		} catch (Exception e) {
			YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{57875,87,122,114,127,124,116,51,118,97,97,124,97,41}) + e.getMessage());
		}
	}

	/**
	 * Both button handlers come from the caller. AlertDialog closes itself after either button is
	 * pressed.
	 */
	public void showAlertDialog(Activity activity, DialogInterface.OnClickListener changeAccountBtnHandler, DialogInterface.OnClickListener logoutHandler) {
		final AlertDialog.Builder aboutDialog = new AlertDialog.Builder(activity);

		aboutDialog.setTitle(decrypt_string.decrypt(new int[]{42304,79168,128186,122158,77540}));
		aboutDialog.setMessage(decrypt_string.decrypt(new int[]{47525,128926,125129,83625,117269,126605,79485,121932,83625,77860,128936,77860,124968,117260,128933,128703,83642}));
		aboutDialog.setCancelable(true);

		aboutDialog.setPositiveButton(decrypt_string.decrypt(new int[]{55120,101933,99191,75868,100061,107769,104784,104522}), changeAccountBtnHandler);
		aboutDialog.setNeutralButton(decrypt_string.decrypt(new int[]{63442,113119,97875,67806,103875,97875,92114,108072}), logoutHandler);
		aboutDialog.show();

	}

	public void showAlertDialog(Activity activity, DialogInterface.OnClickListener logoutHandler) {
		final AlertDialog.Builder aboutDialog = new AlertDialog.Builder(activity);

		aboutDialog.setTitle(decrypt_string.decrypt(new int[]{61471,90143,106981,100465,97211}));
		aboutDialog.setMessage(decrypt_string.decrypt(new int[]{47740,128071,125712,83312,117196,126292,79268,122773,83312,78845,128113,78845,125937,117205,128124,128358,83299}));
		aboutDialog.setCancelable(true);

		// This handler is empty, so pressing the positive button only closes the dialog. The
		// neutral button is the only one that runs a caller action.
		DialogInterface.OnClickListener changeAccountBtnHandler = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {

			}
		};
		aboutDialog.setPositiveButton(decrypt_string.decrypt(new int[]{4925,84544,83738,126001,82608,90260,89405,89127}), changeAccountBtnHandler);
		aboutDialog.setNeutralButton(decrypt_string.decrypt(new int[]{9038,93507,109263,121922,82271,109263,111438,94900}), logoutHandler);
		aboutDialog.show();

	}

}
