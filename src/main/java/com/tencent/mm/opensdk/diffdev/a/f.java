/*
 * Polls a remote endpoint in the background until a final outcome for the given ticket arrives,
 * then reports it to an OAuthListener. The constructor builds the polling URL once from the
 * ticket. doInBackground fetches it repeatedly through e.a, parses each reply with
 * PollResult.parse, and remembers the last status so the next request carries it. The loop ends on
 * an error code, on the status matching g.z, or on cancellation. An empty ticket ends the task at
 * once, and onPostExecute passes the resulting error code and auth code to the listener.
 */
package com.tencent.mm.opensdk.diffdev.a;

import android.os.AsyncTask;

import com.common.decrypt_string;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.mm.opensdk.utils.Log;

import org.json.JSONObject;

public final class f extends AsyncTask
{
  /**
   * Starts at 0, so the first request uses the fixed suffix. After each OK reply it holds the
   * status just received, and it is only written from the background thread.
   */
  private int lastStatus;
  private String ticket;
  private OAuthListener listener;
  /**
   * Base URL formatted from the ticket in the constructor; each request appends either the fixed
   * suffix or the last status.
   */
  private String url;

  public f(String ticket, OAuthListener listener)
  {
    this.ticket = ticket;
    this.listener = listener;
    Object[] formatArgs = new Object[]{ticket};
    // Formatted even when the ticket is null or empty; doInBackground checks the ticket before any
    // request uses this URL.
    this.url = String.format(decrypt_string.decrypt(new int[]{2278, 142, 146, 146, 150, 149, 220, 201, 201, 138, 137, 136, 129, 200, 137, 150, 131, 136, 200, 145, 131, 143, 158, 143, 136, 200, 151, 151, 200, 133, 137, 139, 201, 133, 137, 136, 136, 131, 133, 146, 201, 138, 201, 151, 148, 133, 137, 136, 136, 131, 133, 146, 217, 128, 219, 140, 149, 137, 136, 192, 147, 147, 143, 130, 219, 195, 149}), formatArgs);
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    Thread.currentThread().setName(decrypt_string.decrypt(new int[]{18302, 49, 14, 27, 16, 45, 26, 21, 48, 17, 17, 14, 23, 16, 25, 42, 31, 13, 21}));
    String ticket = this.ticket;
    String tag = decrypt_string.decrypt(new int[]{52216, 181, 145, 155, 138, 151, 181, 139, 159, 214, 171, 188, 179, 214, 182, 151, 151, 136, 145, 150, 159, 172, 153, 139, 147});
    PollResult result;
    OAuthErrCode code;
    // A null or empty ticket skips every network call and ends with NormalErr.
    if ((ticket != null) && (ticket.length() != 0))
    {
      Log.i(tag, new StringBuilder(decrypt_string.decrypt(new int[]{44548, 96, 107, 77, 106, 70, 101, 103, 111, 99, 118, 107, 113, 106, 96, 36, 119, 112, 101, 118, 112, 36})).append(isCancelled()).toString());
      // Poll until the task is cancelled or a final status arrives.
      while (!isCancelled())
      {
        // The first request (lastStatus == 0) gets a fixed suffix. Later requests send the last
        // status back as a parameter.
        String requestUrl = new StringBuilder().append(this.url)
            .append(this.lastStatus == 0 ? decrypt_string.decrypt(new int[]{36008})
                : new StringBuilder(decrypt_string.decrypt(new int[]{28906, 204, 134, 139, 153, 158, 215})).append(this.lastStatus).toString())
            .toString();
        // The two timestamps bracket only the download, so the logged duration is in milliseconds;
        // for example, a start of 1000 and an end of 1350 logs 350.
        long startTime = System.currentTimeMillis();
        // e.a can block for up to a minute to connect and another minute to read, and returns null
        // on failure. parse turns that null into NetworkErr, which ends the loop below.
        byte[] response = e.a(requestUrl);
        long endTime = System.currentTimeMillis();
        PollResult pollResult = PollResult.parse(response);
        Object[] logArgs = new Object[]{requestUrl, pollResult.errCode.toString(), pollResult.status, endTime - startTime};
        Log.d(tag, String.format(decrypt_string.decrypt(new int[]{9385, 199, 198, 198, 217, 192, 199, 206, 133, 137, 220, 219, 197, 137, 148, 137, 140, 218, 133, 137, 204, 219, 219, 234, 198, 205, 204, 137, 148, 137, 140, 218, 133, 137, 220, 220, 192, 205, 250, 221, 200, 221, 220, 218, 234, 198, 205, 204, 137, 148, 137, 140, 205, 133, 137, 221, 192, 196, 204, 137, 202, 198, 199, 218, 220, 196, 204, 205, 137, 148, 137, 140, 205, 129, 196, 218, 128}), logArgs));
        // Any non-OK code stops polling and becomes the task result. This covers NetworkErr,
        // NormalErr, Timeout (402) and Cancel (403).
        if (pollResult.errCode != OAuthErrCode.WechatAuth_Err_OK)
        {
          Object[] errorArgs = new Object[]{pollResult.errCode.toString(), pollResult.status};
          Log.e(tag, String.format(decrypt_string.decrypt(new int[]{57132, 66, 67, 67, 92, 69, 66, 75, 12, 74, 77, 69, 64, 0, 12, 73, 94, 94, 111, 67, 72, 73, 12, 17, 12, 9, 95, 0, 12, 89, 89, 69, 72, 127, 88, 77, 88, 89, 95, 111, 67, 72, 73, 12, 17, 12, 9, 72}), errorArgs));
          return pollResult;
        }
        // Stored before the branches below so that every later request reports the most recent
        // status.
        this.lastStatus = pollResult.status;
        if (pollResult.status == g.y.getCode())
        {
          // This callback runs directly on the background thread, not on the main thread like
          // onPostExecute, and polling then resumes.
          this.listener.onQrcodeScanned();
          continue;
        }
        // Only a status matching g.z's code and not g.A's ends the loop with success. Any other
        // status repeats the request at once, with no pause beyond the time e.a takes.
        if ((pollResult.status != g.A.getCode()) && (pollResult.status == g.z.getCode()))
        {
          // A final status with an empty auth code is turned into an error, so the listener never
          // gets success without one.
          if ((pollResult.authCode == null) || (pollResult.authCode.length() == 0))
          {
            Log.e(tag, decrypt_string.decrypt(new int[]{59272, 230, 231, 231, 248, 225, 230, 239, 168, 238, 233, 225, 228, 164, 168, 235, 231, 230, 238, 225, 250, 229, 168, 255, 225, 252, 224, 168, 233, 230, 168, 237, 229, 248, 252, 241, 168, 235, 231, 236, 237, 169, 169, 169}));
            pollResult.errCode = OAuthErrCode.WechatAuth_Err_NormalErr;
          }
          // Here errCode is OK and authCode carries the code parsed from the 405 reply, unless the
          // check above replaced it with NormalErr.
          return pollResult;
        }
      }
      // Reached only when isCancelled turns true between requests; a request already in flight
      // completes first.
      Log.i(tag, decrypt_string.decrypt(new int[]{51629, 228, 233, 196, 203, 203, 233, 200, 219, 226, 236, 216, 217, 197, 131, 222, 217, 194, 221, 236, 216, 217, 197, 141, 130, 141, 201, 200, 217, 204, 206, 197, 141, 196, 195, 219, 194, 198, 200, 201}));
      // A fresh result has status 0 and a null authCode, so the listener gets Auth_Stopped with no
      // code.
      result = new PollResult();
      code = OAuthErrCode.WechatAuth_Err_Auth_Stopped;
    }
    else
    {
      Log.e(tag, decrypt_string.decrypt(new int[]{11909, 247, 240, 235, 165, 227, 228, 236, 233, 169, 165, 240, 240, 236, 225, 165, 236, 246, 165, 235, 240, 233, 233}));
      result = new PollResult();
      code = OAuthErrCode.WechatAuth_Err_NormalErr;
    }
    result.errCode = code;
    return result;
  }

  @Override
  protected final void onPostExecute(Object resultObject)
  {
    // Never null, because every path in doInBackground returns a PollResult with errCode set.
    // authCode may still be null.
    PollResult result = (PollResult)resultObject;
    // AsyncTask calls this on the main thread only when the task was not cancelled. After a
    // cancel, the result goes to onCancelled instead, which this class does not override.
    this.listener.onAuthFinish(result.errCode, result.authCode);
  }

  /**
   * Mutable holder for one poll reply. parse fills it in, and doInBackground may overwrite errCode
   * before it is returned.
   */
  static final class PollResult
  {
    public OAuthErrCode errCode;
    public String authCode;
    /**
     * Stays 0 when parsing fails before the status key is read; authCode stays null for every
     * status except 405.
     */
    public int status;

    /**
     * Parses a poll response into a status and an error code. Null or empty data gives
     * NetworkErr. Undecodable text, bad JSON or a missing status key gives NormalErr.
     */
    public static PollResult parse(byte[] data)
    {
      PollResult result = new PollResult();
      String tag = decrypt_string.decrypt(new int[]{9693, 144, 180, 190, 175, 178, 144, 174, 186, 243, 142, 153, 150, 243, 147, 178, 178, 173, 180, 179, 186, 143, 184, 174, 168, 177, 169});
      Log.d(tag, decrypt_string.decrypt(new int[]{9239, 100, 99, 118, 101, 55, 103, 118, 101, 100, 114, 55, 89, 120, 120, 103, 126, 121, 112, 69, 114, 100, 98, 123, 99}));
      OAuthErrCode code;
      if ((data != null) && (data.length != 0))
      {
        String charsetName = decrypt_string.decrypt(new int[]{60166, 115, 114, 96, 43, 62});
        String message = null;
        String json = null;
        try
        {
          // Decoding with the named charset throws for an unknown charset name; the catch records
          // the message and leaves json null.
          json = new String(data, charsetName);
        }
        catch (Exception decodeException)
        {
          Object[] formatArgs = new Object[]{decodeException.getMessage()};
          message = String.format(decrypt_string.decrypt(new int[]{21378, 242, 227, 240, 241, 231, 162, 228, 227, 235, 238, 174, 162, 224, 247, 235, 238, 230, 162, 209, 246, 240, 235, 236, 229, 162, 228, 227, 235, 238, 174, 162, 231, 250, 162, 191, 162, 167, 241}), formatArgs);
        }
        // When json is null, decoding failed and message already holds the decode error, which is
        // logged below.
        if (json != null)
        {
          try
          {
            JSONObject object = new JSONObject(json);
            // getInt throws when the key is missing or its value is not numeric; the catch below
            // turns either case into NormalErr.
            result.status = object.getInt(decrypt_string.decrypt(new int[]{1922, 245, 250, 221, 231, 240, 240, 225, 237, 230, 231}));
            Log.d(tag, String.format(decrypt_string.decrypt(new int[]{48247, 25, 24, 24, 7, 30, 25, 16, 87, 2, 2, 30, 19, 36, 3, 22, 3, 2, 4, 52, 24, 19, 18, 87, 74, 87, 82, 19}), Integer.valueOf(result.status)));
            int status = result.status;
            // 404 and 408 map to OK, and 405 is OK plus the auth code, leaving the caller to decide
            // from the status whether to poll again. 402 maps to Timeout and 403 to Cancel. 500 and anything else
            // map to NormalErr.
            if (status == 408)
            {
              result.errCode = OAuthErrCode.WechatAuth_Err_OK;
            }
            else if (status == 500)
            {
              result.errCode = OAuthErrCode.WechatAuth_Err_NormalErr;
            }
            else
            {
              switch (status)
              {
              case 402: 
                result.errCode = OAuthErrCode.WechatAuth_Err_Timeout;
                break;
              case 403: 
                result.errCode = OAuthErrCode.WechatAuth_Err_Cancel;
                break;
              case 404: 
                result.errCode = OAuthErrCode.WechatAuth_Err_OK;
                break;
              case 405: 
                result.errCode = OAuthErrCode.WechatAuth_Err_OK;
                // If this key is absent, getString throws and the result becomes NormalErr even
                // though the status is already set.
                result.authCode = object.getString(decrypt_string.decrypt(new int[]{43817, 94, 81, 118, 74, 70, 77, 76}));
                break;
              default: 
                result.errCode = OAuthErrCode.WechatAuth_Err_NormalErr;
                break;
              }
            }
            // Every successfully parsed status returns here, so the code after the try is reached
            // only after a failure.
            return result;
          }
          catch (Exception parseException)
          {
            Object[] formatArgs = new Object[]{parseException.getMessage()};
            message = String.format(decrypt_string.decrypt(new int[]{64536, 104, 121, 106, 107, 125, 56, 114, 107, 119, 118, 56, 126, 121, 113, 116, 52, 56, 125, 96, 56, 37, 56, 61, 107}), formatArgs);
          }
        }
        // message is never null at this point, because only the decode catch or the parse catch
        // can lead here and each one sets it.
        Log.e(tag, message);
        code = OAuthErrCode.WechatAuth_Err_NormalErr;
      }
      else
      {
        // Covers a null return from e.a, such as after a failed connection or an HTTP status of
        // 300 or more, and an empty body.
        Log.e(tag, decrypt_string.decrypt(new int[]{62886, 214, 199, 212, 213, 195, 134, 192, 199, 207, 202, 138, 134, 196, 211, 192, 134, 207, 213, 134, 200, 211, 202, 202}));
        code = OAuthErrCode.WechatAuth_Err_NetworkErr;
      }
      result.errCode = code;
      return result;
    }
  }
}
