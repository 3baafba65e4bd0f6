/*
 * Plays a sound file named in XML with fixed volume, loop and mute settings. parse requires the
 * name attribute, resolves it under the controller's ad path and preloads it, then reads optional
 * settings; execute plays it each time with no condition or delay.
 */
package com.zk.adengine.lk_command;

import com.common.decrypt_string;
import com.zk.adengine.lk_sdk.LockScreenController;

import org.xmlpull.v1.XmlPullParser;

public class MediaCommand extends ActionCommand {

    private String name;
    /**
     * Kept at 1 when the attribute is absent; loop and mute default to false.
     */
    private float volume = 1;
    private boolean loop = false;
    private boolean mute = false;

    public MediaCommand(LockScreenController sdk) {
        super(sdk);
    }

    @Override
    public boolean parse(XmlPullParser parser, String endTag) {
        try {
            name = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{4735, 12, 16, 10, 17, 27}));
            if(name == null)
                return false;
            // The stored name is the full path, so playSound receives the same string that was
            // preloaded.
            name = sdk.adPath + name;
            sdk.resourceTracker.preloadSound(name);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        try {
            String volStr = parser.getAttributeValue(null,
                    decrypt_string.decrypt(new int[]{5184, 54, 47, 44, 53, 45, 37}));
            if(null != volStr)
                volume = Float.parseFloat(volStr);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        try {
            // Boolean.parseBoolean cannot throw; any text other than true, in any letter case,
            // gives false.
            String loopStr = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{8534, 58, 57, 57, 38}));
            if(null != loopStr)
                loop = Boolean.parseBoolean(loopStr);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        try {
            String muteStr = parser.getAttributeValue(null,
                    decrypt_string.decrypt(new int[]{19948, 135, 137, 137, 156, 175, 153, 158}));
            if(null != muteStr)
                mute = Boolean.parseBoolean(muteStr);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    public void execute() {
        sdk.resourceTracker.playSound(name, volume, loop, mute);
    }
}
