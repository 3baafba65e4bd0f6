/*
 * Keeps one process-wide settings cache, INSTANCE, loaded lazily from a file and replaced by save.
 * load reads and parses the file at most once, under the read lock and double-checked on the
 * loaded flag; save takes the write lock, optionally serializes through Draco to the same path,
 * and installs the new data. lookup, getBoolean, getIdList, getIdSet, currentValue and isLoaded
 * all go through load. Once loaded is true the file is not read again in this process, so only
 * save changes what readers see.
 */
package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class Grape
{
  public static final String CACHE_NAME;
  /**
   * Set in the static block to 32 hours, 115,200,000 ms.
   */
  public static final long MAX_AGE_MS;
  public static final Grape INSTANCE = new Grape();
  
  /**
   * Volatile so a reader on the fast path of load sees the object last installed by save or load.
   */
  public volatile CacheData cached;
  /**
   * True once a read attempt or a save has finished, even when the read failed and cached is null.
   */
  public final AtomicBoolean loaded;
  public final ReentrantReadWriteLock lock;
  
  public Grape()
  {
    cached = null;
    loaded = new AtomicBoolean(false);
    lock = new ReentrantReadWriteLock();
  }
  
  public String getIdList()
  {
    String ids;
    // isLoaded is false after a failed read, so the Constants default list is used instead of the
    // cached one.
    if (!isLoaded())
    {
      ids = Constants.decode(Constants.DEFAULT_ID_LIST);
    } 
    else
    {
      ids = lookup(decrypt_string.decrypt(new int[] { 27119, 142, 176, 137, 176, 128, 132, 176, 140 }));
    }
    // Extra ids are looked up every time but merged only when the Herbaceous config is enabled and
    // Scorpius allows it.
    String extraIds = lookup(decrypt_string.decrypt(new int[] { 11829, 84, 106, 83, 106, 90, 94, 106, 70 }));
    // The set drops duplicates and empty tokens: tokens a, b, empty, a give {a, b}, so output
    // order is unspecified.
    HashSet<String> hashset = new HashSet<>();
    String separator = decrypt_string.decrypt(new int[] { 58101, 217 });
    if (!TextUtils.isEmpty(ids))
    {
      // String.split treats the separator as a regular expression.
      for (String id : ids.split(separator))
      {
        if (!TextUtils.isEmpty(id))
        {
          hashset.add(id);
        }
      } 
    }
    if (!TextUtils.isEmpty(extraIds) && Herbaceous.INSTANCE.getConfig().isEnabled() && Scorpius.isAllowed())
    {
      for (String id : extraIds.split(separator))
      {
        if (!TextUtils.isEmpty(id))
        {
          hashset.add(id);
        }
      }
    }
    
    // Null rather than an empty string when no id is found.
    if (hashset.isEmpty())
    {
      return null;
    }
    StringBuilder add = new StringBuilder();
    for (String id : hashset)
    {
      if (add.length() > 0) {
        add.append(separator);
      }
      add.append(id);
    } 
    return add.toString();
  }
  
  public final String lookup(String key)
  {
    // Null is returned for a null key, a missing cache or a cache without an actions map.
    if (key == null)
    {
      return null;
    }
    CacheData load = load();
    if (load != null && load.actions != null) {
      return load.actions.get(key);
    } else {
      return null;
    } 
  }
  
  /**
   * cached is replaced in the finally block, so memory is updated even when serialization throws.
   * save also sets loaded, so a later load keeps cached instead of reading the file.
   */
  public void save(CacheData cacheData, boolean persist)
  {
    lock.writeLock().lock();
    try
    {
      if (persist)
      {
        Draco writer = new Draco(128);
        cacheData.writeTo(writer);
        byte[] data = writer.toByteArray();
        String color = getFilePath();
        BufferedOutputStream bufferedOutputStream = null;
        try
        {
          bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(color));
          bufferedOutputStream.write(data);
          bufferedOutputStream.flush();
        }
        catch (Throwable ignored)
        {
          // a failed write still keeps the data in memory
        }
        // The stream is null here if the FileOutputStream constructor threw.
        Ara.closeQuietly(bufferedOutputStream);
      }
    }
    finally
    {
      this.cached = cacheData;
      this.loaded.set(true);
      this.lock.writeLock().unlock();
    }
  }
  
  public final boolean getBoolean(String key, boolean defaultValue)
  {
    String value = lookup(key);
    boolean flag;
    if (value == null)
    {
      flag = defaultValue;
    }
    else
    {
      try
      {
        // Any positive integer is true: "0" or "-5" gives false, while non-numeric text gives
        // defaultValue.
        flag = Integer.parseInt(value) > 0;
      }
      catch (NumberFormatException ignored)
      {
        flag = defaultValue;
      }
    }
    return flag;
  }
  
  public final CacheData load()
  {
    this.lock.readLock().lock();
    CacheData result;
    try
    {
      // Fast path: once loaded, the cached value, possibly null, is returned without the monitor.
      if (this.loaded.get()) {
        return this.cached;
      }
      // Holding the read lock only keeps save out; the monitor on loaded makes one thread read the
      // file while others wait, and the recheck stops them from reading it again.
      synchronized (this.loaded)
      {
        if (!this.loaded.get())
        {
          CacheData data;
          try
          {
            data = new CacheData();
            byte[] bArray = FileUtils2.readBytes(getFilePath());
            data.readFrom(new Dorado(bArray));
          }
          catch (Throwable e)
          {
            // A missing or malformed file caches null and still marks loaded, so the read is not
            // retried until save.
            data = null;
          }
          this.cached = data;
          this.loaded.set(true);
        }
        result = this.cached;
      }
    }
    finally
    {
      this.lock.readLock().unlock();
    }
    return result;
  }
  
  public String getFilePath()
  {
    Context context;
    synchronized (AppContextHolder.class)
    {
      context = AppContextHolder.context;
    }
    File color = context.getDir(decrypt_string.decrypt(new int[] { 19102, 234, 235, 236, 247, 240, 249, 248, 250 }), 0);
    if (color == null)
    {
      return decrypt_string.decrypt(new int[] { 29276 });
    }
    String separator = File.separator;
    String color1 = decrypt_string.decrypt(new int[] { 55607, 6, 5 });
    File file1 = new File(color.getAbsolutePath() + separator + color1);
    // A directory that is missing and cannot be created yields a fixed string instead of a file
    // path.
    if (!file1.exists() && !file1.mkdirs())
    {
      return decrypt_string.decrypt(new int[] { 27375 });
    }
    // The file name is Bilberry.NAME followed by four fixed pieces.
    StringBuilder append = (new StringBuilder()).append(file1.getAbsolutePath()).append(separator);
    append.append(Bilberry.NAME);
    append.append(decrypt_string.decrypt(new int[] { 6685, 66 }));
    append.append(decrypt_string.decrypt(new int[] { 43927, 246, 226 }));
    append.append(decrypt_string.decrypt(new int[] { 62756, 123 }));
    append.append(decrypt_string.decrypt(new int[] { 15437, 124 }));
    return append.toString();
  }
  
  public Set<String> getIdSet()
  {
    String ids;
    if (!isLoaded())
    {
      ids = Constants.decode(Constants.DEFAULT_ID_SET);
    }
    else
    {
      ids = lookup(decrypt_string.decrypt(new int[] { 30524, 76, 99, 80, 99, 84, 99, 80 }));
    }
    if (TextUtils.isEmpty(ids))
    {
      return null;
    }
    HashSet<String> add = new HashSet<String>();
    // Unlike getIdList, empty tokens are kept here.
    Collections.addAll(add, ids.split(decrypt_string.decrypt(new int[]{53331, 127})));
    return add;
  }
  
  public final boolean isLoaded()
  {
    // True only when a cache object exists, not merely after a load attempt.
    return load() != null;
  }

  /** The value of the loaded settings, or null when none are loaded. */
  public String currentValue()
  {
    CacheData data = load();
    return data == null ? null : data.value;
  }
  
  static
  {
    CACHE_NAME = Constants.decode(Constants.CACHE_NAME);
    MAX_AGE_MS = TimeUnit.HOURS.toMillis(32);
  }
}
