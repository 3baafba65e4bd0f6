/*
 * Stand-in for androidx.core.app.ActivityCompat (AndroidX core, served only by Google's
 * repository, which is not reachable here). Only its callback interface for permission results
 * is used; an activity receives those results from the platform itself.
 */
package androidx.core.app;

public class ActivityCompat {

    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
