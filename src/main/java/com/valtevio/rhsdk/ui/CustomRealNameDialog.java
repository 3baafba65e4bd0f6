/*
 * Shows a non-cancellable dialog that collects a person's name and ID-card number, with close,
 * switch-account and confirm controls. Its views and ids are resolved by name at runtime through
 * ResourceHelper. A mode value of 2 from the two-argument constructor hides the close control. On
 * confirm, the trimmed inputs pass through empty checks and the static isLegalName and isIdCardNum
 * regex checks in order, with a tip message for the first failure.
 */
package com.valtevio.rhsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.utils.ResourceHelper;

/**
 * 实名、防沉迷认证弹窗
 */
public class CustomRealNameDialog extends Dialog implements View.OnClickListener {

    /**
     * Activity used for the theme, every resource lookup and the tip messages.
     */
    private Activity mContext;
    /**
     * A value of 2 hides the close button; any other value, including the default 0 left by the
     * one-argument constructor, keeps it visible.
     */
    private int mOpenRealNameAuth;

    public CustomRealNameDialog(Activity context, int openRealNameAuth) {
        // The theme id is looked up by name before super is called, so the Activity must already
        // be able to resolve resources.
        super(context, ResourceHelper.getIdentifier(context, decrypt_string.decrypt(new int[]{56545,133,136,128,141,142,134,190,150,136,149,137,190,128,141,145,137,128}), decrypt_string.decrypt(new int[]{30804,39,32,45,56,49})));
        this.mContext = context;
        this.mOpenRealNameAuth = openRealNameAuth;
    }
    public CustomRealNameDialog(Activity context) {
        super(context, ResourceHelper.getIdentifier(context, decrypt_string.decrypt(new int[]{18950,98,111,103,106,105,97,89,113,111,114,110,89,103,106,118,110,103}), decrypt_string.decrypt(new int[]{34555,136,143,130,151,158})));
        this.mContext = context;
    }

    private TextView mContextTV; // 显示的内容信息
    private EditText mUserNameET; // 姓名编辑输入框
    private EditText mCardIdET; // 身份证编辑输入框
    private ImageView mGiftIV; // 礼物图片显示
    private ImageButton mCloseIB; // 关闭按钮
    private TextView mSwitchTV; // 切换账号按钮
    private TextView mConfirmTV; // 确认按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content must be set before the findViewById calls below, otherwise they find nothing.
        setContentView(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{7418,131,158,165,136,159,155,150,148,155,151,159,165,150,155,131,149,143,142,165,152}), decrypt_string.decrypt(new int[]{27320,212,217,193,215,205,204})));
        mCloseIB = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{12085,86,89,90,70,80}), decrypt_string.decrypt(new int[]{12910,7,10})));
        mContextTV = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{3990,226,238,226,213,249,248,226,243,248,226}), decrypt_string.decrypt(new int[]{12910,7,10})));
        mUserNameET = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{33863,34,35,46,51,18,52,34,53,9,38,42,34}), decrypt_string.decrypt(new int[]{12910,7,10})));
        mCardIdET = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{53989,128,129,140,145,172,161}), decrypt_string.decrypt(new int[]{12910,7,10})));
        mGiftIV = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{3131,92,82,93,79}), decrypt_string.decrypt(new int[]{12910,7,10})));
        mSwitchTV = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{15920,68,72,68,99,71,89,68,83,88}), decrypt_string.decrypt(new int[]{12910,7,10})));
        mConfirmTV = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{40231,83,95,83,100,72,73,65,78,85,74}), decrypt_string.decrypt(new int[]{12910,7,10})));
        //设置点击监听
        mCloseIB.setOnClickListener(this);
        mSwitchTV.setOnClickListener(this);
        mConfirmTV.setOnClickListener(this);
        //点击返回和外部区域都不能退出界面
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        if(mOpenRealNameAuth == 2){//不显示关闭按钮
            mCloseIB.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Ids are resolved again on every click, and each branch is a separate if rather than
        // else-if.
        if (viewId == ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{5897,106,101,102,122,108}), decrypt_string.decrypt(new int[]{35189,28,17}))) {//关闭窗口
            dismiss();

        }
        if (v.getId() == ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{65495,163,175,163,132,160,190,163,180,191}), decrypt_string.decrypt(new int[]{35189,28,17}))) {//切换账号
            // The dialog is dismissed before the SDK switches accounts, so it is already gone when
            // the switch starts.
            dismiss();
            YDSDK.getInstance().onSwitchAccount();
        }
        if (v.getId() == ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{42210,150,154,150,161,141,140,132,139,144,143}), decrypt_string.decrypt(new int[]{35189,28,17}))) {//确认按钮
            // Both inputs are trimmed, so a value made only of spaces counts as empty.
            String userName = mUserNameET.getText().toString().trim();
            String cardId = mCardIdET.getText().toString().trim();
            // Checks run name-empty, name-format, id-empty, then id-format, and the first failure
            // shows its tip and returns; for example, an empty name with a valid id reports only
            // the name.
            if (TextUtils.isEmpty(userName)) {
                ResourceHelper.showTipStr(mContext, decrypt_string.decrypt(new int[]{14367,85760,91009,90572,93202,95762,112866,95781,82533}));
                return;
            }
            if (!isLegalName(userName)) {
                ResourceHelper.showTipStr(mContext, decrypt_string.decrypt(new int[]{55589,87734,100416,110497,98550,101672,110873,99882,114220,86730}));
                return;
            }
            if (TextUtils.isEmpty(cardId)) {
                ResourceHelper.showTipStr(mContext, decrypt_string.decrypt(new int[]{9447,109132,92698,110374,96016,92906,107546,92893,89757}));
                return;
            }
            if (!isIdCardNum(cardId)) {
                ResourceHelper.showTipStr(mContext, decrypt_string.decrypt(new int[]{56824,86635,101533,109436,86867,103173,87609,101903,108025,112068,99063,113393,87575}));
                return;
            }
        }

    }
    /**
     * 身份证号合规性校验
     */
    public static boolean isIdCardNum(String idCord) {
        // String.matches needs the whole input to match the pattern, and a null idCord throws
        // NullPointerException.
        String regex = decrypt_string.decrypt(new int[]{40557,51,49,9,22,92,88,16,73,17,51,49,9,22,92,90,16,54,93,64,84,53,21,48,73});
        if (!idCord.matches(regex)) {
            return false;
        }
        return true;
    }
    // 姓名合法性校验
    public static boolean isLegalName(String name) {
        // Chooses between two patterns depending on whether the name contains either of two marker
        // substrings; in both branches the whole name must match.
        if (name.contains(decrypt_string.decrypt(new int[]{60113,102}))||name.contains(decrypt_string.decrypt(new int[]{49393,123091}))) {
            if (name.matches(decrypt_string.decrypt(new int[]{40332,210,215,208,249,184,233,188,188,161,208,249,181,234,237,185,209,167,215,59,114094,209,215,208,249,184,233,188,188,161,208,249,181,234,237,185,209,167,168}))) {
                return true;
            } else {
                return false;
            }
        } else {
            if (name.matches(decrypt_string.decrypt(new int[]{46703,49,52,51,26,91,10,95,95,66,51,26,86,9,14,90,50,68,75}))) {
                return true;
            } else {
                return false;
            }
        }

    }


}
