package com.bytedance.sdk.component.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class StreamsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static void copy(Source2 from, Sink to) throws Exception {
        BufferedSource source = Streams.bufferSource(from);
        BufferedSink2 sink = Streams.bufferSink(to);
        Buffer2 buffer = new Buffer2();
        while (source.read(buffer, 5000) != -1) {
            sink.write(buffer, buffer.size);
        }
        source.close();
        sink.close();
    }

    @Test
    public void aFileIsCopiedWholeThroughBufferedStreamsAndCanBeAppended() throws Exception {
        byte[] data = new byte[20000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        File in = folder.newFile();
        Files.write(in.toPath(), data);
        File out = new File(folder.getRoot(), "out");

        copy(Streams.fileSource(in), Streams.fileSink(out));
        assertArrayEquals(data, Files.readAllBytes(out.toPath()));

        copy(Streams.fileSource(in), Streams.appendingFileSink(out));
        byte[] twice = Files.readAllBytes(out.toPath());
        assertEquals(40000, twice.length);
        assertArrayEquals(data, Arrays.copyOfRange(twice, 20000, 40000));
    }

    @Test
    public void readsStopAtTheAskedCountAndSkippedBytesAreGone() throws Exception {
        File in = folder.newFile();
        Files.write(in.toPath(), new byte[]{1, 2, 3, 4, 5});
        Buffer2 buffer = new Buffer2();
        Source2 source = Streams.source(Files.newInputStream(in.toPath()));
        assertEquals(3, source.read(buffer, 3));
        buffer.skip(2);
        assertEquals(2, source.read(buffer, 10));
        assertEquals(-1, source.read(buffer, 10));
        source.close();

        File out = new File(folder.getRoot(), "out");
        Sink sink = Streams.fileSink(out);
        sink.write(buffer, buffer.size);
        sink.close();
        assertArrayEquals(new byte[]{3, 4, 5}, Files.readAllBytes(out.toPath()));
    }
}
