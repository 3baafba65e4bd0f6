/*
 * Downloads the body of a URL with a blocking HTTP GET and returns it as a byte array, or null on
 * any failure. The single static method checks the input, opens the connection with 60-second
 * connect and read timeouts, rejects any status of 300 or above, and copies the stream into memory
 * in 1 KB chunks. Every failure path logs under one tag, with a shared prefix for exceptions, and
 * the finally block releases the connection and both streams whatever happened.
 */
package com.tencent.mm.opensdk.diffdev.a;

import com.common.decrypt_string;
import com.tencent.mm.opensdk.utils.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class e
{
  /**
   * Never throws to the caller: a null URL, an empty URL, a bad status and every caught exception
   * all return null. A response with a status below 300 and no body returns an empty array, not
   * null.
   */
  public static byte[] a(String url)
  {
    String errorPrefix = decrypt_string.decrypt(new int[]{4179, 59, 39, 39, 35, 20, 54, 39, 115, 54, 43, 105});
    String tag = decrypt_string.decrypt(new int[]{58639, 66, 102, 108, 125, 96, 66, 124, 104, 33, 92, 75, 68, 33, 65, 106, 123, 90, 123, 102, 99});
    if ((url == null) || (url.length() == 0))
    {
      Log.e(tag, decrypt_string.decrypt(new int[]{1889, 9, 21, 21, 17, 38, 4, 21, 77, 65, 20, 19, 13, 65, 8, 18, 65, 15, 20, 13, 13}));
      return null;
    }
    HttpURLConnection connection = null;
    InputStream inputStream = null;
    ByteArrayOutputStream outputStream = null;
    try
    {
      connection = (HttpURLConnection)new URL(url).openConnection();
      if (connection == null)
      {
        Log.e(tag, decrypt_string.decrypt(new int[]{27057, 222, 193, 212, 223, 145, 210, 222, 223, 223, 212, 210, 197, 216, 222, 223, 145, 215, 208, 216, 221, 212, 213, 159}));
        return null;
      }
      connection.setRequestMethod("GET");
      connection.setConnectTimeout(60000);
      connection.setReadTimeout(60000);
      // Calling getResponseCode sends the request. Any code of 300 or more, for example 404 or
      // 500, returns null before the body is read, so an error page never reaches the caller.
      if (connection.getResponseCode() >= 300)
      {
        Log.e(tag, decrypt_string.decrypt(new int[]{13296, 152, 132, 132, 128, 165, 162, 188, 179, 159, 158, 158, 149, 147, 132, 153, 159, 158, 183, 149, 132, 208, 195, 192, 192}));
        return null;
      }
      inputStream = connection.getInputStream();
      outputStream = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      for (;;)
      {
        // The read call fills at most 1024 bytes and returns -1 at end of stream. Only the count
        // actually read is written, so a 2500-byte body is written as 1024, 1024 and then 452
        // bytes, with no padding.
        int read = inputStream.read(buffer);
        if (read == -1) {
          break;
        }
        outputStream.write(buffer, 0, read);
      }
      byte[] bytes = outputStream.toByteArray();
      Log.d(tag, decrypt_string.decrypt(new int[]{15778, 202, 214, 214, 210, 229, 199, 214, 130, 199, 204, 198}));
      return bytes;
    }
    catch (MalformedURLException malformedUrlException)
    {
      Log.e(tag, new StringBuilder(errorPrefix).append(malformedUrlException.getMessage()).toString());
      return null;
    }
    catch (IOException ioException)
    {
      Log.e(tag, new StringBuilder(errorPrefix).append(ioException.getMessage()).toString());
      return null;
    }
    catch (Exception exception)
    {
      Log.e(tag, new StringBuilder(errorPrefix).append(exception.getMessage()).toString());
      return null;
    }
    finally
    {
      // Release everything quietly; failures while closing are ignored.
      if (connection != null)
      {
        try
        {
          connection.disconnect();
        }
        catch (Throwable ignored) {}
      }
      if (inputStream != null)
      {
        try
        {
          inputStream.close();
        }
        catch (Throwable ignored) {}
      }
      if (outputStream != null)
      {
        try
        {
          outputStream.close();
        }
        catch (Throwable ignored) {}
      }
    }
  }
}
