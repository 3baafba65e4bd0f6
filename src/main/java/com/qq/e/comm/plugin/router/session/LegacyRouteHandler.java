/*
 * Older URI-only router. It always calls the fixed page function first, then sends the parsed
 * request to the BaseHandler registered for its source. An unmatched source gets NOT_FOUND through
 * the three-argument ActionResponse constructor. route does no work and returns success. The
 * delegate is only stored and exposed through getDelegate.
 */
package com.qq.e.comm.plugin.router.session;

import android.net.Uri;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.browser.ActionContext;
import com.qq.e.comm.plugin.jsbridge.apk.BaseHandler;
import com.qq.ads.comm.plugin.util.Ads;
import com.qq.ads.comm.plugin.util.Logger2;

@Deprecated
public class LegacyRouteHandler extends BaseRouteHandler {

    private final ActionResponder delegate;

    public LegacyRouteHandler(ActionContext router, ActionResponder delegate) {
        super(router);
        this.delegate = delegate;
    }

    public ActionResponder getDelegate() {
        return delegate;
    }

    @Override
    public RouteResult<String> route(String url) {
        return new RouteResult<String>(null);
    }

    @Override
    public void dispatch(String url) {

        // The acknowledgment is sent before validation, so the page gets it even for a rejected
        // URI.
        callScript();

        try {
            Uri uri = Uri.parse(url);

            if (!Ads.isValidUri(uri)) {
                return;
            }

            RouteRequest request = parseRequest(uri);
            if (request != null) {
                // Only source handlers are consulted here. The processor cache is never used by
                // this class.
                BaseHandler handler = handlers.getHandler(request.getSource());
                if (handler != null) {
                    handler.handle(router, request);
                } else {
                    ActionResponse.ResponseStatus status = ActionResponse.ResponseStatus.NOT_FOUND;
                    String label = decrypt_string.decrypt(new int[]{61059, 235, 226, 237, 231, 239, 230, 241, 163, 237, 236, 247, 163, 229, 236, 246, 237, 231, 173});
                    respond(new ActionResponse(request, status, label));
                }
            } else {
                // A null request comes from a null URI, a path mismatch, or bad data. The message
                // is formatted with the URL and logged.
                String message = decrypt_string.decrypt(new int[]{3232, 240, 193, 210, 211, 197, 234, 243, 242, 197, 209, 213, 197, 211, 212, 242, 197, 212, 213, 210, 206, 128, 238, 213, 204, 204, 140, 210, 197, 209, 245, 210, 204, 157, 133, 211});
                Logger2.log(String.format(message, url));
            }

        } catch (Throwable e) {
            Logger2.log(String.format(decrypt_string.decrypt(new int[]{25696, 37, 24, 3, 5, 16, 20, 9, 15, 14, 55, 8, 9, 12, 5, 40, 1, 14, 4, 12, 5, 42, 51, 50, 5, 17, 21, 5, 19, 20, 76, 18, 5, 17, 53, 18, 12, 93, 69, 19}), url), e);
        }
    }
}
