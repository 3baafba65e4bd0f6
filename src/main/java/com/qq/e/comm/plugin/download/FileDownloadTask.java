/*
 * Resumes a download into a local file: it compares the bytes already on disk with the expected
 * total, and skips the transfer when they match. Otherwise it hands the connection's input stream
 * to a StreamSaver that appends the rest. Result codes from the saver and from caught exceptions
 * are ORed into a status field, and the matching message is kept for getResponseMessage. pause
 * cancels the saver and disconnects the connection.
 */
package com.qq.e.comm.plugin.download;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.download.connection.ResumableConnection;

import java.io.File;
import java.io.IOException;

class FileDownloadTask implements DownloadSegment {

    private final ResumableConnection params;
    private final File file;
    /**
     * Expected full size of the file; zero or negative means the size is unknown, which selects
     * FullDownloadTask instead of a ranged copy.
     */
    private final long totalLength;
    /**
     * Bit flags combined with OR and never cleared, so a repeated download call keeps the bits
     * from earlier calls.
     */
    private int status;
    private String errorMessage;
    private StreamSaver writer;

    public FileDownloadTask(ResumableConnection params, File file, long totalLength){
        this.params = params;
        this.file = file;
        this.totalLength = totalLength;
    }

    @Override
    public int download(ProgressListener listener) {

        long alreadyDownloaded = file.length();
        try {
            // Bytes still needed, e.g. totalLength 1000 with 400 bytes already on disk gives 600
            // for the ranged saver.
            long length = totalLength - alreadyDownloaded;
            // The file is already complete
            if(length == 0 && totalLength > 0){
                // Reports the whole existing length so the listener sees the file as complete
                // without any network read.
                listener.onBytes(alreadyDownloaded);
                return 0;
            }
            // Kept in a field so that pause can cancel the copy while write is running.
            writer = totalLength <= 0 ? new FullDownloadTask(params.getInputStream(), file, listener) : new RangedDownloadTask(params.getInputStream(), length, file, listener);
            int downloadStatus = writer.write();
            status |= downloadStatus;
            errorMessage = writer.getErrorMessage();
        } catch (IllegalStateException e){
            status |= 0x800000;
            errorMessage = decrypt_string.decrypt(new int[]{
                    52871, 206, 235, 235, 226, 224, 230, 235, 212, 243, 230, 243, 
                    226, 194, 255, 228, 226, 247, 243, 238, 232, 233, 208, 239, 
                    238, 235, 226, 195, 232, 202, 230, 238, 233, 215, 230, 245, 
                    243, 238, 243, 238, 232, 233, 195, 232, 240, 233, 235, 232, 
                    230, 227, 226, 245, 208, 232, 245, 236});
        } catch (IOException e){
            status |= 0x400000;
            errorMessage = decrypt_string.decrypt(new int[]{
                    54817, 116, 79, 74, 79, 78, 86, 79, 111, 68, 85, 86, 78, 
                    83, 74, 100, 89, 66, 68, 81, 85, 72, 78, 79, 118, 73, 72, 
                    77, 68, 101, 78, 108, 64, 72, 79, 113, 64, 83, 85, 72, 85, 
                    72, 78, 79, 101, 78, 86, 79, 77, 78, 64, 69, 68, 83, 118, 78, 
                    83, 74}) + e.getMessage();
        }
        return status;
    }

    @Override
    public String getResponseMessage() {
        return errorMessage;
    }

    @Override
    public int getStatusFlags() {
        return status;
    }

    @Override
    public void pause() {
        // The null check covers pause being called before download has created a saver.
        if(writer != null){
            writer.cancel();
        }
        if(params != null){
            params.disconnect();
        }
    }
}
