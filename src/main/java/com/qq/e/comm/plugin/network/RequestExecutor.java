/*
 * Runs HttpRequests on one shared thread pool whose waiting tasks are ordered by RequestType
 * priority. Each request is wrapped in a RequestTask, which builds an interceptor chain and runs
 * it, and then in a PriorityFutureTask, which the priority queue can sort. Callers either get back
 * a Future or supply a listener and, optionally, their own Executor. With a listener, success and
 * failure are reported through callbacks; without one, failures surface from the Future.
 */
package com.qq.e.comm.plugin.network;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.plugin.http.HttpResponse2;
import com.qq.e.comm.plugin.i0.quic.FallbackInterceptor;
import com.qq.e.comm.plugin.i0.quic.HttpInterceptor;
import com.qq.e.comm.plugin.i0.quic.HttpRequestExecutor;
import com.qq.e.comm.plugin.i0.quic.PreferenceRequestExecutor;
import com.qq.e.comm.plugin.i0.quic.QuicRequestClient;
import com.qq.e.comm.plugin.i0.quic.TimeoutInterceptor;
import com.qq.ads.comm.plugin.util.AppInfoUtil;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.Policies;
import com.qq.e.comm.plugin.cache3.StatReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RequestExecutor implements RequestSubmitter {
    private static final RequestSubmitter INSTANCE = new RequestExecutor();

    /**
     * Orders waiting tasks by PriorityFutureTask.compareTo, so every task handed to this pool must
     * be a PriorityFutureTask. The queue is unbounded and 15 is only its initial capacity.
     */
    private PriorityBlockingQueue<Runnable> taskQueue = new PriorityBlockingQueue<>(15);
    /**
     * The pool keeps 5 core threads; because the unbounded queue accepts every task, further tasks
     * wait there instead of starting extra threads. The 180-second keep-alive applies only to
     * threads beyond the core.
     */
    private final ExecutorService executor = new ThreadPoolExecutor(5, 10, 180,
            TimeUnit.SECONDS,
            taskQueue,
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    // All pool threads get the same fixed name.
                    return new Thread(r, decrypt_string.decrypt(new int[]{53494, 177, 178, 162, 169, 184, 179, 162, 169, 162, 190, 164, 179, 183, 178}));
                }
            });

    private RequestExecutor() {
    }

    public static RequestSubmitter getInstance() {
        return INSTANCE;
    }

    @Override
    public Future<HttpResponse2> submit(HttpRequest request) {
        // Uses RequestType.DEFAULT for its priority.
        return submit(request, RequestSubmitter.RequestType.DEFAULT);
    }

    @Override
    public Future<HttpResponse2> submit(HttpRequest request, RequestType requestType) {
        // No listener is attached, so a failure is rethrown inside the task and surfaces from
        // Future.get as an ExecutionException.
        RequestTask requestTask = new RequestTask(request);
        PriorityFutureTask<HttpResponse2> futureTask = new PriorityFutureTask<HttpResponse2>(requestTask, requestType);
        executor.execute(futureTask);
        // Logs the queue size, which counts only tasks still waiting, not those running.
        Logger2.log(decrypt_string.decrypt(new int[]{13307, 170, 142, 158, 142, 158, 168, 146, 129, 158, 193}) + taskQueue.size(), new Object[0]);
        return futureTask;
    }

    @Override
    public void submit(HttpRequest request, RequestType requestType, HttpListener listener) {
        // Runs on this class's own pool.
        submit(request, requestType, listener, executor);
    }

    /**
     * A null userExecutor logs and drops the request, and the listener is never called. With
     * another executor, priority ordering only matters if that executor sorts its tasks.
     */
    public void submit(HttpRequest request, RequestType requestType, HttpListener listener, Executor userExecutor) {
        if (userExecutor == null) {
            Logger2.log(decrypt_string.decrypt(new int[]{41965, 190, 152, 143, 128, 132, 153, 205, 139, 140, 132, 129, 136, 137, 205, 139, 130, 159, 205, 131, 130, 205, 136, 149, 136, 142, 152, 153, 130, 159}));
            return;
        }
        RequestTask http_request = new RequestTask(request, listener);
        PriorityFutureTask<HttpResponse2> future = new PriorityFutureTask<HttpResponse2>(http_request, requestType);
        userExecutor.execute(future);
        // Logs this pool's queue size even when userExecutor is a different executor.
        Logger2.log(decrypt_string.decrypt(new int[]{8109, 252, 216, 200, 216, 200, 254, 196, 215, 200, 151}) + taskQueue.size(), new Object[0]);
    }

    private static class RequestTask implements Callable<HttpResponse2> {
        final HttpRequest request;
        final HttpListener listener;

        public RequestTask(HttpRequest request) {
            this(request, null);
        }

        public RequestTask(HttpRequest request, HttpListener listener) {
            this.request = request;
            this.listener = listener;
        }

        /**
         * Builds the interceptor list in a fixed order: the preference executor in debuggable
         * apps, then the QUIC client when the request asks for QUIC and policy allows it, the
         * fallback and timeout interceptors when their headers are present, and
         * HttpRequestExecutor always last. The chain starts at index 0 over this list.
         */
        private HttpResponse2 runRequest() throws Exception {
            List<HttpInterceptor> interceptors = new ArrayList<>();
            if (AppInfoUtil.isDebuggable()) {
                interceptors.add(new PreferenceRequestExecutor());
            }
            if (request.isQuicEnabled()) {
                if (Policies.getInstance().isQuicSupported()) {
                    interceptors.add(new QuicRequestClient());
                    StatReporter.report(9130015);
                } else {
                    // Clears the QUIC flag on the request itself, so later stages see QUIC as off.
                    request.setQuicEnabled(false);
                }
            }
            Map<String, String> headers = request.getHeaders();
            if (headers != null
                    && headers.get(decrypt_string.decrypt(new int[]{23787, 162, 170, 184, 180, 185, 174, 186, 180, 191, 178, 187, 174})) != null) {
                interceptors.add(new FallbackInterceptor());
            }
            headers = request.getHeaders();
            if (headers != null
                    && headers.get(decrypt_string.decrypt(new int[]{11562, 100, 111, 126, 117, 121, 126, 120, 107, 126, 111, 109, 115})) != null) {
                interceptors.add(new TimeoutInterceptor());
            }
            // Always appended last, whatever was added before it.
            interceptors.add(new HttpRequestExecutor());
            InterceptorChain chain = new InterceptorChain(0, interceptors, request);
            return chain.proceed(request);
        }

        @Override
        public HttpResponse2 call() throws Exception {
            HttpResponse2 httpResponse2 = null;
            Exception ex = null;
            try {
                httpResponse2 = runRequest();
            } catch (Exception e) {
                ex = e;
            }
            if (ex == null) {
                if (this.listener != null) {
                    this.listener.onResponse(this.request, httpResponse2);
                }
                if (this.request.isAutoClose()) {
                    httpResponse2.close();
                }
            } else {
                if (httpResponse2 != null) {
                    httpResponse2.close();
                }
                // Rethrowing here lets FutureTask record the exception for Future.get.
                if (this.listener == null) {
                    throw ex;
                }
                Logger2.log(decrypt_string.decrypt(new int[]{52479, 177, 154, 139, 136, 144, 141, 148, 188, 147, 150, 154, 145, 139, 186, 135, 156, 154, 143, 139, 150, 144, 145}), ex);
                this.listener.onFailure(this.request, ex);
            }
            // Null when a listener handled a failure.
            return httpResponse2;
        }
    }

    /**
     * FutureTask with a RequestType so that PriorityBlockingQueue can compare queued tasks.
     */
    private static class PriorityFutureTask<T> extends FutureTask<T> implements Comparable<PriorityFutureTask<T>> {
        private final RequestType priority;

        public PriorityFutureTask(Callable<T> callable, RequestType priority) {
            super(callable);
            this.priority = priority;
        }

        @Override
        public int compareTo(PriorityFutureTask<T> another) {
            if (another == null) {
                return 1;
            } else {
                // Ascending order: priorities 1 and 5 give -4, so the task with priority 1 runs
                // first. The queue does not order equal priorities. A null argument compares as 1.
                return this.priority.getPriority() - another.priority.getPriority();
            }
        }
    }
}
