package com.qq.e.comm.plugin.nativeadunified;

/** The unified native ad that a touch listener serves: whom to tell that a click was handled. */
public class NativeAdHost {

    public interface ClickListener {
        void onClickHandled();
    }

    /** Set by the ad's owner; null when nobody listens. */
    public ClickListener listener;
}
