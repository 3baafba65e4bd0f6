/*
 * Runs a QR-code login flow on a background AsyncTask and fans its events out to registered
 * listeners. auth validates appId and scope, creates a main-thread Handler on first use and
 * registers the listener. It then starts a QrcodeTask unless one is already running. The task
 * reports to an OAuthForwarder, which relays events to every listener in the shared list and
 * clears task when the flow finishes. stopAuth cancels and drops the current task, and detach also
 * empties the listener list.
 */
package com.tencent.mm.opensdk.diffdev.auth;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.common.decrypt_string;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.mm.opensdk.utils.Log;

import java.util.ArrayList;
import java.util.List;

public final class OAuthClient
  implements IDiffDevOAuth
{
  /**
   * Given to each QrcodeTask in place of the caller's listener. It reads listeners,
   * mainThreadHandler and task directly, which is why those fields are package-visible.
   */
  private OAuthListener internalListener = new OAuthForwarder(this);
  List<OAuthListener> listeners = new ArrayList<>();
  /**
   * Created on the first valid auth call. The forwarder posts scan events through it and drops
   * them while it is still null.
   */
  Handler mainThreadHandler = null;
  /**
   * Non-null while a flow is running. It is reset by stopAuth and by the forwarder when the flow
   * finishes.
   */
  QrcodeTask task;

  @Override
  public final boolean auth(String appId, String scope, String nonceStr, String timeStamp, String signature, OAuthListener listener)
  {
    String message = new StringBuilder(decrypt_string.decrypt(new int[] { 26742, 5, 2, 23, 4, 2, 86, 23, 3, 2, 30, 90, 86, 23, 6, 6, 63, 18, 86, 75, 86 })).append(appId).toString();
    String tag = decrypt_string.decrypt(new int[] { 48768, 205, 233, 227, 242, 239, 205, 243, 231, 174, 211, 196, 203, 174, 196, 233, 230, 230, 196, 229, 246, 207, 193, 245, 244, 232 });
    Log.i(tag, message);
    // An empty or null appId or scope fails before any listener is registered or any task is
    // started.
    if ((appId == null) || (appId.length() <= 0) || (scope == null) || (scope.length() <= 0))
    {
      Log.d(tag, String.format(decrypt_string.decrypt(new int[] { 18780, 61, 41, 40, 52, 124, 58, 61, 53, 48, 112, 124, 53, 50, 42, 61, 48, 53, 56, 124, 61, 46, 59, 41, 49, 57, 50, 40, 112, 124, 61, 44, 44, 21, 56, 124, 97, 124, 121, 47, 112, 124, 47, 63, 51, 44, 57, 124, 97, 124, 121, 47 }), new Object[] { appId, scope }));
      return false;
    }
    if (this.mainThreadHandler == null)
      this.mainThreadHandler = new Handler(Looper.getMainLooper());
    // The listener is registered before the running-task check, so a caller that gets the early
    // true return still receives events from the flow already in progress.
    addListener(listener);
    // A second call while a task runs returns true and starts nothing, so its new appId, scope and
    // signature are ignored.
    if (this.task != null)
    {
      Log.d(tag, decrypt_string.decrypt(new int[] { 2052, 101, 113, 112, 108, 40, 36, 101, 104, 118, 97, 101, 96, 125, 36, 118, 113, 106, 106, 109, 106, 99, 40, 36, 106, 107, 36, 106, 97, 97, 96, 36, 112, 107, 36, 119, 112, 101, 118, 112, 36, 101, 113, 112, 108, 36, 101, 99, 101, 109, 106 }));
      return true;
    }
    this.task = new QrcodeTask(appId, scope, nonceStr, timeStamp, signature, this.internalListener);
    // From HONEYCOMB on, the task runs on the thread pool rather than on the serial default
    // executor. Older versions use execute.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
    {
      this.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
      return true;
    }
    this.task.execute(new Void[0]);
    return true;
  }

  @Override
  public final void addListener(OAuthListener listener)
  {
    // The contains check keeps each listener at most once, as judged by equals.
    if (!this.listeners.contains(listener))
      this.listeners.add(listener);
  }

  @Override
  public final void detach()
  {
    Log.i(decrypt_string.decrypt(new int[] { 64708, 137, 173, 167, 182, 171, 137, 183, 163, 234, 151, 128, 143, 234, 128, 173, 162, 162, 128, 161, 178, 139, 133, 177, 176, 172 }), decrypt_string.decrypt(new int[] { 33384, 12, 13, 28, 9, 11, 0 }));
    this.listeners.clear();
    // Listeners are cleared before cancelling, so the forwarder has no one to notify about
    // anything the task reports afterwards.
    stopAuth();
  }

  @Override
  public final void removeAllListeners()
  {
    this.listeners.clear();
  }

  @Override
  public final void removeListener(OAuthListener listener)
  {
    this.listeners.remove(listener);
  }

  @Override
  public final boolean stopAuth()
  {
    boolean stopped;
    String tag = decrypt_string.decrypt(new int[] { 27704, 117, 81, 91, 74, 87, 117, 75, 95, 22, 107, 124, 115, 22, 124, 81, 94, 94, 124, 93, 78, 119, 121, 77, 76, 80 });
    Log.i(tag, decrypt_string.decrypt(new int[] { 16330, 185, 190, 165, 186, 139, 191, 190, 162 }));
    try
    {
      QrcodeTask currentTask = this.task;
      // Having no task counts as stopped and returns true. Otherwise the result is that of
      // cancelAuth, and any exception gives false.
      stopped = currentTask == null ? true : currentTask.cancelAuth();
    }
    catch (Exception exception)
    {
      Log.w(tag, new StringBuilder(decrypt_string.decrypt(new int[] { 39066, 233, 238, 245, 234, 219, 239, 238, 242, 186, 252, 251, 243, 246, 182, 186, 255, 226, 186, 167, 186 })).append(exception.getMessage()).toString());
      stopped = false;
    }
    // The task is dropped even when cancelling failed, so the next auth call starts a new one.
    this.task = null;
    return stopped;
  }
}
