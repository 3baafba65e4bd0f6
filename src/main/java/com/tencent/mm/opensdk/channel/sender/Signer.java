/*
 * Builds a signature by appending content (null counts as empty), version, packageName and a fixed
 * suffix, keeping characters 1 to 8, and returning the bytes of b.c applied to them.
 */
package com.tencent.mm.opensdk.channel.sender;

import com.common.decrypt_string;
import com.tencent.mm.opensdk.utils.b;

public final class Signer
{
  public static byte[] sign(String content, int version, String packageName)
  {
    StringBuffer buffer = new StringBuffer();
    if (content != null)
      buffer.append(content);
    // substring(1, 9) throws unless the joined text has at least nine characters. For example,
    // content "ab", version 621086720 and package "x" give "ab621086720x…", which keeps
    // "b6210867".
    return b.c(buffer.append(version).append(packageName).append(decrypt_string.decrypt(new int[] { 24166, 11, 43, 5, 53, 14, 37, 21, 50, 20 })).toString().substring(1, 9).getBytes()).getBytes();
  }
}
