/*
 * Relays a QR-code task's callbacks to the listeners of its OAuthClient. Finish and QR-code events
 * are delivered on the calling thread to a snapshot of the list, in registration order. Scan
 * events are posted to the client's main-thread handler as a c instance. Finishing also clears
 * client.task so a later auth call can start a fresh flow.
 */
package com.tencent.mm.opensdk.diffdev.auth;

import com.common.decrypt_string;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.mm.opensdk.utils.Log;

import java.util.ArrayList;
import java.util.Iterator;

final class OAuthForwarder
  implements OAuthListener
{
  final OAuthClient client;

  OAuthForwarder(OAuthClient client)
  {
    this.client = client;
  }

  @Override
  public final void onAuthFinish(OAuthErrCode errCode, String result)
  {
    Object[] args = new Object[2];
    // errCode must be non-null, because toString is called on it before anything else.
    args[0] = errCode.toString();
    args[1] = result;
    String message = String.format(decrypt_string.decrypt(new int[] { 2348, 67, 66, 109, 89, 88, 68, 106, 69, 66, 69, 95, 68, 0, 12, 73, 94, 94, 111, 67, 72, 73, 12, 17, 12, 9, 95, 0, 12, 77, 89, 88, 68, 111, 67, 72, 73, 12, 17, 12, 9, 95 }), args);
    Log.d(decrypt_string.decrypt(new int[] { 37494, 59, 31, 21, 4, 25, 59, 5, 17, 88, 37, 50, 61, 88, 58, 31, 5, 2, 19, 24, 19, 4, 33, 4, 23, 6, 6, 19, 4 }), message);
    // Clearing the task before notifying lets a listener call auth from inside this callback and
    // start a new flow instead of getting the early return.
    this.client.task = null;
    // Iterate over a copy so listeners may change the list from their callbacks
    ArrayList<OAuthListener> snapshot = new ArrayList<>();
    snapshot.addAll(this.client.listeners);
    Iterator<OAuthListener> iterator = snapshot.iterator();
    while (iterator.hasNext())
      iterator.next().onAuthFinish(errCode, result);
  }

  @Override
  public final void onAuthGotQrcode(String imageUrl, byte[] imageBytes)
  {
    String message = new StringBuilder(decrypt_string.decrypt(new int[] { 38380, 131, 130, 173, 153, 152, 132, 171, 131, 152, 189, 158, 143, 131, 136, 137, 192, 204, 157, 158, 143, 131, 136, 137, 165, 129, 139, 188, 141, 152, 132, 204, 209, 204 })).append(imageUrl).toString();
    Log.d(decrypt_string.decrypt(new int[] { 43287, 90, 126, 116, 101, 120, 90, 100, 112, 57, 68, 83, 92, 57, 91, 126, 100, 99, 114, 121, 114, 101, 64, 101, 118, 103, 103, 114, 101 }), message);
    ArrayList<OAuthListener> snapshot = new ArrayList<>();
    snapshot.addAll(this.client.listeners);
    Iterator<OAuthListener> iterator = snapshot.iterator();
    while (iterator.hasNext())
      iterator.next().onAuthGotQrcode(imageUrl, imageBytes);
  }

  @Override
  public final void onQrcodeScanned()
  {
    Log.d(decrypt_string.decrypt(new int[] { 20509, 80, 116, 126, 111, 114, 80, 110, 122, 51, 78, 89, 86, 51, 81, 116, 110, 105, 120, 115, 120, 111, 74, 111, 124, 109, 109, 120, 111 }), decrypt_string.decrypt(new int[] { 16105, 134, 135, 184, 155, 138, 134, 141, 140, 186, 138, 136, 135, 135, 140, 141 }));
    // If auth never created the handler, the scan event is only logged and no listener hears of
    // it.
    if (this.client.mainThreadHandler != null)
      this.client.mainThreadHandler.post(new c(this));
  }
}
