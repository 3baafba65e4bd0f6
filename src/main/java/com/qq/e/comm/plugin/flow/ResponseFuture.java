/*
 * Turns a pending HTTP request into an ActionInfo the first time it is read, then returns that
 * cached result to every later caller. Failures become an ActionInfo built from a negative error
 * code. Any error code, or an action type that is neither 200 nor one for which isRedirectCode
 * holds, is queued through ReportQueue, while a clean result stops that queue.
 */
package com.qq.e.comm.plugin.flow;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.ActionInfo;
import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.plugin.http.HttpResponse2;
import com.qq.e.comm.plugin.report.queue.ReportQueue;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.NetworkUtils;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class ResponseFuture implements Future<ActionInfo> {
    final AdRequestContext context;
    final Future future;
    final HttpRequest request;
    final PrimaryAdStep primaryStep;
    /**
     * Set once under the lock and never cleared; a failure result is cached too, so later calls
     * neither retry nor report again.
     */
    private ActionInfo result;

    ResponseFuture(PrimaryAdStep step, Future future,
                   AdRequestContext context, HttpRequest request) {
        this.primaryStep = step;
        this.future = future;
        this.context = context;
        this.request = request;
    }

    @Override
    public ActionInfo get() {
        // context.timeout is taken as seconds.
        return this.get(context.timeout, TimeUnit.SECONDS);
    }

    @Override
    public ActionInfo get(long timeout, TimeUnit unit) {
        synchronized (this) {
            // A cached result is returned whatever timeout is passed.
            if (this.result != null) {
                return this.result;
            }

            int retcode = 0;
            try {
                long stime = System.currentTimeMillis();
                HttpResponse2 response = (HttpResponse2) future
                        .get(timeout, unit);
                AdEventReporter.reportElapsed(2300009, stime, context);
                if (response != null) {
                    // An exception thrown while resolving is caught below as -5006, leaving result
                    // null.
                    result = primaryStep.resolveResponse(response, context);
                } else {
                    // A null response gets the same -5006 code as an unexpected throwable.
                    retcode = -5006;
                }
            } catch (InterruptedException e) {
                // 请求线程中断
                retcode = -5003;
            } catch (TimeoutException e) {
                // 请求超时
                retcode = -5004;
            } catch (ExecutionException e) {
                // The request task itself threw.
                retcode = -5005;
            } catch (Throwable e) {
                retcode = -5006;
            } finally {
                if (retcode == 0) {
                    Logger2.log(decrypt_string.decrypt(new int[]{21711, 236, 172, 163, 166, 172, 164, 157, 170,
                                    188, 236}),
                            decrypt_string.decrypt(new int[]{9284, 54, 33, 55, 52, 126, 97, 55}),
                            primaryStep.getReportTag());
                } else {
                    Logger2.log(decrypt_string.decrypt(new int[]{57841, 210, 146, 157, 152, 146, 154, 163, 148,
                                    130, 210}),
                            decrypt_string.decrypt(new int[]{35712, 242, 229, 243, 240, 160, 189, 189, 160, 238, 245,
                                    236, 236, 172, 229, 242, 242, 239, 242, 195, 239, 228, 229, 186, 165, 243}),
                            retcode);
                }
            }

            // Also covers retcode 0 when resolveResponse returned null, in which case
            // ActionInfo(0) is built.
            if (result == null) {
                // 生成简单结果
                AdEventReporter.reportResult(Boolean.TRUE, retcode, context);
                result = new ActionInfo(retcode);
            }

            // The queued code is the error code when there is one, otherwise the action type; for
            // example, a timeout queues -5004 and a resolved type of 404 queues 404.
            if (retcode != 0 || (result.actionType != 200 && !NetworkUtils.isRedirectCode(result.actionType))) {
                // 如果返回的状态数据有问题，则进行上报。也包含请求错误的上报。
                ReportQueue.enqueue(context.adInfo,
                        request.getUrl(),
                        request.getParams(),
                        retcode == 0 ? result.actionType : retcode);
            }else {
                ReportQueue.stop();
            }

            return result;
        }
    }

    @Override
    public boolean cancel(boolean interrupt) {
        // cancel, isCancelled and isDone reflect the underlying request only, not whether result
        // has been built.
        return future.cancel(interrupt);
    }

    @Override
    public boolean isCancelled() {
        return future.isCancelled();
    }

    @Override
    public boolean isDone() {
        return future.isDone();
    }
}
