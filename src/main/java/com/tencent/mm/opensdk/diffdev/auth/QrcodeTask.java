/*
 * Fetches a login QR code in the background and, on success, hands it to the listener and starts a
 * follow-up task f with the returned uuid. doInBackground formats the request URL from the
 * constructor's fields, downloads it with e.a and parses the bytes into a Response2. onPostExecute
 * runs on the UI thread and either reports the image and launches f, or reports failure through
 * onAuthFinish. cancelAuth cancels whichever of the two stages is current.
 */
package com.tencent.mm.opensdk.diffdev.auth;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;

import com.common.decrypt_string;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.mm.opensdk.diffdev.a.e;
import com.tencent.mm.opensdk.diffdev.a.f;
import com.tencent.mm.opensdk.utils.Log;

import org.json.JSONObject;

public final class QrcodeTask extends AsyncTask
{
  /**
   * The base address can be replaced through a system property. The query order (appid, noncestr,
   * timestamp, scope, signature) must match the argument order in doInBackground, and the values
   * are inserted with %s without escaping.
   */
  private static String qrcodeUrlFormat = System.getProperty("mm.opensdk.qrcode.url", "https://open.weixin.qq.com/connect/sdk/qrconnect") + "?appid=%s&noncestr=%s&timestamp=%s&scope=%s&signature=%s";
  /**
   * Null until a QR code has been obtained. From then on, cancelAuth cancels it instead of this
   * task.
   */
  private f fetchTask;
  private String appId;
  private OAuthListener listener;
  private String nonceStr;
  private String scope;
  private String signature;
  private String timeStamp;

  public QrcodeTask(String appId, String scope, String nonceStr, String timeStamp, String signature, OAuthListener listener)
  {
    this.appId = appId;
    this.scope = scope;
    this.nonceStr = nonceStr;
    this.timeStamp = timeStamp;
    this.signature = signature;
    this.listener = listener;
  }

  /**
   * Before fetchTask exists, this task itself is cancelled with interruption. Afterwards only
   * fetchTask is cancelled, since this task has already completed by the time onPostExecute
   * creates it. A cancelled AsyncTask skips onPostExecute, so no finish callback follows.
   */
  public final boolean cancelAuth()
  {
    Log.i(decrypt_string.decrypt(new int[] { 54310, 107, 79, 69, 84, 73, 107, 85, 65, 8, 117, 98, 109, 8, 97, 67, 82, 119, 116, 101, 73, 66, 67, 114, 71, 85, 77 }), decrypt_string.decrypt(new int[] { 38506, 9, 11, 4, 9, 15, 6, 62, 11, 25, 1 }));
    f currentFetchTask = this.fetchTask;
    if (currentFetchTask == null)
      return cancel(true);
    return currentFetchTask.cancel(true);
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    Thread.currentThread().setName(decrypt_string.decrypt(new int[] { 50403, 172, 147, 134, 141, 176, 135, 136, 164, 134, 151, 178, 177, 160, 140, 135, 134, 183, 130, 144, 136 }));
    String tag = decrypt_string.decrypt(new int[] { 49774, 35, 7, 13, 28, 1, 35, 29, 9, 64, 61, 42, 37, 64, 41, 11, 26, 63, 60, 45, 1, 10, 11, 58, 15, 29, 5 });
    Log.i(tag, decrypt_string.decrypt(new int[] { 4244, 240, 251, 221, 250, 214, 245, 247, 255, 243, 230, 251, 225, 250, 240 }));
    // For example, appId "a", nonceStr "n", timeStamp "1", scope "s" and signature "g" yield the
    // base followed by ?appid=a&noncestr=n&timestamp=1&scope=s&signature=g.
    String url = String.format(qrcodeUrlFormat, new Object[] { this.appId, this.nonceStr, this.timeStamp, this.scope, this.signature });
    long start = System.currentTimeMillis();
    // The elapsed time is only logged. A null or empty download is turned into a network error by
    // parse.
    byte[] data = e.a(url);
    long end = System.currentTimeMillis();
    Object[] args = new Object[2];
    args[0] = url;
    args[1] = Long.valueOf(end - start);
    Log.d(tag, String.format(decrypt_string.decrypt(new int[] { 18159, 139, 128, 166, 129, 173, 142, 140, 132, 136, 157, 128, 154, 129, 139, 195, 207, 154, 157, 131, 207, 210, 207, 202, 156, 195, 207, 155, 134, 130, 138, 207, 140, 128, 129, 156, 154, 130, 138, 139, 207, 210, 207, 202, 139, 199, 130, 156, 198 }), args));
    return Response2.parse(data);
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    // The cast holds because doInBackground always returns parse's result, and every path in parse
    // returns a non-null Response2.
    Response2 response = (Response2)result;
    String tag = decrypt_string.decrypt(new int[] { 25866, 71, 99, 105, 120, 101, 71, 121, 109, 36, 89, 78, 65, 36, 77, 111, 126, 91, 88, 73, 101, 110, 111, 94, 107, 121, 97 });
    if (response.errCode == OAuthErrCode.WechatAuth_Err_OK)
    {
      // imageBytes is non-null here, because parse sets it together with the OK code.
      Log.d(tag, new StringBuilder(decrypt_string.decrypt(new int[] { 62965, 154, 155, 165, 154, 134, 129, 176, 141, 144, 150, 128, 129, 144, 217, 213, 146, 144, 129, 213, 132, 135, 150, 154, 145, 144, 213, 134, 128, 150, 150, 144, 134, 134, 213, 156, 152, 146, 183, 128, 147, 166, 156, 143, 144, 213, 200, 213 })).append(response.imageBytes.length).toString());
      this.listener.onAuthGotQrcode(response.imageUrl, response.imageBytes);
      // f receives the same forwarder listener, so its callbacks also reach the OAuthClient's
      // listeners.
      this.fetchTask = new f(response.uuid, this.listener);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
      {
        this.fetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        return;
      }
      this.fetchTask.execute(new Void[0]);
      return;
    }
    Object[] args = new Object[1];
    args[0] = response.errCode;
    Log.e(tag, String.format(decrypt_string.decrypt(new int[] { 59048, 199, 198, 248, 199, 219, 220, 237, 208, 205, 203, 221, 220, 205, 132, 136, 207, 205, 220, 136, 217, 218, 203, 199, 204, 205, 136, 206, 201, 193, 196, 132, 136, 231, 233, 221, 220, 192, 237, 218, 218, 235, 199, 204, 205, 136, 149, 136, 141, 219 }), args));
    // On failure the result string is null, and the forwarder clears the client's task.
    this.listener.onAuthFinish(response.errCode, null);
  }

  /**
   * Holds the outcome of one parse. errCode is set on every path. errorCode and errMsg are filled
   * only for a nonzero server code, and imageBytes, uuid and contentType only on success.
   */
  static final class Response2
  {
    public OAuthErrCode errCode;
    public String uuid;
    public String contentType;
    public String imageUrl;
    public int errorCode;
    public String errMsg;
    public byte[] imageBytes;

    private Response2()
    {
    }

    public static Response2 parse(byte[] data)
    {
      Response2 response = new Response2();
      String tag = decrypt_string.decrypt(new int[] { 3567, 162, 134, 140, 157, 128, 162, 156, 136, 193, 188, 171, 164, 193, 168, 138, 155, 190, 189, 172, 128, 139, 138, 189, 138, 156, 154, 131, 155 });
      // Null or empty input is treated as a network error rather than a parse error.
      if ((data == null) || (data.length == 0))
      {
        Log.e(tag, decrypt_string.decrypt(new int[] { 8767, 79, 94, 77, 76, 90, 31, 89, 94, 86, 83, 19, 31, 93, 74, 89, 31, 86, 76, 31, 81, 74, 83, 83 }));
        response.errCode = OAuthErrCode.WechatAuth_Err_NetworkErr;
        return response;
      }
      String text;
      try
      {
        // A failure to decode the bytes as text is reported as NormalErr.
        text = new String(data, decrypt_string.decrypt(new int[] { 32920, 237, 236, 254, 181, 160 }));
      }
      catch (Exception exception)
      {
        Object[] args = new Object[1];
        args[0] = exception.getMessage();
        Log.e(tag, String.format(decrypt_string.decrypt(new int[] { 17306, 234, 251, 232, 233, 255, 186, 252, 251, 243, 246, 182, 186, 248, 239, 243, 246, 254, 186, 201, 238, 232, 243, 244, 253, 186, 252, 251, 243, 246, 182, 186, 255, 226, 186, 167, 186, 191, 233 }), args));
        response.errCode = OAuthErrCode.WechatAuth_Err_NormalErr;
        return response;
      }
      try
      {
        JSONObject json = new JSONObject(text);
        // getInt throws when the key is missing or not a number, which lands in the catch below as
        // NormalErr.
        int code = json.getInt(decrypt_string.decrypt(new int[] { 22183, 194, 213, 213, 196, 200, 195, 194 }));
        // A nonzero server code becomes NormalErr with that code kept. optString yields an empty
        // message when the field is absent.
        if (code != 0)
        {
          String format = decrypt_string.decrypt(new int[] { 61879, 197, 210, 196, 199, 151, 210, 197, 197, 212, 216, 211, 210, 151, 138, 151, 146, 211 });
          Object[] args = new Object[1];
          args[0] = Integer.valueOf(code);
          Log.e(tag, String.format(format, args));
          response.errCode = OAuthErrCode.WechatAuth_Err_NormalErr;
          response.errorCode = code;
          response.errMsg = json.optString(decrypt_string.decrypt(new int[] { 13792, 133, 146, 146, 141, 147, 135 }));
          return response;
        }
        JSONObject qrcode = json.getJSONObject(decrypt_string.decrypt(new int[] { 16005, 244, 247, 230, 234, 225, 224 }));
        String encodedImage = qrcode.getString(decrypt_string.decrypt(new int[] { 44060, 109, 110, 127, 115, 120, 121, 126, 125, 111, 121, 42, 40 }));
        // An empty image string gives JsonDecodeErr. A missing key makes getString throw, which
        // instead yields NormalErr through the catch.
        if ((encodedImage == null) || (encodedImage.length() == 0))
        {
          Log.e(tag, decrypt_string.decrypt(new int[] { 33059, 83, 66, 81, 80, 70, 3, 69, 66, 74, 79, 15, 3, 82, 81, 64, 76, 71, 70, 97, 66, 80, 70, 21, 23, 3, 74, 80, 3, 77, 86, 79, 79 }));
          response.errCode = OAuthErrCode.WechatAuth_Err_JsonDecodeErr;
          return response;
        }
        // Base64.decode throws on malformed input, which is caught below as NormalErr. Input that
        // decodes to nothing gives JsonDecodeErr.
        byte[] image = Base64.decode(encodedImage, Base64.DEFAULT);
        if ((image == null) || (image.length == 0))
        {
          Log.e(tag, decrypt_string.decrypt(new int[] { 9426, 162, 179, 160, 161, 183, 242, 180, 179, 187, 190, 254, 242, 163, 160, 177, 189, 182, 183, 144, 167, 180, 242, 187, 161, 242, 188, 167, 190, 190 }));
          response.errCode = OAuthErrCode.WechatAuth_Err_JsonDecodeErr;
          return response;
        }
        // OK is set before uuid and contentType are read. If either getString throws, the catch
        // overwrites it with NormalErr, so an OK result always carries both.
        response.errCode = OAuthErrCode.WechatAuth_Err_OK;
        response.imageBytes = image;
        response.uuid = json.getString(decrypt_string.decrypt(new int[] { 5741, 24, 24, 4, 9 }));
        response.contentType = json.getString(decrypt_string.decrypt(new int[] { 7061, 244, 229, 229, 251, 244, 248, 240 }));
        String format = decrypt_string.decrypt(new int[] { 15298, 178, 163, 176, 177, 167, 226, 177, 183, 161, 161, 238, 226, 177, 163, 180, 167, 226, 171, 172, 226, 175, 167, 175, 173, 176, 187, 238, 226, 183, 183, 171, 166, 226, 255, 226, 231, 177, 238, 226, 163, 178, 178, 172, 163, 175, 167, 226, 255, 226, 231, 177, 238, 226, 171, 175, 165, 128, 183, 164, 142, 167, 172, 165, 182, 170, 226, 255, 226, 231, 166 });
        Log.d(tag, String.format(format, new Object[] { response.uuid, response.contentType, Integer.valueOf(response.imageBytes.length) }));
        return response;
      }
      catch (Exception exception)
      {
        Object[] args = new Object[1];
        args[0] = exception.getMessage();
        Log.e(tag, String.format(decrypt_string.decrypt(new int[] { 56013, 189, 172, 191, 190, 168, 237, 167, 190, 162, 163, 237, 171, 172, 164, 161, 225, 237, 168, 181, 237, 240, 237, 232, 190 }), args));
        response.errCode = OAuthErrCode.WechatAuth_Err_NormalErr;
        return response;
      }
    }
  }
}
