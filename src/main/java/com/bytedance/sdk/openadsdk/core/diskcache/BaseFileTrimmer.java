/*
 * Runs a directory trim on a background executor: trimInBackground wraps a TrimTask in a
 * PriorityFutureTask and submits it through TaskExecutor. The task calls trimDirectory, which
 * lists the files beside the given file and passes them to the subclass's trimFiles. Subclasses
 * decide what to delete through trimFiles, isUnderCountLimit and isFileAllowed, with totalLength
 * summing sizes for their checks.
 */
package com.bytedance.sdk.openadsdk.core.diskcache;

import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.component.thread.PriorityFutureTask;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.FileUtils2;
import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

public abstract class BaseFileTrimmer {
  protected abstract void trimFiles(List<File> files);

  protected abstract boolean isUnderCountLimit(long totalSize, int fileCount);

  protected abstract boolean isFileAllowed(File file, long totalSize, int fileCount);

  public void trimInBackground(File dir) throws IOException {
    String name = decrypt_string.decrypt(new int[]{23476, 192, 219, 193, 215, 220});
    Callable<Void> callable = new BaseFileTrimmer.TrimTask(dir);
    PriorityFutureTask<Void> async = new PriorityFutureTask<>(callable, 1, 2);
    TaskExecutor.execute(new AsyncTask2(name, async.getPriority()) {
      @Override
      public void run() {
        // The submitted task only runs the future task, so trimDirectory executes on the
        // executor's thread and the caller returns without waiting.
        async.run();
      }
    });
  }

  // Touches the given file, then trims the files of its parent directory
  private void trimDirectory(File dir) throws IOException {
    try {
      FileUtils2.touch(dir);
    } catch (Throwable e) {
      // A failed touch is only logged; the parent directory is still listed and trimmed.
      Logger2.error(decrypt_string.decrypt(new int[]{37834, 134, 184, 191, 142, 163, 185, 161, 140, 163, 166, 175}), decrypt_string.decrypt(new int[]{58646, 101, 115, 98, 90, 119, 101, 98, 91, 121, 114, 127, 112, 127, 115, 114, 88, 121, 97, 83, 100, 100, 121, 100}), e);
    }

    // The parent of the given file is listed, so the file passed in may itself be a trim
    // candidate.
    List<File> files = FileUtils2.listFiles(dir.getParentFile());
    String message = decrypt_string.decrypt(new int[]{25315, 175, 145, 150, 167, 138, 144, 136, 165, 138, 143, 134, 195, 151, 140, 150, 128, 139, 170, 141, 161, 130, 128, 136, 132, 145, 140, 150, 141, 135, 195, 133, 138, 143, 134, 144, 205, 144, 138, 153, 134, 203, 202, 195}) + files.size();
    Logger2.info(decrypt_string.decrypt(new int[]{11137, 242, 241, 237, 224, 242, 233, 205, 238, 224, 229, 192, 229}), message);
    this.trimFiles(files);
  }

  /**
   * Sums File.length over the list; an empty list gives 0.
   */
  long totalLength(List<File> files) {
    long length = 0L;

    for (File file : files) {
      length += file.length();
    }

    return length;
  }

  private class TrimTask implements Callable<Void> {
    private final File directory;

    private TrimTask(File directory) {
      this.directory = directory;
    }

    @Override
    public Void call() throws Exception {
      BaseFileTrimmer.this.trimDirectory(this.directory);
      return null;
    }
  }
}
