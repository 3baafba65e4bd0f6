/*
 * Turns a ProcessErrorStateInfo into a multi-line text block. The single static method appends a
 * header, then seven labelled fields each followed by the same separator string, then a footer,
 * and returns the built string.
 */
package com.bytedance.anr.monitor;

import android.app.ActivityManager;

import com.common.decrypt_string;

public class AnrInfoFormatter {
  static String formatErrorInfo(ActivityManager.ProcessErrorStateInfo errorInfo) {
    StringBuilder sb = new StringBuilder();
    // The header is appended first and the footer last, so every field line sits between them in a
    // fixed order.
    sb.append(decrypt_string.decrypt(new int[]{32775,123,42,42,42,42,42,42,42,42,42,42,42,42,42,39,119,117,104,100,98,116,116,66,117,117,104,117,84,115,102,115,98,78,105,97,104,42,42,42,42,42,42,42,42,42,42,42,42,42,42,123,13}));
    // Each field is written as label, value, then the shared suffix. StringBuilder.append writes a
    // null field as the text null instead of failing, so missing strings such as tag or longMsg
    // still produce a line.
    sb.append(decrypt_string.decrypt(new int[]{29164,143,131,130,136,133,152,133,131,130,214,204})).append(errorInfo.condition).append(decrypt_string.decrypt(new int[]{56172,102}));
    sb.append(decrypt_string.decrypt(new int[]{21112,8,10,23,27,29,11,11,54,25,21,29,66,88})).append(errorInfo.processName).append(decrypt_string.decrypt(new int[]{56172,102}));
    sb.append(decrypt_string.decrypt(new int[]{39955,99,122,119,41,51})).append(errorInfo.pid).append(decrypt_string.decrypt(new int[]{56172,102}));
    sb.append(decrypt_string.decrypt(new int[]{50248,61,33,44,114,104})).append(errorInfo.uid).append(decrypt_string.decrypt(new int[]{56172,102}));
    sb.append(decrypt_string.decrypt(new int[]{15386,110,123,125,32,58})).append(errorInfo.tag).append(decrypt_string.decrypt(new int[]{56172,102}));
    sb.append(decrypt_string.decrypt(new int[]{13516,191,164,163,190,184,129,191,171,236,246,236})).append(errorInfo.shortMsg).append(decrypt_string.decrypt(new int[]{56172,102}));
    sb.append(decrypt_string.decrypt(new int[]{12728,212,215,214,223,245,203,223,152,130,152})).append(errorInfo.longMsg).append(decrypt_string.decrypt(new int[]{56172,102}));
    sb.append(decrypt_string.decrypt(new int[]{30692,201,201,201,201,201,201,201,201,201,201,201,201,201,201,201,201,201,201,201,201,201,201,201,129,138,128,201,201,201,201,201,201,201,201,201,201,201,201,201,201,201,201,201,201,201,201,201,201,201,201,201,201,201,201,201}));

    // Nothing is validated: passing a null errorInfo throws NullPointerException at the first
    // field read.
    return sb.toString();
  }
}
