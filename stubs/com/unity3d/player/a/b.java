/*
 * Stand-in for the Unity engine (a host program, not rebuilt): the task that reports each
 * requested permission as denied when the answer named none.
 */
package com.unity3d.player.a;

final class b implements Runnable {
    private final d fragment;
    private final String[] names;

    b(d fragment, String[] names) {
        this.fragment = fragment;
        this.names = names;
    }

    @Override
    public void run() {
        for (String name : names) {
            fragment.a.onPermissionDenied(name);
        }
    }
}
