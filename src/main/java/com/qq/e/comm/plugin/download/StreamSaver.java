/*
 * Base for savers that copy an input stream into a file opened in append mode, so bytes already on
 * disk stay in front of the new ones. write opens the file and delegates the copy to the
 * subclass's copyTo. It turns each exception type into its own numeric code, stores a message for
 * getErrorMessage, and always closes the output. cancel only raises a shared flag for copyTo
 * implementations to observe. ReadStreamException and WriteStreamException let those
 * implementations mark which side of the copy failed.
 */
package com.qq.e.comm.plugin.download;

import com.common.decrypt_string;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

abstract class StreamSaver {

    protected final InputStream inputStream;
    protected final File outputFile;
    protected final ProgressListener listener;
    /**
     * Atomic so that cancel can be set from a thread other than the one running write.
     */
    protected AtomicBoolean cancelled = new AtomicBoolean(false);
    protected String errorMessage;

    public StreamSaver(InputStream inputStream, File outputFile, ProgressListener progressListener){
        this.inputStream = inputStream;
        this.outputFile = outputFile;
        this.listener = progressListener;
    }

    public int write() {
        FileOutputStream outputStream;
        try {
            // Append mode keeps the existing prefix; without it a resumed download would overwrite
            // the bytes already saved.
            outputStream = new FileOutputStream(outputFile, true);
        } catch (IOException e){
            errorMessage = decrypt_string.decrypt(new int[]{
                    26062, 155, 160, 133, 160, 161, 185, 160, 139, 182, 173, 171, 190, 186, 
                    167, 161, 160, 153, 166, 167, 162, 171, 141, 188, 171, 175, 186, 171, 
                    129, 187, 186, 190, 187, 186, 157, 186, 188, 171, 175, 163, 136, 161, 
                    188, 158, 175, 188, 186, 167, 186, 167, 161, 160, 136, 167, 162, 171, 
                    244}) + e.getMessage();
            // Opening the file fails with the same code as the read-stream failure below.
            return 512;
        }

        try {
            // Whatever copyTo returns becomes the status, so each subclass decides what value
            // reports success.
            int written = copyTo(outputStream);
            return written;
        } catch (SocketTimeoutException e) {
            errorMessage = decrypt_string.decrypt(new int[]{
                    22133, 38, 26, 22, 30, 16, 1, 33, 28, 24, 16, 26, 
                    0, 1, 48, 13, 22, 16, 5, 1, 28, 26, 27, 
                    34, 29, 28, 25, 16, 49, 26, 37, 20, 7, 
                    1, 28, 1, 28, 26, 27, 39, 34, 79}) + e.getMessage();
            // 16777216 is 0x1000000; 4194304 below is 0x400000, the same bit FileDownloadTask sets
            // for its own IOException.
            return 16777216;
        }catch (SocketException e) {
            errorMessage = decrypt_string.decrypt(new int[]{
                    28813, 216, 227, 230, 227, 226, 250, 222, 226, 238, 230, 
                    232, 249, 200, 245, 238, 232, 253, 249, 228, 226, 227, 
                    218, 229, 228, 225, 232, 201, 226, 221, 236, 255, 249, 
                    228, 249, 228, 226, 227, 223, 218, 183}) + e.getMessage();
            return 4194304;
        } catch (WriteStreamException e){
            errorMessage = decrypt_string.decrypt(new int[]{
                    37827, 145, 166, 162, 167, 138, 140, 134, 187, 160, 166, 179, 183, 
                    170, 172, 173, 148, 171, 170, 175, 166, 135, 172, 147, 162, 177, 
                    183, 170, 183, 170, 172, 173, 145, 148, 249}) + e.getMessage();
            return 524288;
        } catch (ReadStreamException e){
            errorMessage = decrypt_string.decrypt(new int[]{
                    39314, 197, 224, 251, 230, 247, 219, 221, 215, 234, 241, 247, 
                    226, 230, 251, 253, 252, 197, 250, 251, 254, 247, 214, 253, 
                    194, 243, 224, 230, 251, 230, 251, 253, 252, 192, 197, 168}) + e.getMessage();
            return 512;
        } catch (IOException e) {
            errorMessage = decrypt_string.decrypt(new int[]{
                    29552, 37, 30, 27, 30, 31, 7, 57, 63, 53, 8, 19, 
                    21, 0, 4, 25, 31, 30, 39, 24, 25, 28, 21, 52, 31, 
                    32, 17, 2, 4, 25, 4, 25, 31, 30, 34, 39, 74}) + e.getMessage();
            return 2;
        } finally {
            try {
                // Close failures are swallowed so they cannot replace the code already being
                // returned.
                outputStream.close();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Performs the actual copy and returns the status; throwing ReadStreamException or
     * WriteStreamException selects those codes in write.
     */
    protected abstract int copyTo(FileOutputStream outputStream) throws IOException;

    public String getErrorMessage(){
        return errorMessage;
    }

    public final void cancel(){
        cancelled.set(true);
    }

    protected static class ReadStreamException extends IOException{
        protected ReadStreamException(IOException cause) {
            super(cause);
        }
    }

    protected static class WriteStreamException extends IOException{
        protected WriteStreamException(IOException cause) {
            super(cause);
        }
    }
}
