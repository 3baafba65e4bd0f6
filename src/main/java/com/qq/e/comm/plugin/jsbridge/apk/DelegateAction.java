/*
 * Routes a bridge request to a new RemoteFetcher only when its source equals one fixed name, and
 * otherwise does nothing. Either way handle returns an empty RouteResult at once, so any reply has
 * to come from the fetcher through the ActionContext.
 */
package com.qq.e.comm.plugin.jsbridge.apk;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.browser.ActionContext;
import com.qq.e.comm.plugin.network3.RemoteFetcher;
import com.qq.e.comm.plugin.router.session.RouteRequest;
import com.qq.e.comm.plugin.router.session.RouteResult;

public class DelegateAction extends JsHandler {

	@Override
	public RouteResult<String> handle(ActionContext actionContext, RouteRequest request) {
		// getSource() must not return null here, because equals is called on the source and a null
		// source would throw before any routing.
		final String source = request.getSource();
		if (source.equals(decrypt_string.decrypt(new int[]{26547, 193, 214, 194, 198, 214, 192, 199, 241, 202, 240,
				214, 223, 223, 198, 223, 210, 193, 253, 214, 199, 196, 220, 193, 216}))) {
			(new RemoteFetcher()).execute(actionContext, request);
		}
		return new RouteResult<String>(null);
	}
}
