/*
 * Shows a modal loading dialog with one hint text, built as a DialogFragment whose layout and text
 * view are found by resource name when the view is created. Callers chain setOnTouchOutside and
 * setHintMsg before showing, because onCreateView reads both fields only once. The back key is
 * swallowed by onKey, so the dialog closes only when the caller dismisses it or, if enabled, on an
 * outside touch.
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

public class IOSLoadingDialog extends DialogFragment implements DialogInterface.OnKeyListener {


    private boolean onTouchOutside = false;
    private String hintMsg = decrypt_string.decrypt(new int[]{54103, 112692, 99455, 98807, 89130});

    public IOSLoadingDialog() {

    }

    public IOSLoadingDialog setOnTouchOutside(boolean cancel) {
        this.onTouchOutside = cancel;
        return this;
    }

    /**
     * @description 设置提示消息
     * @param hintMsg 提示消息
     */
    public IOSLoadingDialog setHintMsg(String hintMsg){
        // An empty argument keeps the previous message, so the default set at construction
        // survives.
        if(!hintMsg.isEmpty()){
            this.hintMsg =  hintMsg;
        }
        return this;
    }


    @Override
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        // 通过反射修改父类中的私有字段
        try {
            // Two private DialogFragment fields, named by decrypt_string, are set by reflection,
            // the first to false and the second to true. Each lookup has its own try, so a missing
            // field only prints a trace and showing still goes ahead.
            Field declaredField = DialogFragment.class.getDeclaredField(decrypt_string.decrypt(new int[]{3612, 113, 88, 117, 111, 113, 117, 111, 111, 121, 120}));
            declaredField.setAccessible(true);
            declaredField.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        try {
            Field declaredField = DialogFragment.class.getDeclaredField(decrypt_string.decrypt(new int[]{46826, 135, 185, 130, 133, 157, 132, 168, 147, 167, 143}));
            declaredField.setAccessible(true);
            declaredField.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss lets the fragment be added even after the host has saved its
        // state, where a plain commit would throw IllegalStateException.
        ft.commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // For a fragment shown as a dialog, getDialog is already built when onCreateView runs. The
        // title feature is removed here, before the inflated content is attached to the window.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(onTouchOutside);
        View view = inflater.inflate(ResourceHelper.getIdentifier(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{31131, 242, 244, 232, 196, 255, 242, 250, 247, 244, 252, 196, 247, 244, 250, 255, 242, 245, 252}), decrypt_string.decrypt(new int[]{45245, 209, 220, 196, 210, 200, 201})) , container);

        TextView hintMsgTv = (TextView) view.findViewById(ResourceHelper.getIdentifier(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{61395, 167, 165, 140, 186, 188, 160, 140, 191, 188, 178, 183, 186, 189, 180, 140, 183, 186, 178, 191, 188, 180, 140, 187, 186, 189, 167}), decrypt_string.decrypt(new int[]{42345, 0, 13})));
        // The hint is applied only here, so changing hintMsg after the view exists has no visible
        // effect.
        hintMsgTv.setText(hintMsg);

        dialog.setOnKeyListener(this);

        return view;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes both the down and up events of the back key, so the back key
        // cannot cancel the dialog. Other keys go on to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

}
