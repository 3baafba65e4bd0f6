/*
 * Counts requests, hits and errors for one page's cache lookups. WebCacheHandler sets duration to
 * the number of cached entries, so logHitRate divides hits by that count; for example, 3 hits over
 * 6 entries gives 0.5. Both ratio methods return -1 when their divisor is zero.
 */
package com.bytedance.sdk.openadsdk.core.webcache;

import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

public class HitRateStats {

    public double requests = 0d;
    public double hits = 0d;
    public double errors = 0d;
    public double duration ;

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void addRequest() {
        requests += 1;
    }

    public void addHit() {
        hits += 1;
    }

    public void addError() {
        errors += 1;
    }

    public double getHitRate() {
        return (requests == 0d) ? -1d : hits / requests;
    }

    public double logHitRate() {
        String msg = decrypt_string.decrypt(new int[]{13966, 253, 237, 180, 174}) + hits + decrypt_string.decrypt(new int[]{53083, 123, 123, 60, 62, 56, 97, 123}) + duration;
        Logger2.log(decrypt_string.decrypt(new int[]{26691, 47, 50, 46, 55}), msg);
        return (duration == 0d) ? -1d : hits / duration;
    }
}
