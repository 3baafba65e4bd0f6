package com.tencent.turingfd.sdk.ams.au;

import android.adservices.adid.AdId;
import android.adservices.adid.AdIdManager;
import android.content.Context;
import android.os.Build;
import android.os.OutcomeReceiver;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Asks the platform's ad services for the advertising id, which needs the permission
 * Constants.PERMISSION or the services' configuration Constants.META_DATA in the app's manifest.
 */
public class ServiceProbe {
    /** available with the id as message, or not available with the reason. */
    public static class Result {
        public final boolean available;
        public final String message;

        public Result(boolean available, String message) {
            this.available = available;
            this.message = message;
        }
    }

    /** Waits at most this long for the answer; fetchDew itself waits 1 s for the shared probe. */
    public static final long TIMEOUT_MS = 5000L;

    public static Result probe(Context context) {
        // the ad services' id exists from API 34 on
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return new Result(false, "sdk " + Build.VERSION.SDK_INT);
        }
        final AtomicReference<Result> answer = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        try {
            AdIdManager manager = AdIdManager.get(context);
            manager.getAdId(new Executor() {
                @Override
                public void execute(Runnable command) {
                    command.run();
                }
            }, new OutcomeReceiver<AdId, Exception>() {
                @Override
                public void onResult(AdId adId) {
                    answer.set(new Result(true, adId.getAdId()));
                    done.countDown();
                }

                @Override
                public void onError(Exception error) {
                    answer.set(new Result(false, String.valueOf(error.getMessage())));
                    done.countDown();
                }
            });
            if (!done.await(TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                return new Result(false, "timeout");
            }
            return answer.get();
        } catch (Throwable e) {
            return new Result(false, e.getClass().getName());
        }
    }
}
