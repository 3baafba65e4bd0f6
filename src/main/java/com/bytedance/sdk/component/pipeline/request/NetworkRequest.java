/*
 * Carries one request's inputs and drives it through its stages. The URL comes from a
 * RouteConfig's path in mode 1 or is given directly in mode 2. From it the request derives a host
 * and query parameters, resolving expression-valued parameters against jsonData. It then runs a
 * custom RequestStarter or hands itself to RequestDispatcher under that host. At each stage it
 * calls the parser or handler of up to two attached RequestNodes, primary first. setNode and
 * setStarter must come before start, which reads both at once.
 */
package com.bytedance.sdk.component.pipeline.request;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.adsdk.expression.ExpressionParser;
import com.bytedance.sdk.component.pipeline.dispatch.RequestDispatcher;
import com.bytedance.sdk.component.pipeline.node.RequestCallbackListener;
import com.bytedance.sdk.component.pipeline.node.RequestHandler;
import com.bytedance.sdk.component.pipeline.node.RequestNode;
import com.bytedance.sdk.component.pipeline.node.RequestParser;
import com.bytedance.sdk.component.pipeline.node.RequestStarter;
import com.bytedance.sdk.component.route.RouteConfig;
import com.bytedance.sdk.component.url.UrlQueryParser;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class NetworkRequest {
	
	/**
	 * Mode 1 takes the URL from config. The StringBuilder constructor sets 2, so resolveUrl keeps
	 * the url it was given.
	 */
	private int mode = 1;
	private JSONObject jsonData;
	private Map<String, Object> extraParams;
	private RouteConfig config;
	private String tag;
	private String url;
	private String host;
	private RequestStarter starter;
	private RequestNode primaryNode;
	private RequestNode secondaryNode;
	private Map<String, Object> queryParams;
	
	public NetworkRequest(RouteConfig config, JSONObject jsonData, Map<String, Object> extraParams) {
		this.config = config;
		this.jsonData = jsonData;
		this.extraParams = extraParams;
	}
	
	public NetworkRequest(StringBuilder url, JSONObject jsonData, Map<String, Object> extraParams) {
		mode = 2;
		this.url = url == null ? null : url.toString();
		this.jsonData = jsonData;
		this.extraParams = extraParams;
	}
	
	public Map<String, Object> getExtraParams() {
		return extraParams;
	}
	
	/**
	 * URL 中查询参数解析后的值
	 */
	public Map<String, Object> getQueryParams() {
		return queryParams;
	}

	/**
	 * 顶层的 JSON 数据
	 */
	public JSONObject getJsonData() {
		return jsonData;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}
	
	public RequestNode getPrimaryNode() {
		return primaryNode;
	}

	/**
	 * A PrimaryRequestNode fills the primary slot and any other node fills the secondary slot.
	 * Setting the same kind again replaces the earlier node, so at most two nodes receive
	 * callbacks.
	 */
	public void setNode(RequestNode node) {
		if (node instanceof PrimaryRequestNode) {
			primaryNode = node;
		} else {
			secondaryNode = node;
		}
	}

	private void resolveUrl() {
		if (mode != 2) {
			// In mode 1 with no config, nothing is resolved: host and queryParams keep their old
			// values and no parser callbacks fire.
			if (config == null) {
				return;
			}
			url = config.getPath();
		}
		if (!TextUtils.isEmpty(url)) {
			host = Uri.parse(url).getHost();
		}
		if (!TextUtils.isEmpty(host)) {
			// Keeps the host text before the first occurrence of one decoded separator, then cuts
			// it before a second decoded character. When that character is absent, portIndex
			// becomes the length, so substring keeps the whole host.
			host = host.split(decrypt_string.decrypt(new int[]{56362, 5}))[0];
			int portIndex = host.indexOf(decrypt_string.decrypt(new int[]{18496, 122}));
			if (portIndex == -1) {
				portIndex = host.length();
			}
			host = host.substring(0, portIndex);
		}
		// Runs even when url is empty, so the parsers still get onUrlParsed.
		parseUrl(url);
	}
	
	// 解析 URL 的查询参数，得到 queryParams
	private void parseUrl(String url) {
		// Fires before parsing, so parsers see the raw url whatever the parse produces.
		notifyUrlParsed(url);
		
		JSONObject codeMap = UrlQueryParser.parse(url);
		if (codeMap == null) {
			return;
		}
		notifyJsonParsed();

		Iterator<String> keys = codeMap.keys();
		// A new map replaces any earlier queryParams, so a second start rebuilds the parameters
		// from scratch.
		queryParams = new HashMap<>();
		while (keys.hasNext()) {
			String key = keys.next();
			if (TextUtils.isEmpty(key)) {
				continue;
			}
			Object opt = codeMap.opt(key);
			if (opt instanceof String) {
				// Only string values can be expressions. Other values are stored as they are.
				opt = decodeValue((String) opt, jsonData);
			}
			queryParams.put(key, opt);
		}		
	}
	
	/**
	 * Returns opt unchanged when it is empty, when jsonData is null, or when it lacks the decoded
	 * prefix or suffix. Otherwise it drops the first two characters and the last one, compiles the
	 * rest as an expression and evaluates it with jsonData as context. Any exception during
	 * compiling or evaluating also leaves opt unchanged.
	 */
	private static Object decodeValue(String opt, JSONObject jsonData) {
		if (TextUtils.isEmpty(opt) || jsonData == null) {
			return opt;
		}
		Object expression = opt;
		try {
			if (opt.startsWith(decrypt_string.decrypt(new int[]{49875, 247, 168}))) {
				if (opt.endsWith(decrypt_string.decrypt(new int[]{41141, 200}))) {
					expression = ExpressionParser.compile(opt.substring(2, opt.length()-1)).evaluate(jsonData);
				}
			}
		} catch (Throwable e) {
		}
		return expression;
	}

	public void setStarter(RequestStarter starter) {
		this.starter = starter;
	}
	
	/**
	 * Order matters: the URL and query parameters are resolved, and header callbacks fire, before
	 * the request is sent.
	 */
	public void start() {
		resolveUrl();

		notifyHeadersParsed();
		
		if (starter != null) {
			starter.execute();
		} else {
			// Without a starter, the dispatcher gets the host from resolveUrl, which is null if no
			// host was found. Its success or failure callback is passed on to the handlers of both
			// nodes.
			RequestDispatcher.getInstance().dispatch(host, this, new RequestCallbackListener() {
				@Override
				public void onSuccess() {
					notifySuccess();
				}
				
				@Override
				public void onFailure() {
					notifyFailure();
				}
			});
		}
	}
	
	/**
	 * Public so code outside this class can call it around the actual request. Both handlers get
	 * the same headers map, primary first, so any change the primary handler makes is visible to
	 * the secondary.
	 */
	public void notifyBeforeRequest(Map<String, Object> headers) {
		if (primaryNode != null) {
			RequestHandler handler = primaryNode.getHandler();
			if (handler != null) {
				handler.onBeforeRequest(this, headers);
			}
		}
		if (secondaryNode != null) {
			RequestHandler handler = secondaryNode.getHandler();
			if (handler != null) {
				handler.onBeforeRequest(this, headers);
			}
		}
	}
	
	public void notifyAfterRequest(Map<String, Object> headers) {
		if (primaryNode != null) {
			RequestHandler handler = primaryNode.getHandler();
			if (handler != null) {
				handler.onAfterRequest(this, headers);
			}
		}
		if (secondaryNode != null) {
			RequestHandler handler = secondaryNode.getHandler();
			if (handler != null) {
				handler.onAfterRequest(this, headers);
			}
		}
	}
	
	private void notifySuccess() {
		if (primaryNode != null) {
			RequestHandler handler = primaryNode.getHandler();
			if (handler != null) {
				handler.onSuccess(this);
			}
		}
		if (secondaryNode != null) {
			RequestHandler handler = secondaryNode.getHandler();
			if (handler != null) {
				handler.onSuccess(this);
			}
		}
	}
	
	private void notifyFailure() {
		// Both handlers get the same fixed decoded message. No cause from the dispatcher is passed
		// on.
		String errorMsg = decrypt_string.decrypt(new int[]{16467, 74240, 73555, 70604, 72451, 69336, 69285, 72034, 118134});
		if (primaryNode != null) {
			RequestHandler handler = primaryNode.getHandler();
			if (handler != null) {
				handler.onFailure(this, errorMsg);
			}
		}
		if (secondaryNode != null) {
			RequestHandler handler = secondaryNode.getHandler();
			if (handler != null) {
				handler.onFailure(this, errorMsg);
			}
		}
	}
	
	private void notifyUrlParsed(String url) {
		if (primaryNode != null) {
			RequestParser parser = primaryNode.getParser();
			if (parser != null) {
				parser.onUrlParsed(url, this);
			}
		}
		if (secondaryNode != null) {
			RequestParser parser = secondaryNode.getParser();
			if (parser != null) {
				parser.onUrlParsed(url, this);
			}
		}
	}
	
	private void notifyJsonParsed() {
		if (primaryNode != null) {
			RequestParser parser = primaryNode.getParser();
			if (parser != null) {
				parser.onJsonParsed(jsonData, this);
			}
		}
		if (secondaryNode != null) {
			RequestParser parser = secondaryNode.getParser();
			if (parser != null) {
				parser.onJsonParsed(jsonData, this);
			}
		}
	}

	private void notifyHeadersParsed() {
		if (primaryNode != null) {
			RequestParser parser = primaryNode.getParser();
			if (parser != null) {
				// extraParams is passed as the headers and may be null.
				parser.onHeadersParsed(extraParams, this);
			}
		}
		if (secondaryNode != null) {
			RequestParser parser = secondaryNode.getParser();
			if (parser != null) {
				parser.onHeadersParsed(extraParams, this);
			}
		}
	}

	public RouteConfig getRouteConfig() {
		return config;
	}
	
}
