/*
 * Cache entry holding a report's content string plus either an id or a timestamp. Each constructor
 * sets the one it receives and puts -1 in the other, so -1 marks that field as not supplied, and
 * the getters return the fields unchanged.
 */
package com.qq.e.comm.plugin.cache3;

import com.common.decrypt_string;

class ReportRecord implements CacheItem {
    private int id;
    private String content;
    private long time;

    ReportRecord(int id, String content) {
        this.id = id;
        this.content = content;
        time = -1;
    }

    ReportRecord(String content, long time) {
        this.id = -1;
        this.time = time;
        this.content = content;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public String getContent() {
        return this.content;
    }

    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public String toString() {
        // Output is the simple class name followed by id, time and the quoted content, each
        // preceded by a label from decrypt_string.decrypt, and closed with a brace.
        final StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append(decrypt_string.decrypt(new int[]{26201, 34}));
        sb.append(decrypt_string.decrypt(new int[]{34202, 243,254,167})).append(id);
        sb.append(decrypt_string.decrypt(new int[]{29623, 155,151,195,222,218,210,138})).append(time);
        sb.append(decrypt_string.decrypt(new int[]{60140, 192,204,143,131,130,152,137,130,152,209,203})).append(content).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
