/*
 * Turns the parameters of an incoming callback into a VivoPayInfo and hands it to SdkManager.
 * doExec calls buildPayInfo, which reads one parameter first and builds the object only when that
 * parameter equals a fixed value. Otherwise buildPayInfo returns null, and doExec passes that null
 * to dispatchPayInfo unchanged.
 */
package com.vivo.sdkplugin.callback;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.manager.SdkManager;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.LOG;

public class PayInfoCallback2 extends Callback {

    /**
     * The base constructor gets 50203 here, while ResultCallback passes 50202, so the two classes
     * register under different numbers.
     */
    public PayInfoCallback2() {
        super(50203);
    }

    /**
     * Neither context nor hasInit is read, so building and dispatching happen on every call, even
     * before init. ResultCallback returns early in that case.
     */
    @Override
    protected void doExec(Context context, boolean hasInit) {
        VivoPayInfo payInfo = buildPayInfo();
        SdkManager.getInstance().dispatchPayInfo(payInfo);
    }

    private VivoPayInfo buildPayInfo() {
        // The pay type is read once and logged with a fixed prefix before it is compared.
        String payType = getParam(decrypt_string.decrypt(new int[]{10915, 209, 198, 208, 214, 207, 215, 224, 204, 199, 198}));
        LOG.d(decrypt_string.decrypt(new int[]{33240, 185, 173, 172, 176, 189, 182, 172, 177, 187, 246, 141, 182, 177, 183, 182, 138, 189, 181, 183, 172, 189, 136, 185, 161, 159, 185, 181, 189, 151, 170, 188, 189, 170, 145, 182, 190, 183, 155, 185, 180, 180, 186, 185, 187, 179}), decrypt_string.decrypt(new int[]{19677, 190, 175, 184, 188, 169, 184, 139, 180, 171, 178, 141, 188, 164, 148, 179, 187, 178, 253, 175, 184, 169, 158, 178, 185, 184, 253, 224, 253}) + payType);
        // TextUtils.equals accepts null. If the parameter is absent and getParam gives null, the
        // comparison fails and no builder is created.
        if (!TextUtils.equals(payType, decrypt_string.decrypt(new int[]{28513, 81}))) {
            return null;
        }

        VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
        // Each setter takes the value getParam returns for its own key. These values are not
        // checked, so an absent parameter is passed through as whatever getParam returns.
        builder.setAppId(getParam(decrypt_string.decrypt(new int[]{25025, 160, 177, 177, 136, 165})));
        builder.setCpOrderNo(getParam(decrypt_string.decrypt(new int[]{2663, 4, 23, 40, 21, 3, 2, 21, 41, 18, 10, 5, 2, 21})));
        builder.setProductName(getParam(decrypt_string.decrypt(new int[]{43139, 243, 241, 236, 231, 246, 224, 247, 205, 226, 238, 230})));
        builder.setProductDesc(getParam(decrypt_string.decrypt(new int[]{36071, 151, 149, 136, 131, 146, 132, 147, 163, 130, 148, 132})));
        builder.setOrderAmount(getParam(decrypt_string.decrypt(new int[]{64665, 246, 235, 253, 252, 235, 216, 244, 246, 236, 247, 237})));
        builder.setVivoSignature(getParam(decrypt_string.decrypt(new int[]{16273, 231, 248, 231, 254, 194, 248, 246, 255, 240, 229, 228, 227, 244})));
        builder.setExtUid(getParam(decrypt_string.decrypt(new int[]{19974, 99, 126, 114, 115, 111, 98})));
        builder.setNotifyUrl(getParam(decrypt_string.decrypt(new int[]{58374, 104, 105, 114, 111, 96, 127, 83, 116, 106})));
        builder.setExpireTime(getParam(decrypt_string.decrypt(new int[]{40447, 154, 135, 143, 150, 141, 154, 171, 150, 146, 154})));
        // This extra entry always has the same fixed key and fixed value, whatever the incoming
        // parameters are.
        builder.appendExtParams(decrypt_string.decrypt(new int[]{63226, 137, 143, 152, 170, 145, 157, 180, 155, 151, 159}), decrypt_string.decrypt(new int[]{9146, 217, 213, 215, 148, 204, 211, 204, 213, 148, 221, 219, 215, 223}));
        // sdkName serves as both the extra-param key and the lookup key. The incoming value is
        // therefore copied under the same name.
        String sdkName = decrypt_string.decrypt(new int[]{33075, 67, 82, 74, 124, 67, 86, 65, 82, 71, 90, 92, 93, 103, 74, 67, 86});
        builder.appendExtParams(sdkName, getParam(sdkName));
        builder.setExtInfo(getParam(decrypt_string.decrypt(new int[]{153, 252, 225, 237, 208, 247, 255, 246})));
        return builder.build();
    }
}
