/*
 * Writes a clock-derived value into the controller's variables on every applyTime, ignoring the
 * passed timestamp; its duration is the controller's frame interval and it reads nothing from XML.
 */
package com.zk.adengine.lk_animation;

import com.common.decrypt_string;

import org.xmlpull.v1.XmlPullParser;

import com.zk.adengine.lk_sdk.LockScreenController;

public class TimestampAnimation extends Animation2 {

    private LockScreenController sdk;

    public TimestampAnimation(LockScreenController sdk) {
        this.sdk = sdk;

        init();
        
    }

    @Override
    public long getDuration() {
        return sdk.frameInterval;
    }

    @Override
    public void applyTime(long timestamp) {
        // The value is the wall-clock milliseconds modulo 3600000, for example 7265000 gives
        // 65000, appended to a constant prefix.
        sdk.variables.setValue(decrypt_string.decrypt(new int[] { 51381, 193, 220, 216, 208 }), decrypt_string.decrypt(new int[] { 6109 }) + ((System.currentTimeMillis()) % 3600000));
    }
    
    @Override
    public boolean parseXml(XmlPullParser parser) {
        return false;
    }

}
