/*
 * Sends a message to other apps as a broadcast intent carrying the caller's package name, the
 * content, a timestamp and a signature from Signer. The signature is computed over the content, a
 * fixed number and the package name. send checks the context and the action, builds the intent
 * from a MessageParams, broadcasts it and returns true. In every other case it logs an error and
 * returns false.
 */
package com.tencent.mm.opensdk.channel.sender;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.common.decrypt_string;
import com.tencent.mm.opensdk.utils.Log;
import com.tencent.mm.opensdk.utils.d;

public final class MessageSender
{
  /**
   * Returns false for a null context or when d.b returns true for the action. A null params with a
   * non-null context fails on the first field read, since params is never checked.
   */
  public static boolean send(Context context, MessageParams params)
  {
    String tag = decrypt_string.decrypt(new int[] { 60202, 103, 67, 73, 88, 69, 103, 89, 77, 4, 121, 110, 97, 4, 103, 103, 79, 89, 89, 75, 77, 79 });
    String error;
    if (context == null)
    {
      error = decrypt_string.decrypt(new int[] { 42678, 197, 211, 216, 210, 150, 208, 215, 223, 218, 154, 150, 223, 216, 192, 215, 218, 223, 210, 150, 215, 196, 209, 195, 219, 211, 216, 194 });
    }
    else
    {
      if (!d.b(params.action))
      {
        // Receiver permission is derived from the target package when one is given
        String permission = null;
        // When d.b returns true for appPackage, permission stays null, and sendBroadcast then
        // requires no permission from receivers.
        if (!d.b(params.appPackage))
          permission = params.appPackage + decrypt_string.decrypt(new int[] { 35505, 159, 193, 212, 195, 220, 216, 194, 194, 216, 222, 223, 159, 252, 252, 238, 252, 244, 226, 226, 240, 246, 244 });
        Intent intent = new Intent(params.action);
        if (params.bundle != null)
          intent.putExtras(params.bundle);
        String packageName = context.getPackageName();
        // The same number is passed to Signer.sign below. Changing one without the other makes the
        // signature disagree with the value sent in this extra.
        intent.putExtra(decrypt_string.decrypt(new int[] { 16499, 44, 30, 30, 22, 0, 0, 18, 20, 22, 44, 0, 23, 24, 37, 22, 1, 0, 26, 28, 29 }), 621086720);
        intent.putExtra(decrypt_string.decrypt(new int[] { 63834, 5, 55, 55, 63, 41, 41, 59, 61, 63, 5, 59, 42, 42, 10, 59, 57, 49, 59, 61, 63 }), packageName);
        intent.putExtra(decrypt_string.decrypt(new int[] { 5782, 201, 251, 251, 243, 229, 229, 247, 241, 243, 201, 245, 249, 248, 226, 243, 248, 226 }), params.content);
        intent.putExtra(decrypt_string.decrypt(new int[] { 10385, 206, 252, 252, 244, 226, 226, 240, 246, 244, 206, 226, 228, 225, 225, 254, 227, 229, 206, 242, 254, 255, 229, 244, 255, 229, 206, 229, 232, 225, 244 }), params.timestamp);
        // The signature covers the content, that number and this app's own package name, which are
        // the same values put into the extras above.
        byte[] signature = Signer.sign(params.content, 621086720, packageName);
        intent.putExtra(decrypt_string.decrypt(new int[] { 35651, 28, 46, 46, 38, 48, 48, 34, 36, 38, 28, 32, 43, 38, 32, 40, 48, 54, 46 }), signature);
        context.sendBroadcast(intent, permission);
        Log.d(tag, new StringBuilder(decrypt_string.decrypt(new int[] { 9935, 188, 170, 161, 171, 239, 162, 162, 239, 162, 170, 188, 188, 174, 168, 170, 227, 239, 166, 161, 187, 170, 161, 187, 242 }))
            .append(intent)
            .append(decrypt_string.decrypt(new int[] { 39105, 237, 225, 177, 164, 179, 172, 252 }))
            .append(permission)
            .toString());
        return true;
      }
      // Reached only when d.b returns true for the action. It falls through to the shared error
      // log and the false return.
      error = decrypt_string.decrypt(new int[] { 25519, 220, 202, 193, 203, 143, 201, 206, 198, 195, 131, 143, 206, 204, 219, 198, 192, 193, 143, 198, 220, 143, 193, 218, 195, 195 });
    }
    Log.e(tag, error);
    return false;
  }

  public static final class MessageParams
  {
    public String action;
    public String appPackage;
    public Bundle bundle;
    public String content;
    public long timestamp;
  }
}
