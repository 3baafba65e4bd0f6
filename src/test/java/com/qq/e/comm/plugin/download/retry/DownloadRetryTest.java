package com.qq.e.comm.plugin.download.retry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.qq.e.comm.plugin.download.Download;
import com.qq.e.comm.plugin.download.DownloadErrors;
import com.qq.e.comm.plugin.download.DownloadOptions;

import org.junit.Test;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.Map;

/**
 * A download's retry, as the app downloader wraps each download: a failure that another attempt
 * may get past is run again after the interval, one the user asked for (a pause) is not, and
 * after the policy's retries the download gives up. (The download itself writes its marker files
 * through the network's charset, a hidden name that the platform refuses, so the attempts here
 * are scripted.)
 */
public class DownloadRetryTest {

    /** A download whose attempts end with the given states, one per run. */
    static final class Attempts implements Download {
        final Deque<Integer> states;
        int state = -1;
        int runs;

        Attempts(Integer... states) {
            this.states = new ArrayDeque<>(Arrays.asList(states));
        }

        @Override public boolean run() {
            runs++;
            state = states.isEmpty() ? state : states.poll();
            return state == 0;
        }

        @Override public int getState() { return state; }
        @Override public String getMessage() { return ""; }
        @Override public void setListener(DownloadOptions listener) { }
        @Override public Map<String, Object> getStats() { return null; }
        @Override public void cancel() { }
        @Override public long getTotalBytes() { return 0; }
        @Override public Map<String, Object> getExtras() { return null; }
        @Override public long getElapsed() { return 0; }
        @Override public String getContentType() { return null; }
        @Override public int getSegmentCount() { return 1; }
        @Override public long getRemaining() { return 0; }
        @Override public void pause() { }
    }

    @Test
    public void aBrokenConnectionIsRetriedUntilTheDownloadEnds() {
        Attempts attempts = new Attempts(DownloadErrors.CONNECT_FAILED, 0);
        RetryingDownloadTask task = new RetryingDownloadTask(attempts, new RetryPolicy(2));
        task.run();
        assertEquals(2, attempts.runs);
        assertEquals(0, task.getState());
    }

    @Test
    public void aPauseIsNotRetriedAndRetriesRunOut() {
        Attempts paused = new Attempts(DownloadErrors.PAUSED | DownloadErrors.STREAM_BROKEN);
        assertFalse(new RetryingDownloadTask(paused, new RetryPolicy(2)).run());
        assertEquals(1, paused.runs);

        Attempts failing = new Attempts(DownloadErrors.READ_TIMEOUT);
        RetryingDownloadTask task = new RetryingDownloadTask(failing, new RetryPolicy(0));
        assertFalse(task.run());
        assertEquals(1, failing.runs);
        assertEquals(DownloadErrors.GAVE_UP, task.getState() & DownloadErrors.GAVE_UP);
    }
}
