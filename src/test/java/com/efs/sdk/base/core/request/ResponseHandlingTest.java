package com.efs.sdk.base.core.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.efs.sdk.base.core.config.GlobalEnvStruct;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.util.http.HttpRequestBuilder;
import com.efs.sdk.base.core.util.http.HttpRequestTask;
import com.efs.sdk.base.http.HttpResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResponseHandlingTest {

    @Test
    public void requestParametersReachTheResponseAndAReplyWithoutSuccessStateFails() {
        new ControllerCenter(new GlobalEnvStruct(RuntimeEnvironment.getApplication(), "app", "secret",
                "http://127.0.0.1:9"));
        HttpRequestTask task = new HttpRequestBuilder("http://127.0.0.1:9/up").addParam("type", "perf").request;
        HttpResponse response = new HttpResponse();
        response.setHttpCode(200);
        response.data = "{}";

        ResponseListener.getInstance().onResult(task, response);

        assertEquals("perf", response.extra.get("type"));
        assertTrue(task.params.isEmpty());
        assertFalse(response.succ);
    }

    @Test
    public void failedOrEmptyRepliesAreLeftAlone() {
        HttpResponse failed = new HttpResponse();
        failed.setHttpCode(503);
        failed.data = "{}";
        HttpRequester.handleResponse(failed);
        assertEquals(null, failed.getBizCode());

        HttpResponse empty = new HttpResponse();
        empty.setHttpCode(200);
        HttpRequester.handleResponse(empty);
        assertTrue(empty.succ);

        HttpResponse broken = new HttpResponse();
        broken.setHttpCode(200);
        broken.data = "not json";
        HttpRequester.handleResponse(broken);
        assertTrue(broken.succ);
    }
}
