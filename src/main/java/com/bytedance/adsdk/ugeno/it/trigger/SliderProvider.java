package com.bytedance.adsdk.ugeno.it.trigger;

import android.content.Context;

/**
 * Makes the controllers that watch for the slide gesture of a slide action; the host supplies it
 * through Engine.
 */
public interface SliderProvider {

    SliderController createController(Context context);

    interface SliderController {
        /** The interval the controller works at, as the action gives it. */
        void setInterval(float interval);

        void start();

        void stop();

        void setListener(SliderListener listener);
    }

    interface SliderListener {
        /** direction 1 is the slide the action waits for. */
        void onSlide(int direction);
    }
}
