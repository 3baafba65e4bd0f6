/*
 * Token-bucket limiter whose tryAcquire returns true to reject a call and false to allow it. The
 * bucket starts full at capacity and refills at capacity tokens per minute of elapsed real time,
 * measured with SystemClock.elapsedRealtime. lastTimestamp and tokens are shared state between
 * calls.
 */
package com.qq.ads.comm.plugin.util;

import android.os.SystemClock;

import com.common.decrypt_string;

public final class RateLimiter {
   private long lastTimestamp = -1L;
   private final int capacity;
   private int tokens;

   public RateLimiter(int capacity) {
      this.capacity = capacity;
      this.tokens = capacity;
   }

   public int getCapacity() {
      return this.capacity;
   }

   // Returns true when the call should be throttled; tokens refill at capacity per minute
   public boolean tryAcquire() {
      long previous = this.lastTimestamp;
      long now = SystemClock.elapsedRealtime();
      if(previous == -1L) {
         this.lastTimestamp = now;
         return false;
      } else {
         long last = this.lastTimestamp;
         double elapsed = now - last;
         double refill = elapsed * ((double)this.capacity / 60000.0D);
         Logger2.log(decrypt_string.decrypt(new int[]{20519, 83, 79, 85, 72, 83, 83, 75, 78, 73, 64, 7, 72, 75, 67, 29}) + this.tokens + decrypt_string.decrypt(new int[]{39292, 92, 21, 18, 31, 14, 25, 29, 15, 25, 70}) + refill, new Object[0]);
         int refilled = (int)((double)this.tokens + refill);
         if(refilled > this.tokens) {
            this.lastTimestamp = now;
         }
         this.tokens = refilled;
         if(this.tokens > this.capacity) {
            this.tokens = this.capacity;
         }

         int available = this.tokens;
         if(available < 1) {
            return true;
         } else {
            this.tokens = available - 1;
            return false;
         }
      }
   }
}
