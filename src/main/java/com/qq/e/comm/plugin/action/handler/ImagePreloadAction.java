/*
 * Loads an image whose URL is named in the route params and passes it to CacheUtil.cacheBitmap
 * with the position id and three other param values. It then replies with the returned code and
 * records a status event. handle only starts the load; the reply comes from the ImageLoader
 * callback. On load failure the callback passes a null bitmap, so the cache call still runs and
 * the caller still gets a code. Null route params end the action with no reply.
 */
package com.qq.e.comm.plugin.action.handler;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache6.CacheUtil;
import com.qq.e.comm.plugin.image.ImageLoadCallback;
import com.qq.e.comm.plugin.image.ImageLoadResult;
import com.qq.e.comm.plugin.image.ImageLoader;
import com.qq.e.comm.plugin.browser.ActionContext;
import com.qq.e.comm.plugin.jsbridge.apk.BaseHandler;
import com.qq.e.comm.plugin.router.session.ActionResponder;
import com.qq.e.comm.plugin.router.session.ActionResponse;
import com.qq.e.comm.plugin.router.session.RouteRequest;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

class ImagePreloadAction extends BaseHandler {
    private final String posId;

    ImagePreloadAction(String posId) {
        this.posId = posId;
    }
    @Override
    public String getActionName() {
        return decrypt_string.decrypt(new int[]{63428,177,180,160,165,176,161,144,173,169,161,168,173,170,161,151,172,165,182,161,128,165,176,165});
    }

    private void fetchImage(final ActionResponder responder, final RouteRequest route) {
        JSONObject params = route.getParams();
        if (params == null) {
            return;
        }
        // The four values are read up front into finals so the callback can use them after
        // fetchImage has returned.
        final String secondValue = params.optString(decrypt_string.decrypt(new int[]{1407,11,22,11,19,26}));
        final String imageUrl = params.optString(decrypt_string.decrypt(new int[]{36830,183,179,185,139,172,178}));
        final String firstValue = params.optString(decrypt_string.decrypt(new int[]{47721,5,0,7,2}));
        final String thirdValue = params.optString(decrypt_string.decrypt(new int[]{56167,3,2,20,4}));
        ImageLoader.getInstance().load(imageUrl, null, new ImageLoadCallback() {
            @Override
            public void onFailed(String url, int retryCount, Exception error) {
                reportImage(responder, route, firstValue, secondValue, thirdValue, null);
            }
            @Override
            public void onLoaded(final String url, ImageView into, ImageLoadResult source) {
                Bitmap bitmap = source.getBitmap();
                // When the load result carries no in-memory bitmap, the file it points to is
                // decoded instead; if decoding yields null, that null goes on to reportImage just
                // as in the failure path.
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeFile(source.getFile().getAbsolutePath());
                }
                reportImage(responder, route, firstValue, secondValue, thirdValue, bitmap);

            }
        });

    }

    private void reportImage(ActionResponder responder, RouteRequest route, String firstValue, String secondValue, String thirdValue, Bitmap bitmap) {
        // The code from the cache call is written into the response, logged, and sent, and only
        // then reported as a status event, so the caller's reply never waits on the stat report.
        int result = CacheUtil.cacheBitmap(posId, firstValue, secondValue, thirdValue, bitmap);
        JSONObject responseData = new JSONObject();
        try {
            responseData.putOpt(decrypt_string.decrypt(new int[]{22920,235,231,236,237}), result);
        } catch (JSONException e) {
            Logger2.e(e.getMessage(), e);
        }
        Logger2.i(decrypt_string.decrypt(new int[]{3975,244,239,230,245,226,211,232,211,238,234,226,235,238,233,226,167,245,226,244,242,235,243,167})
                + result, new Object[0]);
        responder.respond(new ActionResponse(route, ActionResponse.ResponseStatus.RESULT,
                responseData));
        StatReporter.reportStatus(1130015, null, result);
    }

    @Override
    public void handle(final ActionContext ctx, final RouteRequest route) {
        fetchImage(ctx.getResponder(), route);
    }
}
