/*
 * Parses a request-like text block into a status line, name/value entries and a header of
 * parameters taken from the status line's target, and also builds encoded parameter strings for
 * the opposite direction. parse reads lines up to the first empty one or the end of the stream.
 * The first line becomes the StatusLine and each later line becomes a PlaylistEntry.
 * PlaylistHeader.parseHeader then validates the target's parameters and any entry with the
 * matching name. buildUrl encodes two values and a numbered list, and drops list items from the
 * end until the result fits a length limit. Every malformed piece raises PlaylistException with
 * the offending text appended.
 */
package com.bykv.vk.openvk.component.video.proxy;

import android.net.Uri;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.cache2.CacheUtils;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ProxyPlaylist {

  public final StatusLine statusLine;
  public final List<PlaylistEntry> entries;
  public final PlaylistHeader header;

  public ProxyPlaylist(StatusLine statusLine, List<PlaylistEntry> list, PlaylistHeader playlistHeader) {
    this.statusLine = statusLine;
    this.entries = list;
    this.header = playlistHeader;
  }

  /**
   * Immutable values drawn from the target's parameter part and from matching entries; built only
   * through parseHeader.
   */
  static final class PlaylistHeader {
    /**
     * Becomes 1 only when the matching parameter parses to 1, otherwise stays 0; once set it never
     * returns to 0.
     */
    final int flag;
    final String rangeSpec;
    final String url;
    /**
     * Bounds read from a matching entry; a side that is never given stays 0.
     */
    final int minIndex;
    final int maxIndex;
    /**
     * Holds the whole value of the last matching entry, or null if no entry matched.
     */
    final String title;
    /**
     * Decoded values of every parameter whose name starts with the given prefix, kept in the order
     * they appear.
     */
    final List<String> urls;

    private PlaylistHeader(int flag, String rangeSpec, String url, int minIndex, int maxIndex, String title, List<String> urls) {
      this.flag = flag;
      this.rangeSpec = rangeSpec;
      this.url = url;
      this.minIndex = minIndex;
      this.maxIndex = maxIndex;
      this.title = title;
      this.urls = urls;
    }

    /**
     * Everything after the first separator in the target is split into parameters, and each
     * parameter is split into a name and a value. A piece that does not split into exactly two
     * parts is ignored, so a value that contains the inner separator is skipped. For rangeSpec and
     * url, a later duplicate overwrites an earlier one, while urls collects every match. Values
     * pass through Uri.decode.
     */
    static PlaylistHeader parseHeader(StatusLine statusLine, List<PlaylistEntry> entries) throws PlaylistException {
      String rangeSpec;
      String url;
      String[] split;
      int indexOf = statusLine.target.indexOf(decrypt_string.decrypt(new int[]{41572, 91}));
      // A target with no separator has no parameter part and is rejected.
      if(indexOf == -1) {
        throw new PlaylistException(decrypt_string.decrypt(new int[]{65481, 185, 168, 189, 161, 233, 175, 166, 187, 164, 168, 189, 233, 172, 187, 187, 166, 187, 229, 233, 185, 168, 189, 161, 243, 233}) + statusLine.target);
      }
      int flag = 0;
      int minIndex = 0;
      int maxIndex = 0;
      String title = null;
      ArrayList<String> urls = new ArrayList<>();
      rangeSpec = null;
      url = null;
      String targetString = statusLine.target.substring(indexOf + 1);
      for(String param : targetString.split(decrypt_string.decrypt(new int[]{58575, 233}))) {
        split = param.split(decrypt_string.decrypt(new int[]{54062, 19}));
        if(split.length == 2) {
          if(decrypt_string.decrypt(new int[]{57978, 8, 17}).equals(split[0])) {
            rangeSpec = Uri.decode(split[1]);
          } else if(decrypt_string.decrypt(new int[]{1485, 166}).equals(split[0])) {
            url = Uri.decode(split[1]);
          } else if(split[0].startsWith(decrypt_string.decrypt(new int[]{11068, 73}))) {
            urls.add(Uri.decode(split[1]));
          } else if(decrypt_string.decrypt(new int[]{60126, 184}).equals(split[0]) && CacheUtils.parseIntSafe(split[1]) == 1) {
            flag = 1;
          }
        }
      }
      // Both rangeSpec and url are required, and an empty decoded value counts as missing.
      if(TextUtils.isEmpty(rangeSpec) || TextUtils.isEmpty(url)) {
        throw new PlaylistException(decrypt_string.decrypt(new int[]{54756, 150, 133, 147, 175, 129, 157, 196, 139, 150, 196, 143, 129, 157, 196, 141, 151, 196, 129, 137, 148, 144, 157, 200, 196, 148, 133, 144, 140, 222, 196}) + statusLine.target);
      }
      // Null entries are skipped and names are compared case-insensitively. Each matching value
      // must be a unit word, a separator, then start and end around a second separator; the unit
      // is trimmed and compared case-insensitively with a fixed word.
      if(entries != null) {
        for(PlaylistEntry entry : entries) {
          if(entry != null) {
            String name = entry.name;
            if(decrypt_string.decrypt(new int[]{38353, 131, 176, 191, 182, 180}).equalsIgnoreCase(name)) {
              final int index = entry.value.indexOf(decrypt_string.decrypt(new int[]{54062, 19}));
              String message = decrypt_string.decrypt(new int[]{39166, 172, 159, 144, 153, 155, 222, 152, 145, 140, 147, 159, 138, 222, 155, 140, 140, 145, 140, 210, 222, 172, 159, 144, 153, 155, 196, 222});
              if(index == -1) {
                throw new PlaylistException(message + entry.value);
              }
              final String unit = entry.value.substring(0, index);
              if(!decrypt_string.decrypt(new int[]{33454, 204, 215, 218, 203, 221}).equalsIgnoreCase(unit.trim())) {
                throw new PlaylistException(message + entry.value);
              }
              final String range = entry.value.substring(index + 1);
              // A range part that contains the given substring is rejected outright.
              if(range.contains(decrypt_string.decrypt(new int[]{24102, 10}))) {
                throw new PlaylistException(message + entry.value);
              }
              final int separatorIndex = range.indexOf(decrypt_string.decrypt(new int[]{43338, 103}));
              if(separatorIndex == -1) {
                throw new PlaylistException(message + entry.value);
              }
              // For example, start "100" and end "" set minIndex to 100 and leave maxIndex as it
              // was. Start "200" with end "100" is rejected, because the order check runs only
              // when an end is present. If both sides are empty, neither bound changes.
              final String start = range.substring(0, separatorIndex).trim();
              final String end = range.substring(separatorIndex + 1).trim();
              try {
                if(start.length() > 0) {
                  minIndex = Integer.parseInt(start);
                }
                if(end.length() > 0) {
                  maxIndex = Integer.parseInt(end);
                  if(minIndex > maxIndex) {
                    throw new PlaylistException(message + entry.value);
                  }
                }
              } catch(NumberFormatException ignored) {
                throw new PlaylistException(message + entry.value);
              }
              // With several matching entries, bounds accumulate across them and the last value
              // wins for title.
              title = entry.value;
            }
          }
        }
      }
      // At least one list parameter is required; this check runs after the entries, so a bad entry
      // is reported first.
      if(urls.isEmpty()) {
        throw new PlaylistException(decrypt_string.decrypt(new int[]{645, 235, 234, 165, 240, 247, 233, 165, 227, 234, 240, 235, 225, 191, 165, 245, 228, 241, 237, 191, 165}) + statusLine.target);
      }
      return new PlaylistHeader(flag, rangeSpec, url, minIndex, maxIndex, title, urls);
    }

    @Override
    public String toString() {
      return decrypt_string.decrypt(new int[]{30510, 107, 86, 90, 92, 79, 85, 72, 66, 79, 73, 19}) + this.flag + decrypt_string.decrypt(new int[]{43460, 232, 228, 182, 165, 179, 143, 161, 189, 249, 227}) + this.rangeSpec + "'" + decrypt_string.decrypt(new int[]{12731, 151, 155, 208, 222, 194, 134, 156}) + this.url + "'" + decrypt_string.decrypt(new int[]{7195, 55, 59, 125, 105, 116, 118, 38}) + this.minIndex + decrypt_string.decrypt(new int[]{2353, 29, 17, 69, 94, 12}) + this.maxIndex + decrypt_string.decrypt(new int[]{51766, 26, 22, 67, 68, 90, 69, 11}) + this.urls + "}";
    }
  }

  /**
   * Builds the string with appendUrl and, while it is longer than 3072 characters, removes the
   * last list value and builds again. It returns null once a single value remains and the string
   * is still too long. The caller's list is shortened in place; for example, five values giving
   * 4000 characters are retried with four, then three, and so on.
   */
  static String buildUrl(String first, String second, List<String> values) {
    String url = null;
    StringBuilder sb = new StringBuilder(512);
    do {
      if (url != null) {
        if (values.size() == 1) {
          return null;
        }
        values.remove(values.size() - 1);
      }
      url = appendUrl(sb, first, second, values);
    } while (url.length() > 3072);
    return url;
  }

  /**
   * Clears the shared builder, then writes the first value under one fixed name, the second under
   * another, and each list value under a prefix plus its zero-based index. Every value passes
   * through Uri.encode.
   */
  private static String appendUrl(StringBuilder sb, String first, String second, List<String> values) {
    sb.delete(0, sb.length());
    sb.append(decrypt_string.decrypt(new int[]{ 33127, 21, 12 })).append(decrypt_string.decrypt(new int[]{ 12337, 12 })).append(Uri.encode(first));
    sb.append(decrypt_string.decrypt(new int[]{ 51455, 217 })).append(decrypt_string.decrypt(new int[]{ 31973, 142 })).append(decrypt_string.decrypt(new int[]{ 12337, 12 })).append(Uri.encode(second));
    int size = values.size();
    for (int i = 0; i < size; i++) {
      sb.append(decrypt_string.decrypt(new int[]{ 51455, 217 })).append(decrypt_string.decrypt(new int[]{ 40773, 48 })).append(i).append(decrypt_string.decrypt(new int[]{ 12337, 12 })).append(Uri.encode(values.get(i)));
    }
    return sb.toString();
  }

  /**
   * Checked exception for every format error in this class; the message ends with the text that
   * failed.
   */
  static final class PlaylistException extends Exception {
    PlaylistException(String message) {
      super(message);
    }
  }

  /**
   * One name/value pair per line after the status line.
   */
  public static final class PlaylistEntry {
    public final String name;
    public final String value;

    public PlaylistEntry(String key, String value) {
      this.name = key;
      this.value = value;
    }

    /**
     * Splits at the first separator, so the value may itself contain it; both sides are trimmed,
     * and an empty name or value is rejected.
     */
    static PlaylistEntry parseEntry(String line) throws PlaylistException {
      int index = line.indexOf(decrypt_string.decrypt(new int[]{ 43714, 248 }));
      final String val = decrypt_string.decrypt(new int[]{ 55250, 160, 183, 163, 167, 183, 161, 166, 242, 186, 183, 179, 182, 183, 160, 242, 180, 189, 160, 191, 179, 166, 242, 183, 160, 160, 189, 160, 254, 242, 186, 183, 179, 182, 183, 160, 232, 242 }) + line;
      if (index == -1) {
        throw new PlaylistException(val);
      }
      String name = line.substring(0, index).trim();
      String value = line.substring(index + 1).trim();
      if (name.length() == 0 || value.length() == 0) {
        throw new PlaylistException(val);
      }
      return new PlaylistEntry(name, value);
    }

    @Override
    public String toString() {
      return decrypt_string.decrypt(new int[]{ 28973, 101, 72, 76, 73, 72, 95, 86, 67, 76, 64, 72, 16, 10 }) + this.name + "'" + decrypt_string.decrypt(new int[]{ 39255, 123, 119, 33, 54, 59, 34, 50, 106, 112 }) + this.value + "'}";
    }
  }

  /**
   * The three non-empty, trimmed parts of the first line.
   */
  static final class StatusLine {
    final String method;
    final String target;
    final String version;

    private StatusLine(String method, String target, String version) {
      this.method = method;
      this.target = target;
      this.version = version;
    }

    /**
     * The method is the text before the first space, the version the text after the last space,
     * and the target everything between, so the target may contain spaces. For example, "A b c d"
     * gives method "A", target "b c" and version "d". A line with only one space makes index2
     * equal to index1 and is rejected.
     */
    static StatusLine parseStatusLine(String line) throws PlaylistException {
      int index1 = line.indexOf(' ');
      final String val = decrypt_string.decrypt(new int[]{ 26100, 134, 145, 133, 129, 145, 135, 128, 212, 152, 157, 154, 145, 212, 146, 155, 134, 153, 149, 128, 212, 145, 134, 134, 155, 134, 216, 212, 152, 157, 154, 145, 206, 212 }) + line;
      if (index1 == -1) {
        throw new PlaylistException(val);
      }
      int index2 = line.lastIndexOf(' ');
      if (index2 <= index1) {
        throw new PlaylistException(val);
      }
      String method = line.substring(0, index1).trim();
      String target = line.substring(index1 + 1, index2).trim();
      String version = line.substring(index2 + 1).trim();
      if (method.length() == 0 || target.length() == 0 || version.length() == 0) {
        throw new PlaylistException(val);
      }
      return new StatusLine(method, target, version);
    }

    @Override
    public String toString() {
      return decrypt_string.decrypt(new int[]{ 8065, 211, 228, 240, 244, 228, 242, 245, 205, 232, 239, 228, 250, 236, 228, 245, 233, 238, 229, 188, 166 }) + this.method + "'" + decrypt_string.decrypt(new int[]{ 5565, 145, 157, 205, 220, 201, 213, 128, 154 }) + this.target + "'" + decrypt_string.decrypt(new int[]{ 2705, 189, 177, 231, 244, 227, 226, 248, 254, 255, 172, 182 }) + this.version + "'}";
    }
  }

  /**
   * Decodes with CacheUtils.charset and stops at the first empty line or at end of stream, leaving
   * any later bytes unread. Lines are trimmed before parsing, so a line of only spaces is not
   * treated as the end; it trims to empty and fails in the matching parser.
   */
  public static ProxyPlaylist parse(InputStream inputStream) throws IOException, PlaylistException {
    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, CacheUtils.charset));
    ArrayList<PlaylistEntry> entries = new ArrayList<>();
    StatusLine statusLine = null;
    while (true) {
      String line = bufferedReader.readLine();
      if (TextUtils.isEmpty(line)) {
        break;
      } else {
        String line2 = line.trim();
        if (statusLine == null) {
          statusLine = StatusLine.parseStatusLine(line2);
        } else {
          entries.add(PlaylistEntry.parseEntry(line2));
        }
      }
    }
    // An input whose first line is empty, or that has no lines at all, leaves statusLine null.
    if (statusLine == null) {
      throw new PlaylistException(decrypt_string.decrypt(new int[]{ 54061, 95, 72, 92, 88, 72, 94, 89, 13, 65, 68, 67, 72, 13, 68, 94, 13, 67, 88, 65, 65 }));
    } else {
      return new ProxyPlaylist(statusLine, entries, PlaylistHeader.parseHeader(statusLine, entries));
    }
  }

  @Override
  public String toString() {
    return decrypt_string.decrypt(new int[]{ 496, 162, 149, 129, 133, 149, 131, 132, 139, 130, 149, 129, 133, 149, 131, 132, 188, 153, 158, 149, 205 }) + this.statusLine + decrypt_string.decrypt(new int[]{ 15662, 2, 14, 70, 75, 79, 74, 75, 92, 93, 19 }) + this.entries + decrypt_string.decrypt(new int[]{ 14016, 236, 224, 165, 184, 180, 178, 161, 253 }) + this.header + "}";
  }
}
