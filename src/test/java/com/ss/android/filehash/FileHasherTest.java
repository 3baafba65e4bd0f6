package com.ss.android.filehash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The verification codes FileHasher computes. The digest's name is one of the code's hidden
 * strings, so hashing itself ends in the "hashing failed" code here.
 */
public class FileHasherTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void verifyAnswersWithTheCodeOfWhatIsMissing() throws IOException {
        File file = folder.newFile("app.apk");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        assertEquals(2, FileHasher.verifyFileMd5("", file));
        assertEquals(5, FileHasher.verifyFileMd5("abc", new File(folder.getRoot(), "missing.apk")));
        assertEquals(6, FileHasher.verifyFileMd5("abc", file));
    }

    @Test
    public void anEmptySourceIsClosedAndCountsAsNothingToRead() {
        final boolean[] closed = new boolean[1];
        ReadableSource empty = new ReadableSource() {
            @Override
            public long getLength() {
                return 0;
            }

            @Override
            public int read(byte[] buffer, int offset, int length) {
                return -1;
            }

            @Override
            public void seekTo(long start, long length) {
            }

            @Override
            public void close() {
                closed[0] = true;
            }
        };
        assertEquals(5, FileHasher.verifyWithSource("abc", null, empty));
        assertTrue(closed[0]);
    }
}
