/*
 * Maps ad ids to download-confirm listeners through one shared instance. Each listener is held
 * only through a WeakReference, so being registered does not keep it from garbage collection.
 * registerListener first sweeps out entries whose listener has been collected, then stores the new
 * one. getListener returns the referent, which may already be null. The map is a
 * ConcurrentHashMap, so threads can register and look up without extra locking.
 */
package com.qq.e.comm.plugin.reporting;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.ads.comm.plugin.util.Logger2;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ConfirmListenerRegistry {
  /**
   * Holder idiom: the instance is created when getInstance first touches this class, and class
   * initialization runs only once, so concurrent first callers get the same object.
   */
  private static class SingletonHolder {
    private static ConfirmListenerRegistry instance = new ConfirmListenerRegistry();
  }

  private ConcurrentHashMap<String, WeakReference<DownloadConfirmListener>> listeners = new ConcurrentHashMap<String, WeakReference<DownloadConfirmListener>>();

  private ConfirmListenerRegistry() {

  }

  /**
   * Removes through the ConcurrentHashMap's iterator, which tolerates concurrent changes. Entries
   * with a null reference or a cleared referent are logged with their key and dropped.
   */
  private void removeCollected() {
    Set<Map.Entry<String, WeakReference<DownloadConfirmListener>>> entries = listeners.entrySet();
    Iterator<Map.Entry<String, WeakReference<DownloadConfirmListener>>> iter = entries.iterator();
    while (iter.hasNext()) {
      Map.Entry<String, WeakReference<DownloadConfirmListener>> entry = iter.next();
      WeakReference<DownloadConfirmListener> ref = entry.getValue();
      if (ref == null || ref.get() == null) {
        Logger2.log(decrypt_string.decrypt(new int[]{38176, 97, 80, 75, 100, 79, 87, 78, 76, 79, 65, 68, 99, 79, 77, 80, 76, 73, 65, 78, 67, 69, 104, 69, 76, 80, 69, 82, 0, 100, 79, 87, 78, 76, 79, 65, 68, 99, 79, 78, 70, 73, 82, 77, 108, 73, 83, 84, 69, 78, 69, 82, 0, 67, 76, 69, 65, 78, 0, 84, 82, 65, 67, 69, 105, 68, 26}) + entry.getKey(), new Object[0]);
        iter.remove();
      }
    }
  }

  public static ConfirmListenerRegistry getInstance() {
    return SingletonHolder.instance;
  }

  /**
   * A null or empty id, an unknown id and an id whose listener was collected all return null, so
   * callers must handle a missing listener.
   */
  public DownloadConfirmListener getListener(String adId) {
    if (!TextUtils.isEmpty(adId)) {
      WeakReference<DownloadConfirmListener> listenerRef = listeners.get(adId);
      if (listenerRef != null) {
        return listenerRef.get();
      }
    }
    return null;
  }

  public void registerListener(String adId, DownloadConfirmListener listener) {
    Logger2.log(decrypt_string.decrypt(new int[]{10337, 32, 17, 10, 37, 14, 22, 15, 13, 14, 0, 5, 34, 14, 12, 17, 13, 8, 0, 15, 2, 4, 41, 4, 13, 17, 4, 19, 65, 18, 4, 21, 34, 14, 15, 7, 8, 19, 12, 45, 8, 18, 21, 4, 15, 4, 19, 65, 21, 19, 0, 2, 4, 40, 5, 91}) + adId, new Object[0]);
    // This is the only sweep, so collected entries stay in the map until the next registration.
    removeCollected();
    // A null or empty id is logged but not stored. A repeated id replaces the earlier listener.
    if (!TextUtils.isEmpty(adId)) {
      listeners.put(adId, new WeakReference<DownloadConfirmListener>(listener));
    }
  }
}
