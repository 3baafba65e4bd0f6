package com.qq.e.comm.plugin.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Copies a body of unknown length to its end, reporting the file's length after each chunk. */
class FullDownloadTask extends StreamSaver {
    public FullDownloadTask(InputStream inputStream, File outputFile, ProgressListener progressListener) {
        super(inputStream, outputFile, progressListener);
    }

    @Override
    protected int copyTo(FileOutputStream output) throws IOException {
        byte[] buffer = new byte[8192];
        listener.onBytes(outputFile.length());
        while (!cancelled.get()) {
            int read;
            try {
                read = inputStream.read(buffer);
            } catch (IOException exception) {
                throw new WriteStreamException(exception);
            }
            if (read < 0) {
                break;
            }
            try {
                output.write(buffer, 0, read);
            } catch (IOException exception) {
                throw new ReadStreamException(exception);
            }
            listener.onBytes(outputFile.length());
        }
        return 0;
    }
}
