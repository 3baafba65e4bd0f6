package com.valtevio.rhsdk.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.valtevio.rhsdk.R;

/**
 * Asks again for agreement to the policy. Agreeing tells the listener; the other button opens
 * the policy and asks again, so the game goes on only after agreement.
 */
public class YDProtocolDialog {

    public static void showDialog(final Activity activity, final String protocolUrl, final IProtocolListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.yd_protocol_tip)
                .setCancelable(false)
                .setPositiveButton(R.string.yd_protocol_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onAgreed();
                        }
                    }
                })
                .setNegativeButton(R.string.yd_protocol_read, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        YDProtocolActivity.showProtocol(activity, protocolUrl, activity.getString(R.string.yd_protocol_read));
                        showDialog(activity, protocolUrl, listener);
                    }
                })
                .show();
    }
}
