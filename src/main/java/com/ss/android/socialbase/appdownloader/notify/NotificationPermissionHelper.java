/*
 * Asks the user, through a non-cancelable dialog, to turn on notifications for the app, and
 * reports the answer to callbacks. Every caller of showPermissionDialog joins a shared pending
 * list, and while a dialog is showing, later calls only add their callback and wait. Declining,
 * pressing back or a failure drains the whole list with onCancel through notifyCallbacks.
 * Accepting hands off to requestViaFragment, which attaches a headless fragment and asks it to
 * open the settings. The static state is shared, and the two methods that touch the list hold the
 * class lock.
 */
package com.ss.android.socialbase.appdownloader.notify;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.core.app.NotificationManagerCompat;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.ResourceLookup;
import com.ss.android.socialbase.appdownloader.depend.PermissionCallback;
import com.ss.android.socialbase.appdownloader.view.AutoStartPermissionFragment;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;

import java.util.ArrayList;
import java.util.List;

public class NotificationPermissionHelper {
   private static final String TAG;
   /**
    * Last fragment found or created by requestViaFragment; it is looked up by its tag first, so
    * one instance is reused instead of being added again.
    */
   private static AutoStartPermissionFragment fragment;
   /**
    * Callbacks waiting on the current dialog; showPermissionDialog appends to it and only
    * notifyCallbacks empties it.
    */
   private static List<PermissionCallback> pendingCallbacks;
   /**
    * The dialog currently on screen, or null; a showing dialog makes new requests wait on it
    * instead of opening a second one.
    */
   private static AlertDialog dialog;

   public static boolean isNotificationEnabled() {
      try {
         return NotificationManagerCompat.from(DownloaderManager.getAppContext()).areNotificationsEnabled();
      } catch (Throwable e) {
         e.printStackTrace();
         // If the check itself fails, notifications are treated as enabled, so callers do not
         // prompt.
         return true;
      }
   }

   /**
    * Cancels any open dialog, then calls onConfirm or onCancel on each non-null pending callback.
    * If one callback throws, the ones after it are skipped, but the list is still cleared, so no
    * callback carries over to the next dialog.
    */
   public static synchronized void notifyCallbacks(boolean allow) {
      try {
         if (dialog != null) {
            dialog.cancel();
            dialog = null;
         }

         for (PermissionCallback callback : pendingCallbacks) {
            if (callback == null) {
               continue;
            }

            if (allow) {
               callback.onConfirm();
            } else {
               callback.onCancel();
            }
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }

      pendingCallbacks.clear();
   }

   public static void requestViaFragment(Activity activity, PermissionCallback callback) {
      try {
         // With no usable activity there is nothing to host the fragment, so the request is
         // answered as confirmed rather than left hanging.
         if (activity == null || activity.isFinishing()) {
            callback.onConfirm();
            return;
         }

         FragmentManager fm = activity.getFragmentManager();
         fragment = (AutoStartPermissionFragment)fm.findFragmentByTag(TAG);
         if (fragment == null) {
            fragment = new AutoStartPermissionFragment();
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();

            try {
               // Runs the add right away so the fragment is attached before launchSettings is
               // called on it; a failure here is only logged.
               fm.executePendingTransactions();
            } catch (Throwable e) {
               e.printStackTrace();
            }
         }

         fragment.launchSettings();
      } catch (Throwable e) {
         // Any failure also resolves the callback as confirmed, so the caller still gets an
         // answer.
         try {
            e.printStackTrace();
            callback.onConfirm();
         } catch (Throwable e1) {
            e1.printStackTrace();
         }
      }

   }

   public static void showPermissionDialog(final Activity activity, final PermissionCallback callback) {
      synchronized (NotificationPermissionHelper.class) {
         // A null callback is ignored and never added to the list.
         if (callback == null) {
            return;
         }

         try {
            if (activity == null || activity.isFinishing()) {
               callback.onCancel();
               return;
            }

            // The four resource IDs are looked up by name in the app context, so the title,
            // message and button texts come from the host app's resources.
            int titleId = ResourceLookup.findIdentifierInContext(DownloaderManager.getAppContext(), decrypt_string.decrypt(new int[]{42392, 236, 236, 199, 249, 232, 232, 252, 247, 239, 246, 244, 247, 249, 252, 253, 234, 199, 246, 247, 236, 241, 254, 241, 251, 249, 236, 241, 247, 246, 199, 234, 253, 233, 237, 253, 235, 236, 199, 236, 241, 236, 244, 253}));
            int messageId = ResourceLookup.findIdentifierInContext(DownloaderManager.getAppContext(), decrypt_string.decrypt(new int[]{12942, 250, 250, 209, 239, 254, 254, 234, 225, 249, 224, 226, 225, 239, 234, 235, 252, 209, 224, 225, 250, 231, 232, 231, 237, 239, 250, 231, 225, 224, 209, 252, 235, 255, 251, 235, 253, 250, 209, 227, 235, 253, 253, 239, 233, 235}));
            int positiveId = ResourceLookup.findIdentifierInContext(DownloaderManager.getAppContext(), decrypt_string.decrypt(new int[]{31543, 67, 67, 104, 86, 71, 71, 83, 88, 64, 89, 91, 88, 86, 83, 82, 69, 104, 89, 88, 67, 94, 81, 94, 84, 86, 67, 94, 88, 89, 104, 69, 82, 70, 66, 82, 68, 67, 104, 85, 67, 89, 104, 78, 82, 68}));
            int negativeId = ResourceLookup.findIdentifierInContext(DownloaderManager.getAppContext(), decrypt_string.decrypt(new int[]{31254, 98, 98, 73, 119, 102, 102, 114, 121, 97, 120, 122, 121, 119, 114, 115, 100, 73, 120, 121, 98, 127, 112, 127, 117, 119, 98, 127, 121, 120, 73, 100, 115, 103, 99, 115, 101, 98, 73, 116, 98, 120, 73, 120, 121}));
            pendingCallbacks.add(callback);
            // The callback is queued before this check, so a request made while a dialog is
            // showing is answered when that dialog is answered.
            if (dialog != null && dialog.isShowing()) {
               return;
            }

            dialog = new AlertDialog.Builder(activity).setTitle(titleId).setMessage(messageId).setPositiveButton(positiveId, new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialogInterface, int which) {
                  // The callback captured by the call that built this dialog is passed on. The
                  // dialog is cancelled and the field cleared so a later request can open a new
                  // one.
                  NotificationPermissionHelper.requestViaFragment(activity, callback);
                  dialogInterface.cancel();
                  NotificationPermissionHelper.dialog = null;
               }
            }).setNegativeButton(negativeId, new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialogInterface, int which) {
                  NotificationPermissionHelper.notifyCallbacks(false);
               }
            }).setOnKeyListener(new DialogInterface.OnKeyListener() {
               @Override
               public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                  // back key; deny once it is released
                  if (keyCode == 4) {
                     // Action 1 is key-up. Returning true for both key-down and key-up consumes
                     // the back key, so the dialog never handles it itself.
                     if (event.getAction() == 1) {
                        NotificationPermissionHelper.notifyCallbacks(false);
                     }

                     return true;
                  } else {
                     return false;
                  }
               }
            }).setCancelable(false).show();
         } catch (Throwable e) {
            e.printStackTrace();
            // This thread already holds the class lock, and Java locks are reentrant, so
            // notifyCallbacks runs at once and answers every queued callback with onCancel.
            notifyCallbacks(false);
         }
      }
   }

   static {
      // Tag under which the fragment is added and later found again.
      TAG = "it";
      pendingCallbacks = new ArrayList<>();
   }
}
