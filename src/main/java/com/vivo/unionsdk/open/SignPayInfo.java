package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A withholding agreement to sign: the CP's agreement number and the payer's uid.
 */
public class SignPayInfo {

    private String cpAgreementNo;
    private String uid;

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * An agreement can only be signed with its number.
     */
    public boolean check() {
        return !TextUtils.isEmpty(cpAgreementNo);
    }

    public Map<String, String> toMapParams() {
        Map<String, String> map = new HashMap<>();
        if (cpAgreementNo != null) {
            map.put("cpAgreementNo", cpAgreementNo);
        }
        if (uid != null) {
            map.put("uid", uid);
        }
        return map;
    }

    @Override
    public String toString() {
        return "SignPayInfo" + toMapParams();
    }
}
