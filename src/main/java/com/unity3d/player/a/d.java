/*
 * A headless fragment that requests the permissions named in its arguments when it is created,
 * then routes the results to a callback object and removes itself. It captures the looper of the
 * thread that constructed it, so non-modal callbacks are posted back onto that thread, while a
 * modal waiting callback is called directly. The request code 96489 links onCreate to the single
 * case that the result method handles.
 */
package com.unity3d.player.a;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.common.decrypt_string;
import com.unity3d.player.IPermissionRequestCallbacks;
import com.unity3d.player.UnityPermissions;

public class d extends Fragment {

    final IPermissionRequestCallbacks a;

    private final Activity activity;

    private final Looper looper;

    public d(Activity activity, IPermissionRequestCallbacks callbacks) {
        super();
        this.a = callbacks;
        this.activity = activity;
        looper = Looper.myLooper();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The permission names come from a string array in the arguments, so the arguments must be
        // set before the fragment is created.
        requestPermissions(getArguments().getStringArray(decrypt_string.decrypt(new int[]{0x3A76, 0x26, 0x13, 0x4, 0x1B, 0x1F, 0x5, 0x5, 0x1F, 0x19, 0x18, 0x38, 0x17, 0x1B, 0x13, 0x5})), 96489);
    }

    @Override public void onRequestPermissionsResult(int code, String[] names, int[] res) {
        switch (code) {
            case 96489: {
                // Empty result arrays mean the request was interrupted. Modal callbacks then get
                // onPermissionDenied for each requested name, while other callbacks get a posted b
                // task with those names.
                if (names.length == 0) {
                    if (a != null && activity != null && looper != null) {
                        String[] names2 = getArguments().getStringArray(decrypt_string.decrypt(new int[]{0x444E, 0x1E, 0x2B, 0x3C, 0x23, 0x27, 0x3D, 0x3D, 0x27, 0x21, 0x20, 0x0, 0x2F, 0x23, 0x2B, 0x3D}));
                        if (!(a instanceof UnityPermissions.ModalWaitForPermissionResponse)) {
                            new Handler(looper).post(new b(this, names2));
                        } else {
                            for (String name : names2) {
                                a.onPermissionDenied(name);
                            }
                        }
                    }
                } else {
                    // Stops at the shorter of the two arrays, and stops entirely if the callback,
                    // activity or looper is null.
                    for (int i = 0; i < names.length && i < res.length; i++) {
                        if (a == null || activity == null || looper == null) {
                            break;
                        }
                        if (a instanceof UnityPermissions.ModalWaitForPermissionResponse) {
                            a.onPermissionGranted(names[i]);
                        } else {
                            // A null name is replaced by a decrypted placeholder before the
                            // rationale check and the posted c task.
                            String name = names[i] == null ? decrypt_string.decrypt(new int[]{0xAE7C, 0x40, 0x12, 0x9, 0x10, 0x10, 0x42}) : names[i];
                            new Handler(looper).post(new c(this, a, name, res[i], activity.shouldShowRequestPermissionRationale(name)));
                        }
                    }
                }
                // The fragment removes itself once results for its own code are handled; any other
                // code leaves it attached.
                FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
                ft.remove(this);
                ft.commit();
                break;
            }
        }
    }
}
