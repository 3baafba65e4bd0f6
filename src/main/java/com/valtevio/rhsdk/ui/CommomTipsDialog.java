/*
 * Shows a message dialog with an optional title and up to two buttons, reporting clicks to an
 * OnCloseListener as a true or false flag. The chained setters only store values, and initView
 * applies them once when onCreate runs, so they must be called before the dialog is first shown.
 * The views are found by resource names resolved at runtime through ResourceHelper, both for
 * layout and for the click handler's id checks. dismiss clears the shared YDUtils.isShowing flag.
 * show does nothing unless the context is an Activity that is not finishing.
 */
package com.valtevio.rhsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.utils.ResourceHelper;
import com.valtevio.rhsdk.utils.YDUtils;

public class CommomTipsDialog extends Dialog implements View.OnClickListener{

    /**
     * Optional callback; when null, clicks still act on the dialog itself and nothing else is
     * notified.
     */
    private CommomTipsDialog.OnCloseListener listener;
    private String positiveName;
    private String negativeName;
    private String colorCode;
    private String title;
    private String content;
    /**
     * When true, initView turns off both back-key and outside-tap cancellation; when false the
     * Dialog defaults stay in place.
     */
    private boolean isForce;
    private LinearLayout mBtnLayout;         //底部按钮布局
    private TextView titleTxt;            //标题内容
    private TextView contentTxt;          //介绍内容
    private TextView confirmTxt;          //确定按钮
    private TextView cancelTxt;          //取消按钮
    private View lineView;
    private View lineView1;
    private View lineView2;
    /**
     * Context used for every resource-id lookup and for the Activity check in show.
     */
    private Context mContext;

    public CommomTipsDialog(Context context) {
        super(context);
        mContext=context;
    }

    public CommomTipsDialog(Context context, int themeResId,String content) {
        super(context, themeResId);
        mContext=context;
        this.content=content;
    }


    public CommomTipsDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        mContext=context;
        this.content=content;
        this.listener = listener;
    }

    protected CommomTipsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext=context;
    }


    /**
     * Only stores the value, without forwarding to Dialog.setTitle, and returns this for chaining;
     * initView reads it once, so a call after the dialog is first shown has no effect on the
     * visible title.
     */
    public CommomTipsDialog setTitle(String title){
        this.title=title;
        return this;
    }

    public CommomTipsDialog setPositiveButton(String positiveName){
        this.positiveName=positiveName;
        return this;
    }
    public CommomTipsDialog setNegativeButton(String negativeName){
        this.negativeName=negativeName;
        return this;
    }
    public CommomTipsDialog isForce(boolean isForce){
        this.isForce=isForce;
        return this;
    }

    /**
     * Must be a string Color.parseColor accepts, such as "#FF8800"; an unrecognised string makes
     * parseColor throw IllegalArgumentException when initView runs.
     */
    public CommomTipsDialog setPositiveBtColor(String colorCode){
        this.colorCode=colorCode;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout id is resolved from a name at runtime; initView has to come after this
        // because findViewById only finds views once the content view is set.
        setContentView(
                ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{38684,120,117,125,112,115,123,67,127,115,113,113,115,113}), decrypt_string.decrypt(new int[]{31958,186,183,175,185,163,162}))
        );
        initView();
    }

    private void initView() {
        contentTxt = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{39405,142,130,131,153,136,131,153}), decrypt_string.decrypt(new int[]{20951,190,179}))
        );
        titleTxt = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{13765,177,172,177,169,160}), decrypt_string.decrypt(new int[]{20951,190,179})));
        confirmTxt = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{63035,88,84,85,93,82,73,86}), decrypt_string.decrypt(new int[]{20951,190,179})));
        confirmTxt.setOnClickListener(this);
        lineView = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{36428,40,37,45,32,35,43,19,58,37,41,59,19,37,40}), decrypt_string.decrypt(new int[]{20951,190,179})));
        lineView1 = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{12684,224,229,226,233,189}), decrypt_string.decrypt(new int[]{20951,190,179})));
        lineView2 = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{46287,163,166,161,170,253}), decrypt_string.decrypt(new int[]{20951,190,179})));
        cancelTxt = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{16982,53,55,56,53,51,58}), decrypt_string.decrypt(new int[]{20951,190,179}))
        );
        mBtnLayout = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{4433,51,37,14,56,53}), decrypt_string.decrypt(new int[]{20951,190,179})));
        cancelTxt.setOnClickListener(this);
        contentTxt.setText(content);
        // Lets long content scroll inside the TextView instead of growing the dialog.
        contentTxt.setMovementMethod(new ScrollingMovementMethod());
        // An empty or null positive name keeps the button text defined in the layout.
        if(!TextUtils.isEmpty(positiveName)){
            confirmTxt.setText(positiveName);
        }
        if(!TextUtils.isEmpty(negativeName)){
            cancelTxt.setText(negativeName);
        }else{
            lineView.setVisibility(View.GONE);
            cancelTxt.setVisibility(View.GONE);
            confirmTxt.setBackgroundResource(  ResourceHelper.getIdentifier(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{16819,209,212,236,215,218,210,223,220,212,236,223,214,213,199,236,193,218,212,219,199,236,196,219,218,199,214}), decrypt_string.decrypt(new int[]{48657,117,99,112,102,112,115,125,116})));
        }
        // With neither label set, the whole button row is hidden, lineView1 is shown and lineView2
        // is hidden, leaving a text-only dialog.
        if(TextUtils.isEmpty(positiveName) && TextUtils.isEmpty(negativeName)){
            mBtnLayout.setVisibility(View.GONE);
            lineView1.setVisibility(View.VISIBLE);
            lineView2.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(title)){
            titleTxt.setText(title);
        }
        if(!TextUtils.isEmpty(colorCode)){
            confirmTxt.setTextColor(Color.parseColor(colorCode));
        }

        if(isForce){
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onClick(View view) {
        // A click on the view matching the first resolved id reports false and then closes the
        // dialog.
        if (view.getId()==ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{16559,204,206,193,204,202,195}), decrypt_string.decrypt(new int[]{7562,227,238}))){
            if(listener!=null){
                listener.onClick(this,false);
            }
            dismiss();
        }
        // A click on the view matching the second id reports true but does not close the dialog;
        // the listener receives the dialog and must dismiss it if it should close.
        if (view.getId()==ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{8413,190,178,179,187,180,175,176}), decrypt_string.decrypt(new int[]{7562,227,238}))){
            if(listener!=null){
                listener.onClick(this,true);
            }

        }
    }

    @Override
    public void dismiss() {
        // Every close path, including a dismiss called from the listener, resets the shared
        // YDUtils.isShowing flag.
        super.dismiss();
        YDUtils.isShowing=false;
    }

    @Override
    public void show() {
        // With a non-Activity context, or an Activity that is finishing, the call does nothing, so
        // onCreate and initView never run.
        if(mContext != null && mContext instanceof Activity){
            Activity act = (Activity)mContext;
            if(!act.isFinishing()){
                super.show();
            }
        }
    }

    /**
     * confirm is true only for the second id checked in onClick, and false for the first.
     */
    public interface OnCloseListener{
        void onClick(Dialog dialog,boolean confirm);
    }
}
