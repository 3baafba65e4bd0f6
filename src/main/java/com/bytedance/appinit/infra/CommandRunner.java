/*
 * Runs an external command through Runtime.exec and collects its stdout and stderr lines into one
 * list. The command's arguments are built from value and an option chosen by index. Two reader
 * threads drain the streams, a killer thread destroys the process after 3000 ms, and the caller
 * waits for exit before joining both readers. On Android O and later that wait has a 3000 ms
 * timeout. Any exception is printed, and whatever lines were gathered, possibly none, are
 * returned.
 */
package com.bytedance.appinit.infra;

import android.os.Build;

import com.bytedance.appinit.util.StreamUtils;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class CommandRunner {
    public static List<String> runCommand(int value, int option) {
        // Two reader threads append at once. They are joined before return, so no lines
        // arrive after the list is returned.
        CopyOnWriteArrayList<String> store = new CopyOnWriteArrayList<>();
        // The command has four parts: two fixed strings, value as decimal text, and the string
        // chosen by selectOption.
        String[] command = new String[]{decrypt_string.decrypt(new int[]{44953, 245, 246, 254, 250, 248, 237}), decrypt_string.decrypt(new int[]{51017, 100, 61}), String.valueOf(value), selectOption(option)};
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            // Both streams are drained at the same time so that neither pipe fills and stalls the
            // process, and their lines land in the shared list in arrival order.
            StreamReaderThread thread = new StreamReaderThread(process.getInputStream(), store);
            thread.start();
            StreamReaderThread errorThread = new StreamReaderThread(process.getErrorStream(), store);
            errorThread.start();
            // Kills the process if it is still running after the timeout.
            ProcessKiller killer = new ProcessKiller(process, 3000);
            // On releases before O, waitFor has no timeout, so this thread destroying the process
            // is what lets the plain waitFor return.
            killer.start();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                process.waitFor(3000, TimeUnit.MILLISECONDS);
            } else {
                process.waitFor();
            }
            // The joins wait for both readers to hit end of stream, which follows the process
            // exiting or being destroyed.
            thread.join();
            errorThread.join();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                // Destroy runs on every path, including after a normal exit or an exception.
                process.destroy();
            }
        }
        return store;
    }

    private static String selectOption(int index) {
        String[] commands = new String[]{decrypt_string.decrypt(new int[]{17951, 53, 37, 73}), decrypt_string.decrypt(new int[]{2839, 61, 45, 83}),
                decrypt_string.decrypt(new int[]{42497, 43, 59, 72}), decrypt_string.decrypt(new int[]{31779, 9, 25, 116}), decrypt_string.decrypt(new int[]{64426, 128, 144, 239}),
                decrypt_string.decrypt(new int[]{37211, 113, 97, 29})};
        // Indexes 0 to 5 pick one of six fixed strings, and any other index, such as -1 or 6,
        // yields a seventh default string.
        return index >= 0 && index < 6 ? commands[index] : decrypt_string.decrypt(new int[]{1876, 126, 110, 2});
    }

    /**
     * Reads one stream line by line into the shared list until end of stream or until the byte
     * budget runs out.
     */
    private static class StreamReaderThread extends com.bytedance.sdk.component.dr.it.z {
        private InputStream stream;
        private List<String> lines;

        StreamReaderThread(InputStream stream, List<String> store) {
            super(decrypt_string.decrypt(new int[]{60864, 140, 175, 167, 163, 161, 180, 132, 181, 173, 176, 228, 140, 175, 167, 132, 181, 173, 176, 165, 178, 148, 168, 178, 165, 161, 164}));
            this.stream = stream;
            this.lines = store;
        }

        @Override
        public void run() {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new InputStreamReader(this.stream));
                String line;
                // Stops collecting once at most 32 KiB of output has been read.
                int remainingBytes = 32768;
                while ((line = br.readLine()) != null) {
                    String skipPrefix = decrypt_string.decrypt(new int[]{37921, 12, 12, 12, 12, 12, 12, 12, 12, 12});
                    // Lines with this prefix are skipped and do not count against the budget.
                    if (!line.startsWith(skipPrefix)) {
                        String charsetName = decrypt_string.decrypt(new int[]{45987, 246, 247, 229, 142, 155});
                        // Only the encoded bytes of the line count, not its terminator. Example:
                        // with 32768 left, a 100-byte line leaves 32668. The line that drives the
                        // budget below zero is not added, and reading stops.
                        remainingBytes -= line.getBytes(charsetName).length;
                        if (remainingBytes < 0) {
                            break;
                        }
                        this.lines.add(line);
                    }
                }
            } catch (IOException e) {
            } finally {
                StreamUtils.close(br);
            }
        }
    }

    /**
     * Waits out the timeout on its own thread, then destroys the process whether or not it has
     * already finished.
     */
    private static class ProcessKiller extends com.bytedance.sdk.component.dr.it.z {
        private Process process;
        private long timeoutMillis;

        public ProcessKiller(Process process, long timeoutMillis) {
            super(decrypt_string.decrypt(new int[]{3597, 65, 98, 106, 110, 108, 121, 73, 120, 96, 125, 41, 89, 100, 96, 104, 127, 89, 101, 127, 104, 108, 105}));
            this.process = process;
            this.timeoutMillis = timeoutMillis;
        }

        @Override
        public void run() {
            try {
                sleep(timeoutMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (this.process != null) {
                this.process.destroy();
            }
        }
    }
}
