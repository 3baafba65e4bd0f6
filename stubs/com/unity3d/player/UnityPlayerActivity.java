/*
 * Stand-in for the Unity engine (a host program, not rebuilt): the engine's activity, a plain
 * activity with an empty view where the game would render.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new View(this));
    }
}
