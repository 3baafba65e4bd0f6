package com.efs.sdk.base.core.model;

import java.io.File;

/**
 * One cached log ready for upload. Body type 0 sends the bytes, 1 the file; file is the cache file
 * either way, deleted once the upload succeeds.
 */
public final class LogDto {
    private final String logType;
    private final String cp;
    private final int de;
    private final byte logProtocol;
    private final int logBodyType;
    private final byte[] data;
    private final File file;
    private final boolean limitByFlow;

    public LogDto(String logType, String cp, int de, byte logProtocol, int logBodyType, byte[] data, File file,
                  boolean limitByFlow) {
        this.logType = logType;
        this.cp = cp;
        this.de = de;
        this.logProtocol = logProtocol;
        this.logBodyType = logBodyType;
        this.data = data;
        this.file = file;
        this.limitByFlow = limitByFlow;
    }

    public String getLogType() {
        return logType;
    }

    /**
     * How the body is compressed.
     */
    public String getCp() {
        return cp;
    }

    /**
     * How the body is encrypted, 0 for plain.
     */
    public int getDe() {
        return de;
    }

    public byte getLogProtocol() {
        return logProtocol;
    }

    public int getLogBodyType() {
        return logBodyType;
    }

    public byte[] getData() {
        return data;
    }

    public File getFile() {
        return file;
    }

    public boolean isLimitByFlow() {
        return limitByFlow;
    }

    public long getBodySize() {
        if (logBodyType == 0) {
            return data == null ? 0 : data.length;
        }
        return file == null ? 0 : file.length();
    }
}
