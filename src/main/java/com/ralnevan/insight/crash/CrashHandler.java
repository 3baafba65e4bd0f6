/*
 * Installs itself as the process-wide default uncaught exception handler and turns each uncaught
 * Java throwable into an on-disk crash record before passing it to the handler that was installed
 * earlier. For each crash, handleCrash writes a crash file, lets interceptors and the configured
 * ignore list drop it, renames the crash directory when extra info exists or the crash is dropped,
 * and notifies listeners and OOM callbacks. Static flags and instance counters, shared across
 * threads, track nested and concurrent crashes. A dropped crash runs the interceptors' afterCrash
 * hooks and may keep the main looper running. Any other crash waits for storage and for pending
 * crashes, then chains to the earlier handler. Two static entry points queue custom error reports
 * on a task executor.
 */
package com.ralnevan.insight.crash;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import com.ralnevan.insight.AppContext;
import com.ralnevan.insight.ApmLogger;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.ICrashCallback;
import com.ralnevan.insight.ICrashFilter;
import com.ralnevan.insight.IOOMCallback;
import com.ralnevan.insight.JavaCrashCallback;
import com.ralnevan.insight.event.EventReporter;
import com.ralnevan.insight.crash2.CrashUploader;
import com.ralnevan.insight.crash2.LocalReporter;
import com.ralnevan.insight.crash2.StorageChecker;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.entity.EntityBuilder;
import com.ralnevan.insight.fileutil.BitFlags;
import com.ralnevan.insight.fileutil.DigestingStackWriter;
import com.ralnevan.insight.fileutil.FileUtils2;
import com.ralnevan.insight.fileutil.InsightLogger;
import com.ralnevan.insight.fileutil.InsightPaths;
import com.ralnevan.insight.fileutil.IoUtils;
import com.ralnevan.insight.fileutil.NativeDumpFiles;
import com.ralnevan.insight.fileutil.ProcessUtils;
import com.ralnevan.insight.fileutil.StackTraceUtils;
import com.ralnevan.insight.nativecrash.NativeImpl;
import com.ralnevan.insight.runtime.CallbackRegistry;
import com.ralnevan.insight.runtime.ExceptionRecorder;
import com.ralnevan.insight.runtime.TaskExecutor;
import com.ralnevan.insight.runtime.collector.CollectorManager;
import com.common.decrypt_string;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
  /**
   * Consulted in list order on every crash; the values their intercept calls return are combined
   * with bitwise OR.
   */
  private static ArrayList<CrashInterceptor> interceptors = new ArrayList<>();
  /**
   * Set on the first crash and never cleared in this class, so isCrashing stays true for the rest
   * of the process.
   */
  private static volatile boolean crashing;
  /**
   * Marks the current thread when its crash arrived while another crash was already in progress;
   * isInCrashHandler reads it.
   */
  private static volatile ThreadLocal<Boolean> threadCrashing = new ThreadLocal<>();
  private static CrashHandler instance;
  /**
   * The default handler found by installHandler; recorded crashes are forwarded to it by
   * chainToDefaultHandler.
   */
  private Thread.UncaughtExceptionHandler defaultHandler;
  /**
   * Holds the extra info from the latest handleCrash; OOM callbacks and notifyCrashCallbacks read
   * whatever was stored last.
   */
  private JSONArray extraInfo;
  /**
   * Used only for launch crashes; fallbackListener receives the crashes this one does not take.
   */
  private CrashCallback crashListener;
  private CrashCallback fallbackListener;
  private ConcurrentHashMap<String, Object> customParams = new ConcurrentHashMap<>();
  /**
   * Crash log files keyed by file name, filled in writeCrashFile and emptied when BitFlags bit 1
   * is enabled.
   */
  private ConcurrentHashMap<String, Object> tempFiles = new ConcurrentHashMap<>();

  /**
   * Counts entries into handleCrash and goes back down only when a crash is dropped, so after
   * three recorded crashes later ones are ignored.
   */
  private volatile int crashDepth = 0;

  /**
   * One interceptor throwing is logged and the rest still run. A failure reading the list returns
   * the bits gathered so far. Example: results 0 and 1 combine to 1, which handleCrash treats as a
   * drop.
   */
  private static int runInterceptors(Throwable thr, Thread t) {
    int ret = 0;
    for (int i = 0; i < interceptors.size(); i++) {
      CrashInterceptor interceptor;
      try {
        interceptor = interceptors.get(i);
      } catch (Throwable e) {
        return ret;
      }
      try {
        ret |= interceptor.intercept(thr, t);
      } catch (Throwable e) {
        ApmLogger.getInstance().logError(decrypt_string.decrypt(new int[]{15647,81,79,75,87,64,92,94,75,92,87}), e);
      }
    }
    return ret;
  }

  /**
   * Lazily creates the single instance; the first call also installs the handler through the
   * constructor.
   */
  public static CrashHandler getInstance() {
    if (instance == null) {
      instance = new CrashHandler();
    }
    return instance;
  }

  private CrashHandler() {
    installHandler();
  }

  /**
   * Returns the stack digest, or null when the low-memory path ran or the digest could not be
   * produced. The oom and logName parameters are not read here.
   */
  private String writeCrashFile(File logPath, boolean oom, Throwable t, String logName, Thread
      thread, boolean lowMemory) {

    FileOutputStream fos;
    final String filePath = logPath.getAbsolutePath();
    String javaLogMd5 = null;

    // Recorded before creation, so the file is tracked even if creating it fails.
    tempFiles.put(logPath.getName(), logPath);
    // Creation errors are swallowed; any later write that fails because of them is swallowed too.
    try {

      logPath.getParentFile().mkdirs();
      logPath.createNewFile();
      NativeImpl.prepareFile(filePath);
    } catch (Throwable ignored) {

    }

    String separator = decrypt_string.decrypt(new int[]{23845,47});

    // Low-memory crashes are written through the native file helpers
    if (lowMemory) {
      // A non-positive descriptor skips all writing, which leaves the file created above empty.
      int fd = NativeImpl.openFile(filePath);
      if (fd > 0) {
        try {
          NativeImpl.writeString(fd, ProcessUtils.getProcessName(AppContext.getContext()));
          NativeImpl.writeString(fd, separator);
          NativeImpl.writeString(fd, t.getMessage());
          NativeImpl.writeString(fd, separator);
          NativeImpl.writeString(fd, t.getClass().getName());
          // The message is written a second time, after the class name, only when it is non-null.
          if (t.getMessage() != null) {
            String messageSeparator = decrypt_string.decrypt(new int[]{51673,227,249});

            NativeImpl.writeString(fd, messageSeparator);
            NativeImpl.writeString(fd, t.getMessage());
          }
          NativeImpl.writeString(fd, separator);
          NativeImpl.writeString(fd, thread.getName());
          NativeImpl.writeString(fd, separator);
        } catch (Throwable e) {
        }

        try {
          String stackHeader = decrypt_string.decrypt(new int[]{58875,136,143,154,152,144,193});
          NativeImpl.writeString(fd, stackHeader);
          NativeImpl.writeString(fd, separator);
        } catch (Throwable ignored) {

        }
        StackTraceUtils.dumpToNative(t, fd);
        NativeImpl.closeFile(fd);
      }
    } else {
      try {
        fos = new FileOutputStream(logPath, true);
      } catch (Throwable e) {
        return javaLogMd5;
      }
      try {
        // With BitFlags bit 32768 enabled the header is skipped. The thrown exception only lands
        // in the empty catch, so the stack section below is still written.
        if (!BitFlags.isEnabled(32768)) {
          fos.write((ProcessUtils.getProcessName(AppContext.getContext()) + separator).getBytes());
          fos.write((t.getMessage() + separator).getBytes());
          fos.write((t + separator).getBytes());
          fos.write((thread.getName() + separator).getBytes());
        } else {
          String headerDisabledMessage = decrypt_string.decrypt(new int[]{44270,154,139,157,154,206,139,150,141,139,158,154,135,129,128,206,140,139,136,129,156,139,206,153,156,135,154,139,206,157,154,143,141,133});
          throw new RuntimeException(headerDisabledMessage);
        }
      } catch (Throwable e) {

      }
      try {
        String javaStackHeader = decrypt_string.decrypt(new int[]{3401,58,61,40,42,34,115,67});
        fos.write(javaStackHeader.getBytes());
      } catch (Throwable ignored) {

      }

      // Holds the failure of the digest step; when it is non-null, the printStackTrace fallback
      // below runs.
      Throwable printAsException = null;
      try {
        // BitFlags bit 8192 disables the digest by throwing, which routes straight to the
        // fallback.
        if (!BitFlags.isEnabled(8192)) {
          PrintStream out = new PrintStream(fos);
          DigestingStackWriter.LineFilter lineFilter;
          if (Looper.getMainLooper() == Looper.myLooper()) {
            // On the main thread, stop writing lines once the marker line is reached
            lineFilter = new DigestingStackWriter.LineFilter() {

              // Once the marker has been seen the flag stays set, so that line and every later
              // line are rejected.
              boolean found = false;

              @Override
              public boolean accept(String line) {
                if (!found && line.contains(decrypt_string.decrypt(new int[]{63693,172,163,169,191,162,164,169,227,162,190,227,129,162,162,189,168,191,227,161,162,162,189}))) {
                  found = true;
                }
                return !found;

              }
            };
          } else {
            lineFilter = new DigestingStackWriter.LineFilter();
          }

          // On success fos is closed here, and the fallback is skipped because printAsException
          // stays null.
          javaLogMd5 = StackTraceUtils.digestCrash(t, thread, out, lineFilter);

          IoUtils.closeQuietly(fos);
        } else {
          String digestDisabledMessage = decrypt_string.decrypt(new int[]{61681,133,148,130,133,209,148,137,146,148,129,133,152,158,159,209,159,129,133,153,209,134,131,152,133,148,209,130,133,144,146,154});
          throw new RuntimeException(digestDisabledMessage);
        }
      } catch (Throwable ee) {
        printAsException = ee;
      }

      // Fall back to a plain stack trace only when the digest could not be written
      if (printAsException != null) {
        Throwable printAsMainThreadException = null;
        try {
          // BitFlags bit 16384 disables this fallback. If the fallback also fails, both failures
          // are written as text after an error header.
          if (!BitFlags.isEnabled(16384)) {
            t.printStackTrace(new PrintStream(fos));
          } else {
            String printDisabledMessage = decrypt_string.decrypt(new int[]{57970,6,23,1,6,82,23,10,17,23,2,6,27,29,28,82,1,11,1,6,23,31,82,5,0,27,6,23,82,1,6,19,17,25});
            throw new RuntimeException(printDisabledMessage);
          }
        } catch (Throwable re) {
          printAsMainThreadException = re;
        }

        if (printAsMainThreadException != null) {
          String errorHeader = decrypt_string.decrypt(new int[]{15072,133,146,146,218,234});
          try {
            fos.write(errorHeader.getBytes());
            fos.write((printAsException + separator).getBytes());
            fos.write((printAsMainThreadException + separator).getBytes());
          } catch (Throwable t1) {
          }
        }
      }

      IoUtils.closeQuietly(fos);
    }

    return javaLogMd5;
  }

  // Returns a throwable that still has to be handled, or null when done
  private Throwable handleCrash(Thread thread, Throwable t) {
    // At a depth of 3 or more the crash is ignored and no other handler runs, unless BitFlags bit
    // 65536 is enabled.
    if (crashDepth >= 3 && !BitFlags.isEnabled(65536)) {
      return null;
    }

    // Both counters change under the instance lock because other crashing threads and
    // waitForPendingCrashes read pendingCount.
    synchronized (CrashHandler.this) {
      crashDepth++;
      pendingCount++;
    }
    // Checked before the flag is set, so only a crash arriving while an earlier one is in progress
    // marks its thread.
    if (crashing) {
      threadCrashing.set(true);
    }
    crashing = true;

    long now = System.currentTimeMillis();
    boolean isLaunch = isLaunchCrash(now);

    boolean oom = false;
    boolean lowMemory = false;
    try {
      // Low-memory detection runs only for out-of-memory throwables; a failure leaves both values
      // false.
      oom = StackTraceUtils.hasOutOfMemoryCause(t);
      if (oom) {
        lowMemory = StackTraceUtils.isLowMemoryError(t);
      }
    } catch (Throwable ignored) {

    }


    boolean discard = false;

    // Records whether OOM callbacks were already sent early. If an exception occurs before it is
    // assigned, it stays false and the callbacks run in the finally block instead.
    boolean has = false;
    try {
      String logName =
          AppContext.createCrashDirName(now, isLaunch ? CrashType.LAUNCH : CrashType.JAVA, oom, false);
      File logPath = InsightPaths.getLogDir(AppContext.getContext());

      File logDir = new File(logPath, logName);
      String crashFileName = decrypt_string.decrypt(new int[]{35036,176,179,187,153,170,185,178,168,143,168,189,191,183});
      File logFile = new File(logDir, crashFileName);


      // The digest is produced before the interceptors run so it can be matched against the
      // configured ignore list.
      String md5 = writeCrashFile(logFile, oom, t, logName, thread, lowMemory);

      int flags = runInterceptors(t, thread);
      // bit 1 of the interceptor flags drops the crash
      if ((flags & 1) != 0 || (null != md5 && AppContext.getConfig
          ().isCrashIgnored(md5))) {

        discard = true;
      }

      extraInfo = EntityBuilder.collectExtraInfo(t, thread, logDir);
      // The directory is first named with a final argument of false, then renamed with true once
      // extra info exists or the crash is dropped. logFile is rebuilt under the new directory so
      // listeners get the moved path.
      if (extraInfo != null || discard) {
        logName = AppContext.createCrashDirName(now, isLaunch ? CrashType.LAUNCH : CrashType.JAVA, oom, true);

        logPath = InsightPaths.getLogDir(AppContext.getContext());
        File newCrashDir = new File(logPath, logName);
        logDir.renameTo(newCrashDir);
        String renamedFileName = decrypt_string.decrypt(new int[]{43665,253,254,246,212,231,244,255,229,194,229,240,242,250});
        logFile = new File(newCrashDir, renamedFileName);
      }

      NativeDumpFiles.collectLogs();
      CrashUploader.getInstance().scheduleDelayedUpload();
      has = shouldNotifyOomEarly();


      // Early OOM notification happens only when shouldNotifyOomEarly agrees.
      if (lowMemory && has) {
        notifyOomCallbacks(thread, t, isLaunch, now);
      }

      if (BitFlags.isEnabled(1)) {
        tempFiles.clear();
      }

      CrashType type = isLaunch ? CrashType.LAUNCH : CrashType.JAVA;
      String launchLogPrefix = decrypt_string.decrypt(new int[]{32181,238,192,219,214,212,192,210,221,193,240,205,214,208,197,193,220,218,219,232,149,220,198,249,212,192,219,214,221,246,199,212,198,221,136});
      InsightLogger.logInfo(launchLogPrefix + isLaunch);
      EventReporter.getInstance().report(type, now, logName);

      // The filter gates only the listeners; the crash file and the event report are already done
      // by this point.
      if (passesJavaFilter(thread, t)) {
        // Example: a non-launch crash with both listeners set goes to fallbackListener. A launch
        // crash that crashListener declines also falls through to it.
        if (crashListener != null && isLaunch && crashListener.shouldHandle(t)) {
          crashListener.onCrash(now, thread, t, logName, logFile, md5, discard);

          StringBuilder sb = new StringBuilder();
          String listenerLogPrefix = decrypt_string.decrypt(new int[]{43698,233,199,220,209,211,199,213,218,198,247,202,209,215,194,198,219,221,220,239,146,223,254,211,199,220,209,218,241,192,211,193,218,246,219,193,194,221,193,215,192,146});
          sb.append(listenerLogPrefix);
          sb.append(t.toString());
          InsightLogger.logInfo(sb.toString());

        } else if (fallbackListener != null && fallbackListener.shouldHandle(t)) {
          fallbackListener.onCrash(now, thread, t, logName, logFile, md5, discard);

          StringBuilder sb = new StringBuilder();
          String fallbackLogPrefix = decrypt_string.decrypt(new int[]{46352,75,101,126,115,113,101,119,120,100,85,104,115,117,96,100,121,127,126,77,48,125,92,113,101,126,115,120,83,98,113,99,120,84,121,99,96,127,99,117,98,48});
          sb.append(fallbackLogPrefix);
          sb.append(t.toString());
          InsightLogger.logInfo(sb.toString());
        }
      }
    } catch (Throwable e) {
      // Failures that are themselves out-of-memory are not logged.
      if (!StackTraceUtils.hasOutOfMemoryCause(e)) {
        InsightLogger.logThrowable(e);
      }
    } finally {
      // A dropped crash undoes both counters and never reaches the default handler or the late OOM
      // notification. Returning from the finally block replaces the null at the end of the method.
      if (discard) {
        synchronized (CrashHandler.this) {
          pendingCount--;
          crashDepth--;
        }
        return dispatchAfterCrash(t, thread);
      }
      try {
        // Late OOM notification, used when the early one did not happen.
        if (lowMemory && !has) {
          notifyOomCallbacks(thread, t, isLaunch, now);
        }
        // Each wait is capped at 10 seconds, and both finish before the crash is forwarded to the
        // earlier handler.
        waitForStorage();
        waitForPendingCrashes();
        chainToDefaultHandler(thread, t);
      } catch (Throwable ignore) {

      }
    }

    return null;
  }

  /**
   * JavaCrashCallback instances also receive extraInfo. A callback that throws is logged and the
   * rest still run.
   */
  private void notifyOomCallbacks(Thread thread, Throwable t, boolean isLaunch, long timestamp) {
    List<IOOMCallback> callbacks =
        CallbackRegistry.getInstance().getOomCallbacks();
    CrashType crashType = isLaunch ? CrashType.LAUNCH : CrashType.JAVA;
    for (IOOMCallback cb : callbacks) {
      try {
        if (cb instanceof JavaCrashCallback) {
          ((JavaCrashCallback) cb).onOomWithExtra(crashType, t, thread, timestamp, extraInfo);
        } else {
          cb.onCrash(crashType, t, thread, timestamp);
        }
      } catch (Throwable ignored) {
        InsightLogger.logWarnThrowable(ignored);
      }
    }
  }

  /**
   * A null throwable is ignored. Entity creation and collection happen inside the queued task, not
   * on the caller's thread. When the collector returns null, nothing is written.
   */
  public static void reportThrowable(final Throwable throwable) {
    if (throwable == null) {
      return;
    }
    Runnable runnable = null;
    try {
      runnable = new Runnable() {
        @Override
        public void run() {
          CrashEntity entity = null;
          try {
            final Context context = AppContext.getContext();
            entity = CrashEntity.create(System.currentTimeMillis(), context, null, throwable);
            String flagKey = decrypt_string.decrypt(new int[]{62848,245,243,229,242,228,229,230,233,238,229});
            entity.put(flagKey, 1);
            entity = CollectorManager.getInstance().collect(CrashType.CUSTOM_JAVA, entity);

            if (entity != null) {
              LocalReporter.getInstance().writeReportAsync(entity.toJson());
            }
          } catch (Throwable ignored) {

          }
        }
      };
      TaskExecutor.getInstance().post(runnable);
    } catch (Throwable ignored) {

    }
  }

  public static boolean isLaunchCrash(long time) {
    return LaunchChecker.isLaunch(time);
  }

  /**
   * Runs afterCrash on each interceptor in order. The first one that throws ends the loop, and its
   * throwable is returned so uncaughtException handles it as a new crash.
   */
  private static Throwable dispatchAfterCrash(Throwable thr, Thread thr2) {

    for (int i = 0; i < interceptors.size(); i++) {
      CrashInterceptor interceptor;
      try {
        interceptor = interceptors.get(i);
      } catch (Throwable ignored) {
        break;
      }
      try {
        interceptor.afterCrash(thr, thr2);
      } catch (Throwable t) {
        return t;
      }
    }
    // Keep the main looper running after the crash was dropped
    if (Looper.getMainLooper() == Looper.myLooper()) {
      try {
        // Blocks while the main loop runs. If a message then throws, that throwable is returned
        // and handled as a fresh crash, so the main thread keeps processing.
        Looper.loop();
      } catch (Throwable t) {
        return t;
      }
    }
    return null;
  }

  public static boolean isCrashing() {
    return crashing;
  }

  /**
   * Crashes entered but not yet finished. handleCrash raises it, and either the discard path or
   * waitForPendingCrashes lowers it.
   */
  private volatile int pendingCount = 0;

  /**
   * A missing filter passes, and so does a filter that throws; only an explicit false rejects.
   */
  private boolean passesJavaFilter(Thread thread, Throwable throwable) {
    final ICrashFilter filter = AppContext.getConfig().getCrashFilter();
    if (filter != null) {
      boolean ret = true;
      try {
        ret = filter.onJavaCrashFilter(throwable, thread);
      } catch (Throwable ignored) {

      }
      if (!ret) {
        return false;
      }
    }
    return true;
  }

  /**
   * Queued like reportThrowable, but the entity starts empty and carries only the message and the
   * flag, with no crash context.
   */
  public static void reportCustomError(final String message) {
    if (message == null) {
      return;
    }
    Runnable runnable;
    try {
      runnable = new Runnable() {
        @Override
        public void run() {
          CrashEntity entity = null;
          try {
            entity = new CrashEntity();
            String messageKey = decrypt_string.decrypt(new int[]{6864,180,177,164,177});
            entity.put(messageKey, message);
            String flagKey = decrypt_string.decrypt(new int[]{55752,189,187,173,186,172,173,174,161,166,173});
            entity.put(flagKey, 1);
            entity = CollectorManager.getInstance().collect(CrashType.CUSTOM_JAVA, entity);

            if (entity != null) {
              LocalReporter.getInstance().writeReportAsync(entity.toJson());
            }
          } catch (Throwable ignored) {

          }

        }
      };
      TaskExecutor.getInstance().post(runnable);
    } catch (Throwable ignored) {

    }
  }

  /**
   * Forwarding is skipped when there is no earlier handler, when it is this instance, or when
   * BitFlags bit 512 is enabled.
   */
  private void chainToDefaultHandler(Thread t, Throwable ex) {
    if (defaultHandler != null && defaultHandler != this) {
      if (BitFlags.isEnabled(512)) {
        return;
      }
      defaultHandler.uncaughtException(t, ex);
    }
  }

  public static boolean isInCrashHandler() {
    Boolean b = threadCrashing.get();
    // Threads that never set the flag get null from the ThreadLocal and report false.
    return b != null && b;
  }

  @Override
  public void uncaughtException(Thread t, Throwable ex) {
    // handleCrash returns non-null only for a dropped crash whose afterCrash hook or main loop
    // threw, so the loop keeps handling each new throwable it gets back.
    do {
      ex = handleCrash(t, ex);
    } while (ex != null);
  }

  private void installHandler() {
    Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
    // Skipped when this instance is already the default, so defaultHandler is never set to this
    // instance here.
    if (h != this) {
      defaultHandler = h;
      Thread.setDefaultUncaughtExceptionHandler(this);
    }
  }

  /**
   * Lowers the count for the current crash first, so a lone crash exits at once. Example: with two
   * threads crashing, the count is 2. The first to arrive drops it to 1 and polls every 50 ms, for
   * up to 10 seconds, until the other drops it to 0.
   */
  private void waitForPendingCrashes() {
    synchronized (CrashHandler.this) {
      pendingCount--;
    }
    long t = SystemClock.uptimeMillis();
    while (pendingCount != 0 && SystemClock.uptimeMillis() - t < 10 * 1000) {
      SystemClock.sleep(50);
    }
  }

  private void waitForStorage() {

    final Context c = AppContext.getContext();
    final File floder = InsightPaths.getLogDir(c);
    final File root = InsightPaths.getRootDir();

    // Waits only when the log directory or the root directory has contents, polling StorageChecker
    // every 500 ms for up to 10 seconds.
    if (!FileUtils2.isDirEmpty(floder) || !FileUtils2.isDirEmpty(root)) {
      long t = SystemClock.uptimeMillis();
      while (!StorageChecker.isFinished() && SystemClock.uptimeMillis() - t < 10 * 1000) {
        try {
          SystemClock.sleep(500);
        } catch (Throwable ignored) {

        }
      }
    }
  }

  /**
   * True only when ExceptionRecorder.check returns exactly 1 for the two keys.
   */
  private boolean shouldNotifyOomEarly() {
    String firstKey = decrypt_string.decrypt(new int[]{16409,124,97,122,124,105,109,112,118,119,70,116,118,125,108,117,124,106});
    String secondKey = decrypt_string.decrypt(new int[]{49510,9,9,11,57,5,7,10,10,4,7,5,13});
    return ExceptionRecorder.check(new String[]{
        firstKey,
        secondKey}) == 1;
  }

  public void setCrashListener(CrashCallback crashListener) {
    this.crashListener = crashListener;
  }

  public void addCustomParam(String key) {
    // Only the key matters; the value is a placeholder, and adding the same key again still leaves
    // one entry.
    this.customParams.put(key, new Object());
  }

  /**
   * Picks launch or Java callbacks by the launch argument and tags the entity with each callback's
   * elapsed uptime in milliseconds. Example: a callback that takes 12 ms gives the value "12". A
   * callback that throws is logged and tagged under a different prefix, and the loop continues.
   */
  public void notifyCrashCallbacks(Thread thread, Throwable throwable, boolean launch, CrashEntity entity) {
    List<ICrashCallback> callbacks;
    CrashType type;
    if (launch) {
      callbacks = CallbackRegistry
          .getInstance().getLaunchCrashCallbacks();
      type = CrashType.LAUNCH;
    } else {
      callbacks = CallbackRegistry
          .getInstance().getJavaCrashCallbacks();
      type = CrashType.JAVA;
    }
    for (ICrashCallback cb : callbacks) {
      long st = SystemClock.uptimeMillis();
      try {
        if (cb instanceof JavaCrashCallback) {
          ((JavaCrashCallback) cb).onCrashWithExtra(type, StackTraceUtils.getStackTraceString(throwable), thread, extraInfo);
        } else {
          cb.onCrash(type, StackTraceUtils.getStackTraceString(throwable), thread);
        }
        String costKeyPrefix = decrypt_string.decrypt(new int[]{23385,58,56,53,53,59,56,58,50,6,58,54,42,45,6});
        entity.putTag(costKeyPrefix + cb.getClass().getName(), String.valueOf(SystemClock.uptimeMillis() - st));
      } catch (Throwable e) {
        InsightLogger.logWarnThrowable(e);
        String errorCostKeyPrefix = decrypt_string.decrypt(new int[]{8953,154,152,149,149,155,152,154,146,166,156,139,139,166});
        entity.putTag(errorCostKeyPrefix + cb.getClass().getName(),
            String.valueOf(SystemClock.uptimeMillis() - st));
      }
    }
  }

  public void setFallbackListener(CrashCallback fallbackListener) {
    this.fallbackListener = fallbackListener;
  }

  public boolean hasCustomParam(String key) {
    return this.customParams.containsKey(key);
  }
}
