/*
 * A DialogFragment that shows a transparent, untitled loading dialog with a text hint, which the
 * back key cannot dismiss. Callers configure it through the chained setters before showing.
 * onCreateView reads those fields when it builds the view, so setter calls made after that do not
 * change a view that already exists. showAllowingStateLoss adds the dialog through a transaction
 * that tolerates an already saved fragment manager state.
 */
package com.valtevio.rhsdk.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.utils.ResourceHelper;

import java.lang.reflect.Field;

public class AndroidLoadingDialog extends android.app.DialogFragment implements DialogInterface.OnKeyListener {


    private boolean onTouchOutside = false;
    /**
     * Default hint, used unless setHintMsg receives a non-empty string.
     */
    private String hintMsg = decrypt_string.decrypt(new int[]{54202,112857,99474,98586,89287,76982,88141,108983,100276,148,148,148});

    public AndroidLoadingDialog() {
    }

    
    public AndroidLoadingDialog setOnTouchOutside(boolean onTouchOutside) {
        this.onTouchOutside = onTouchOutside;
        return this;
    }
    

    public AndroidLoadingDialog setHintMsg(String msg) {
        // msg must be non-null. An empty string keeps the current hint.
        if (!msg.isEmpty()) this.hintMsg = msg;
        return this;
    }


    @Override
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        // This override does not call the base show logic, so it sets two private DialogFragment
        // flags itself by reflective name lookup, one to false and one to true. A lookup or access
        // failure only prints a stack trace, and the dialog is still added.
        try {
            Field dismissed = android.app.DialogFragment.class.getDeclaredField(decrypt_string.decrypt(new int[]{47934,83,122,87,77,83,87,77,77,91,90}));
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            Field shown = android.app.DialogFragment.class.getDeclaredField(decrypt_string.decrypt(new int[]{38333,208,238,213,210,202,211,255,196,240,216}));
            shown.setAccessible(true);
            shown.set(this, true);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Unlike commit, this does not throw when the manager's state has already been saved.
        ft.commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        Dialog dialog = getDialog();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // requestWindowFeature has to run before the dialog's content is set, which DialogFragment
        // does after this method returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(onTouchOutside);
        // The layout and text view ids are resolved by name at runtime through the SDK context
        // rather than from R constants.
        View v = inflater.inflate(ResourceHelper.getIdentifier(YDSDK.getInstance().getContext() , decrypt_string.decrypt(new int[]{61962,107,100,110,120,101,99,110,85,110,99,107,102,101,109,85,102,101,107,110,99,100,109}),decrypt_string.decrypt(new int[]{38996,56,53,45,59,33,32})), container);
        TextView text = (TextView) v.findViewById(ResourceHelper.getIdentifier(YDSDK.getInstance().getContext(),decrypt_string.decrypt(new int[]{3823,155,153,176,131,128,142,139,134,129,136,176,139,134,142,131,128,136,176,135,134,129,155}) , decrypt_string.decrypt(new int[]{7329,200,197})));
        text.setText(hintMsg);
        dialog.setOnKeyListener(this);
        return v;
    }

    @Override
    public boolean onKey(android.content.DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) return true; // 屏蔽返回键，对话框不能被返回键关闭
        // Returning false lets every other key reach the dialog's default handling. The back key
        // is consumed on both its down and up events.
        return false;
    }
}
