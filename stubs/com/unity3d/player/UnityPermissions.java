/*
 * Stand-in for the Unity engine (a host program, not rebuilt): the waiter type the engine's
 * permission fragment tests for.
 */
package com.unity3d.player;

public class UnityPermissions {
    /**
     * A waiter that blocks until every answer is in; it takes answers on the delivering thread.
     */
    public static class ModalWaitForPermissionResponse implements IPermissionRequestCallbacks {
        @Override
        public void onPermissionGranted(String permissionName) {
        }

        @Override
        public void onPermissionDenied(String permissionName) {
        }
    }
}
