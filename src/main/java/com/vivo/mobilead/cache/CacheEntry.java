/*
 * Holds one cache record: a state, the stored file's name, the url hash key, the size in bytes and
 * the time of the last state change in milliseconds.
 */
package com.vivo.mobilead.cache;

import com.common.decrypt_string;

public class CacheEntry {
    //缓存状态
    public String state;
    //文件名
    public String fileName;
    //原资源url的hash值
    public String key;
    //文件大小
    public long size;
    //最后一次状态变化时间
    public long timestamp;

    public CacheEntry() {
        String s = decrypt_string.decrypt(new int[]{33629});
        state = s;
        fileName = s;
        key = s;
        size = 0;
        timestamp = 0;
    }
}
