/*
 * Collects a user's name and ID card number in a dialog, checks both locally and sends them for
 * identity verification through YDSDK. Layout, views and theme are resolved by name through
 * ResourceHelper against the owning Activity. A tap on confirm runs four checks in order and stops
 * at the first failure with a tip. Only when all four pass does authenticateID run: its success
 * callback closes the dialog and hands the result to YDSDK.onRealNameResult, while failure shows
 * the returned message and leaves the form open for another try. Mode 2 hides the cancel button.
 */
package com.valtevio.rhsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.bean.IdentityInfo;
import com.valtevio.rhsdk.plugin.IYDEventResponse;
import com.valtevio.rhsdk.utils.ResourceHelper;
import com.valtevio.rhsdk.verify.URealNameInfo;

/**
 * 实名认证弹窗
 *
 */
public class RealNameDialog extends Dialog implements View.OnClickListener {
    /**
     * Activity the dialog belongs to; used for every resource lookup and for the tips.
     */
    private Activity mContext;

    private TextView mContextTV;
    private EditText mUserNameET;
    private EditText mCardIdET;
    private TextView mCancleTV;
    private TextView mConfirmTV;

    /**
     * 实名认证模式，2为强制
     */
    private int mOpenRealNameAuth;

    /**
     * Leaves mOpenRealNameAuth at 0, so the cancel button stays visible.
     */
    public RealNameDialog(Activity context) {
        super(context, ResourceHelper.getIdentifier(context, decrypt_string.decrypt(new int[]{15864, 156, 145, 153, 148, 151, 159, 167, 143, 145, 140, 144, 167, 153, 148, 136, 144, 153}), decrypt_string.decrypt(new int[]{61130, 185, 190, 179, 166, 175})));
        this.mContext = context;
    }

    public RealNameDialog(Activity context, int openRealNameAuth) {
        super(context, ResourceHelper.getIdentifier(context, decrypt_string.decrypt(new int[]{37, 65, 76, 68, 73, 74, 66, 122, 82, 76, 81, 77, 122, 68, 73, 85, 77, 68}), decrypt_string.decrypt(new int[]{44739, 176, 183, 186, 175, 166})));
        this.mContext = context;
        this.mOpenRealNameAuth = openRealNameAuth;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceHelper.getIdentifier(this.mContext, decrypt_string.decrypt(new int[]{41154, 187, 166, 157, 176, 167, 163, 174, 172, 163, 175, 167, 157, 174, 163, 187, 173, 183, 182, 157, 163}), decrypt_string.decrypt(new int[]{24896, 44, 33, 57, 47, 53, 52})));

        mContextTV = (TextView) this.findViewById(ResourceHelper.getIdentifier(this.mContext, decrypt_string.decrypt(new int[]{7068, 232, 228, 232, 223, 243, 242, 232, 249, 242, 232}), decrypt_string.decrypt(new int[]{38686, 119, 122})));
        mUserNameET = (EditText) this.findViewById(ResourceHelper.getIdentifier(this.mContext, decrypt_string.decrypt(new int[]{51179, 142, 143, 130, 159, 190, 152, 142, 153, 165, 138, 134, 142}), decrypt_string.decrypt(new int[]{38686, 119, 122})));
        mCardIdET = (EditText) this.findViewById(ResourceHelper.getIdentifier(this.mContext, decrypt_string.decrypt(new int[]{30380, 201, 200, 197, 216, 229, 232}), decrypt_string.decrypt(new int[]{38686, 119, 122})));
        mCancleTV = (TextView) this.findViewById(ResourceHelper.getIdentifier(this.mContext, decrypt_string.decrypt(new int[]{27196, 72, 68, 72, 127, 93, 82, 95, 80, 89}), decrypt_string.decrypt(new int[]{38686, 119, 122})));
        mConfirmTV = (TextView) this.findViewById(ResourceHelper.getIdentifier(this.mContext, decrypt_string.decrypt(new int[]{45117, 73, 69, 73, 126, 82, 83, 91, 84, 79, 80}), decrypt_string.decrypt(new int[]{38686, 119, 122})));
        // 设置事件
        mCancleTV.setOnClickListener(this);
        mConfirmTV.setOnClickListener(this);
        // 弹窗设置
        this.setCancelable(false);
        // Neither back nor an outside touch closes the dialog, so within this class it ends only
        // through the cancel button or a successful verification.
        this.setCanceledOnTouchOutside(false);
        // Any other mode value, such as 0 from the one-argument constructor, keeps the cancel
        // button. With mode 2, onSucceed is then the only way out within this class.
        if (mOpenRealNameAuth == 2) {
            // 强制实名，隐藏取消按钮，不让退出
            mCancleTV.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on each click rather than cached, and compared with the clicked
        // view's id.
        if (v.getId() == ResourceHelper.getIdentifier(this.mContext, decrypt_string.decrypt(new int[]{64898, 246, 250, 246, 193, 227, 236, 225, 238, 231}), decrypt_string.decrypt(new int[]{51485, 116, 121}))) {
            // 关闭窗口
            this.dismiss();
        }
        if (v.getId() == ResourceHelper.getIdentifier(this.mContext, decrypt_string.decrypt(new int[]{23086, 90, 86, 90, 109, 65, 64, 72, 71, 92, 67}), decrypt_string.decrypt(new int[]{51485, 116, 121}))) {
            // 获取用户实名信息
            String userName = mUserNameET.getText().toString().trim();
            String cardId = mCardIdET.getText().toString().trim();
            // 检测用户姓名是否为空
            if (TextUtils.isEmpty(userName)) {
                ResourceHelper.showTipStr(mContext, decrypt_string.decrypt(new int[]{22428, 73859, 68610, 69199, 66449, 72081, 120673, 72102, 77286}));
                return;
            }
            // 检测用户姓名是否合法
            if (!RealNameDialog.isLegalName(userName)) {
                ResourceHelper.showTipStr(mContext, decrypt_string.decrypt(new int[]{41740, 76959, 127593, 120200, 129759, 128769, 117552, 130051, 115717, 76003}));
                return;
            }
            // 检测用户身份证是否为空
            if (TextUtils.isEmpty(cardId)) {
                ResourceHelper.showTipStr(mContext, decrypt_string.decrypt(new int[]{57472, 93739, 110205, 92993, 111479, 110221, 90237, 110266, 105210}));
                return;
            }
            // 检测用户身份证是否合法
            if (!RealNameDialog.isIdCardNum(cardId)) {
                ResourceHelper.showTipStr(mContext, decrypt_string.decrypt(new int[]{62872, 96779, 107773, 99100, 97075, 113509, 97881, 108143, 101785, 105892, 109207, 103057, 97911}));
                return;
            }
            // 姓名和身份证都合法: the identity goes to the server, and a verified user closes the dialog
            YDSDK.getInstance().authenticateID(new IdentityInfo(YDSDK.getInstance().getUToken().getUserId(), userName, cardId),
                    new IYDEventResponse<URealNameInfo>() {
                        @Override
                        public void onSucceed(URealNameInfo data) {
                            // Dismissing before forwarding the result means the dialog is already
                            // gone when YDSDK handles it.
                            dismiss();
                            YDSDK.getInstance().onRealNameResult(data);
                        }

                        @Override
                        public void onFailed(int errorCode, String errorInfo) {
                            // The error text from the callback is shown as is, and the dialog
                            // stays open with the entered values for a retry.
                            ResourceHelper.showTipStr(mContext, errorInfo);
                        }
                    });
        }
    }

    /**
     * 判断是否为合法的姓名，按是否包含特定字符选用不同的规则
     *
     * @param name 姓名
     * @return true 合法 false 不合法
     */
    public static boolean isLegalName(String name) {
        // The name is tested against one of two whole-string patterns from decrypt_string, chosen
        // by whether it contains either of two marker substrings. String.matches requires the
        // entire name to fit the pattern, not just a part of it.
        if (name.contains(decrypt_string.decrypt(new int[]{15197, 234}))
                || name.contains(decrypt_string.decrypt(new int[]{28026, 85336}))) {
            if (name.matches(decrypt_string.decrypt(new int[]{36989, 35, 38, 33, 8, 73, 24, 77, 77, 80, 33, 8, 68, 27, 28, 72, 32, 86, 38, 202, 110687, 32, 38, 33, 8, 73, 24, 77, 77, 80, 33, 8, 68, 27, 28, 72, 32, 86, 89}))) {
                return true;
            }
        } else {
            if (name.matches(decrypt_string.decrypt(new int[]{16577, 159, 154, 157, 180, 245, 164, 241, 241, 236, 157, 180, 248, 167, 160, 244, 156, 234, 229}))) {
                return true;
            }
        }
        // Reached when the chosen pattern does not match; the other pattern is never tried.
        return false;
    }

    /**
     * 判断是否为合法的身份证
     *
     * @param idCardNum 身份证
     * @return true 合法 false 不合法
     */
    public static boolean isIdCardNum(String idCardNum) {
        // A single whole-string pattern decides validity, and no further test runs beyond it.
        if (!idCardNum.matches(decrypt_string.decrypt(new int[]{24046, 176, 178, 138, 149, 223, 219, 147, 202, 146, 176, 178, 138, 149, 223, 217, 147, 181, 222, 195, 215, 182, 150, 179, 202}))) {
            return false;
        }
        return true;
    }

}
