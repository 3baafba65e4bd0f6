/*
 * Stand-in for the Unity engine (a host program, not rebuilt): the permission callbacks that the
 * engine's permission fragment calls.
 */
package com.unity3d.player;

public interface IPermissionRequestCallbacks {
    void onPermissionGranted(String permissionName);

    void onPermissionDenied(String permissionName);
}
