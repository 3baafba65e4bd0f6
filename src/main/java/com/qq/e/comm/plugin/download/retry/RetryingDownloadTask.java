/*
 * Wraps another Download and repeats its run() while a RetryPolicy asks for it, sleeping the
 * policy's interval between attempts; every other Download call is passed straight to the
 * delegate. getState() ORs a local flag word into the delegate's state, and run() hands that
 * combined state to the policy's shouldRetry check. getMessage() and getStats() add this wrapper's
 * tag and the policy's settings to the delegate's own values. elapsedMillis is written on each
 * exit path of run(), so getElapsed() reports the wall time of the last run.
 */
package com.qq.e.comm.plugin.download.retry;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.download.Download;
import com.qq.e.comm.plugin.download.DownloadOptions;

import java.util.HashMap;
import java.util.Map;

/**
 * Re-runs the delegate's run() as the RetryPolicy directs. Every other call goes straight to
 * the delegate.
 */
public class RetryingDownloadTask implements Download {

  private final Download delegate;
  private final RetryPolicy policy;
  /**
   * Holds -1 until run() has finished once.
   */
  private long elapsedMillis = -1;
  /**
   * Bits ORed into the delegate's state by getState(); zero until run() gives up, and never
   * cleared afterwards, so the bit then shows in every later state.
   */
  private int flags;
  private String tag = decrypt_string.decrypt(new int[]{45025});

  public RetryingDownloadTask(Download delegate, RetryPolicy policy) {
    this.delegate = delegate;
    this.policy = policy;
  }

  @Override
  public String getMessage() {
	return delegate.getMessage()+decrypt_string.decrypt(new int[]{56497, 184})+this.tag;
  }

  @Override
  public void setListener(DownloadOptions options) {
    delegate.setListener(options);
  }

  @Override
  public int getState() {
    // run() passes this combined value to the policy, so the policy sees the give-up bit as well
    // as the delegate's own state.
    return delegate.getState() | flags;
  }

  @Override
  public Map<String, Object> getStats() {
	Map<String, Object> map = new HashMap<String, Object>();
	map.put(decrypt_string.decrypt(new int[]{829, 79, 88, 73, 79, 68, 126, 82, 72, 83, 73}), this.policy.getMaxRetryCount());
	map.put(decrypt_string.decrypt(new int[]{21795, 81, 70, 87, 81, 90, 106, 77, 87, 70, 81, 85, 66, 79}), this.policy.getRetryInterval());
	map.put(decrypt_string.decrypt(new int[]{20838, 5, 9, 20, 3}), this.delegate.getStats());
	return map;
  }

  @Override
  public void cancel() {
    delegate.cancel();
  }

  @Override
  public long getTotalBytes() {
    return delegate.getTotalBytes();
  }

  @Override
  public Map<String, Object> getExtras() {
	return delegate.getExtras();
  }

  @Override
  public long getElapsed() {
    return elapsedMillis;
  }

  @Override
  public boolean run() {
    long start = System.currentTimeMillis();
    boolean downloaded = false;
    try {
      do {
        downloaded = delegate.run();
        // The policy decides from the state, not from the boolean result; when it declines, this
        // attempt's result is returned as is, even if false.
        if (!policy.shouldRetry(getState())) {
          elapsedMillis = System.currentTimeMillis() - start;
          return downloaded;
        }
        try {
          // An interrupt during the wait is swallowed and the give-up check follows at once.
          Thread.sleep(policy.getRetryInterval());
        } catch (InterruptedException e) {
          //ignore
        }
        // Checked only after the sleep, so giving up costs one more interval; it also replaces the
        // tag and returns false whatever the last attempt returned.
        if (policy.shouldGiveUp()) {
          // mark the download as given up after retrying
          flags = 67108864;
          tag = decrypt_string.decrypt(new int[]{27015, 201, 226, 243, 240, 232, 245, 236, 196, 239, 230, 233, 224, 226, 227, 198, 233, 227, 215, 230, 242, 244, 226, 195, 232, 240, 233, 235, 232, 230, 227, 211, 230, 244, 236});
          elapsedMillis = System.currentTimeMillis() - start;
          return false;
        }
      } while (!downloaded);
    } catch (Throwable t) {
      // a failing attempt ends the retries with the last result
    }
    // Reached when an attempt succeeded and the policy neither stopped nor gave up, or when a
    // Throwable ended the loop, in which case downloaded keeps the last value assigned before the
    // throw.
    elapsedMillis = System.currentTimeMillis() - start;
    return downloaded;
  }

  @Override
  public String getContentType() {
    return delegate.getContentType();
  }

  @Override
  public int getSegmentCount() {
    return delegate.getSegmentCount();
  }

  @Override
  public long getRemaining() {
    return delegate.getRemaining();
  }

  @Override
  public void pause() {
    delegate.pause();
  }
}
