/*
 * Retries an OkHttp call once when it fails with an IOException whose class is listed. On every
 * pass, intercept writes a counter header into the request object in place, using reflection, and
 * then proceeds. If the call throws, the exception's exact class is checked against whiteList, and
 * the counter is read back from chain.request(). When both checks pass, the thread sleeps one
 * second and a clone of the call is executed synchronously. Any other failure is rethrown
 * unchanged. canErrorAttempt gives other code the same counter check.
 */
package com.valtevio.ydtxcore.net.okhttp.impl;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpExceptionInterceptor implements Interceptor {
    /**
     * Only its sleep method is used here, to space out the retry; no locking happens on this path.
     */
    private ObjLock lock = new ObjLock();
    /**
     * 异常白名单
     */
    private List<Class<? extends IOException>> whiteList = new CopyOnWriteArrayList<>();

    public OkHttpExceptionInterceptor() {
        //默认部分异常处理
        addWhiteException(OkHttpAppException.class);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request mainRequest;
        try {
            mainRequest = chain.request();
            // Mutates the Request object itself, so the header is present when
            // checkErrorMarkWithLog reads chain.request() after a failure.
            AvoidErrorCycle.addErrorMark(mainRequest);
            return chain.proceed(mainRequest);
        } catch (IOException e) {
            // A missing or unparsable counter header makes checkErrorMark return false, so the
            // exception is rethrown rather than retried.
            if (isWhiteException(e) && AvoidErrorCycle.checkErrorMarkWithLog(chain.request())) {
                //白名单异常且未超过重试次数，重新执行请求
                return cloneCallExecute(chain);
            }
            //给外界处理的异常
            throw e;
        }
    }

    public void addWhiteException(Class<? extends IOException> ioException) {
        whiteList.add(ioException);
    }

    private Response cloneCallExecute(Chain chain) throws IOException {
        // Blocks the calling thread for 1000 ms. An interrupt ends the sleep early, is caught
        // inside ObjLock.sleep, and the retry still runs.
        lock.sleep(1000);
        LogUtils.i(decrypt_string.decrypt(new int[]{16300,205,216,216,201,193,220,216,140,201,222,222,195,222,140,222,201,221,217,201,223,216,140}));
        // The clone runs on this same thread, so its response or its exception becomes the result
        // of intercept.
        return chain.call().clone().execute();
    }

    protected boolean isWhiteException(IOException ignored) {
        boolean isWhiteException = false;
        for (Class<? extends IOException> exception : whiteList) {
            // Uses equals rather than isAssignableFrom, so a subclass of a listed exception does
            // not match.
            if (ignored.getClass().equals(exception)) {
                isWhiteException = true;
                break;
            }
        }
        LogUtils.i(decrypt_string.decrypt(new int[]{31904,215,200,201,212,197,128,197,216,195,197,208,212,201,207,206,128,201,211,154,128}),isWhiteException);
        return isWhiteException;
    }

    protected static final String key_attempt = "AppAttemptSize";
    /**
     * 预防死循环
     */
    public static class AvoidErrorCycle {
        /**
         * Bound on the counter header: a retry is allowed only while the parsed value is below
         * this number.
         */
        private static final int error_attempt_size = 1;

        private static void addErrorMark(Request originRequest) {
            Headers headers = originRequest.headers();
            String key = decrypt_string.decrypt(new int[]{39672,185,136,136,185,140,140,157,149,136,140,171,145,130,157});

            String value = headers.get(key);
            // A missing or empty header gets the initial value from decrypt_string. Otherwise the
            // existing value is parsed and incremented.
            if (TextUtils.isEmpty(value)) {
                value = decrypt_string.decrypt(new int[]{27544,168});
            } else {
                try {
                    // The incremented number is concatenated with a decrypt_string suffix. If
                    // parsing fails, value keeps the old header text and only a stack trace is
                    // printed.
                    value = (Integer.valueOf(value) + 1) + decrypt_string.decrypt(new int[]{12423});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Headers.Builder newHeadersBuilder = headers.newBuilder();
            // set replaces any earlier header of this name, so the request never holds duplicate
            // counters.
            newHeadersBuilder.set(key, value);
            replaceOldRequestHeaders(originRequest, newHeadersBuilder.build());
        }

        /**
         * Writes newHeaders into the first declared field of type Headers on the request's runtime
         * class. If no such field exists or access fails, the request keeps its old headers;
         * checkErrorMark then finds no number and refuses the retry.
         */
        private static void replaceOldRequestHeaders(Request originRequest, Headers newHeaders) {
            try {
                Class<? extends Request> originRequestClass = originRequest.getClass();
                // getDeclaredFields covers only the runtime class itself, not its superclasses.
                Field[] declaredFields = originRequestClass.getDeclaredFields();
                for (Field headerField : declaredFields) {
                    if (headerField.getType().equals(Headers.class)) {
                        headerField.setAccessible(true);
                        headerField.set(originRequest, newHeaders);
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private static boolean checkErrorMarkWithLog(Request originRequest) {
            boolean isErrorRequest = checkErrorMark(originRequest);
            LogUtils.i(decrypt_string.decrypt(new int[]{29122,161,170,167,161,169,226,167,176,176,173,176,226,175,163,176,169,238,172,167,167,166,226,163,182,182,167,175,178,182,248,226}),isErrorRequest);
            return isErrorRequest;
        }

        private static boolean checkErrorMark(Request originRequest) {
            Headers headers = originRequest.headers();
            String attemptHeader = headers.get(decrypt_string.decrypt(new int[]{37259,202,251,251,202,255,255,238,230,251,255,216,226,241,238}));
            boolean retry = false;
            try {
                // parseInt(null) throws NumberFormatException, which is caught here, so an absent
                // header yields false.
                int attempt = Integer.parseInt(attemptHeader);
                retry = attempt < error_attempt_size;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return retry;
        }
    }

    /**
     * waitTime waits on a fresh Condition under a ReentrantLock. Because the Condition is local,
     * no other thread can signal it, and the wait ends only by timeout, interrupt or spurious
     * wakeup. sleep uses Thread.sleep directly.
     */
    private static class ObjLock {
        private final Lock lock = new ReentrantLock();

        public void waitTime(long time) {
            LogUtils.i(decrypt_string.decrypt(new int[]{20430,189,186,175,188,186,238,162,161,173,165,224,189,186,175,188,186,238}),time);
            lock.lock();
            try {
                Condition waitOne = lock.newCondition();
                waitOne.await(time, TimeUnit.MILLISECONDS);
                LogUtils.i(decrypt_string.decrypt(new int[]{35900,79,72,93,78,72,28,80,83,95,87,18,89,82,88,28}), time);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                lock.unlock();
            }
        }

        public void sleep(long time) {
            LogUtils.i(decrypt_string.decrypt(new int[]{59504,3,4,17,2,4,80,28,31,19,27,94,3,4,17,2,4,80}),time);
            try {
                Thread.sleep(time);
                LogUtils.i(decrypt_string.decrypt(new int[]{36065,146,149,128,147,149,193,141,142,130,138,207,132,143,133,193}), time);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 默认可重试的异常
     */
    public static class OkHttpAppException extends IOException {
        public OkHttpAppException() {
            super();
        }

        public OkHttpAppException(String message) {
            super(message);
        }

        public OkHttpAppException(String message, Throwable cause) {
            super(message, cause);
        }

        public OkHttpAppException(Throwable cause) {
            super(cause);
        }
    }

    /**
     * Exposes the counter check without going through intercept. It has the same result rules:
     * false when the header is missing, not numeric, or at or above error_attempt_size.
     */
    public static boolean canErrorAttempt(Request originRequest) {
        return AvoidErrorCycle.checkErrorMark(originRequest);
    }
}
