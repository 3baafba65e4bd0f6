/*
 * Keeps a three-slot ring of the times and providers of mock location fixes. onLocationChanged
 * overwrites the slot at nextIndex and advances it modulo three, so the oldest entry is replaced
 * first. describeRecentLocations walks the ring from nextIndex and joins the entries into one
 * string. Both methods lock on the entries array, so a reader never sees a slot half written.
 */
package com.tencent.turingfd.sdk.ams.au;

import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;

import com.common.decrypt_string;

/**
 * 存储最近三次模拟位置的时间和provider
 */
public class Hydra implements LocationListener
{
  public static final Bullace<Hydra> FACTORY = new Bullace<Hydra>()
  {
    @Override
    public final Hydra create() { return new Hydra(); }
  };

  public final LocationEntry[] entries = new LocationEntry[3];
  public volatile int nextIndex = 0;
  public static class LocationEntry
  {
    public long timestamp;
    public String provider;
  }

  public String describeRecentLocations()
  {
    StringBuilder builder = new StringBuilder();
    synchronized (entries) {
      // Starts at nextIndex, the oldest slot once all three are filled, and stops at an empty slot
      // or after one full turn.
      int stopIndex = nextIndex;
      for (int i = stopIndex; ; ) {
          final LocationEntry entry = entries[i];
          if (entry == null) {
            break;
          }
          if (builder.length() > 0) {
            builder.append(decrypt_string.decrypt(new int[]{12380, 112}));
          }

          builder
            .append(entry.timestamp)
            .append(decrypt_string.decrypt(new int[]{55215, 149}))
            .append(entry.provider);

          i = (i + 1) % entries.length;
          if (i == stopIndex) {
            break;
          }
      }
    }
    final String result;
    if (builder.length() > 0) {
      result = builder.toString();
    } else {
      // Null rather than an empty string when nothing was recorded.
      result = null;
    }
    return result;
  }

  @Override
  public void onLocationChanged(Location location)
  {
    // isFromMockProvider exists from API 18; older systems, null fixes and fixes not from a mock
    // provider are ignored.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 || location == null || !location.isFromMockProvider()) {
      return;
    }
    synchronized (entries) {
        // Each slot object is created once and reused in place.
        LocationEntry entry = entries[nextIndex];
        if (entry == null) {
          entry = new LocationEntry();
          entries[nextIndex] = entry;
        }

        // Advancing the index before filling the fields is harmless because both happen under the
        // same lock.
        nextIndex = (nextIndex + 1) % entries.length;

        entry.timestamp = System.currentTimeMillis();
        entry.provider = location.getProvider();
    }
  }

  @Override
  public void onStatusChanged(String provider, int status, Bundle extras)
  {
  }

  @Override
  public void onProviderEnabled(String provider)
  {
  }

  @Override
  public void onProviderDisabled(String provider)
  {
  }
}
