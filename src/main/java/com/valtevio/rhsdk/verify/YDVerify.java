/*
 * Performs a signed login verification: it builds a parameter map, posts it to the SDK's auth URL
 * and turns the JSON reply into a UToken. The four public entry points each delegate to one worker
 * method. The workers differ in how the channel is found (getChannel, or getCurrChannel with a
 * channel code) and in whether a caller-supplied version is sent. Each worker hashes a string made
 * of fixed pieces, the current time in milliseconds and the app key, then sends that same
 * timestamp alongside the signature. Exceptions inside a worker come back as a UToken carrying an
 * error message, and parseAuthResult is the only place the reply is read.
 */
package com.valtevio.rhsdk.verify;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDLogger;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.utils.EncryptUtils;
import com.valtevio.rhsdk.utils.YDHttpUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class YDVerify {
	private static int failCount = 1;

	/**
	 * Versioned login for the default channel; the result of auths(String) is passed through
	 * unchanged, so it can be null when the HTTP helper returns null without throwing.
	 */
	public static UToken auth(String version) {
		return auths(version);
	}
	
	/**
	 * Same flow as auth, but the channel value is looked up from channel_code instead of read from
	 * the SDK's default channel.
	 */
	public static UToken overseasAuth(String version, String channel_code) {
		return overseasAuths(version, channel_code);
	}

	/**
	 * Logs a debug line, then uses the parameterless auths(), which sends a fixed value where the
	 * versioned path sends the caller's version.
	 */
	public static UToken touristAuth() {
		YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{61583,108146,106762,106167,109357,100084,110554}));
		return auths();
	}
	
	/**
	 * Overseas counterpart of touristAuth; the channel comes from channel_code and no version is
	 * supplied.
	 */
	public static UToken overseasTouristAuth(String channel_code) {
		return overseasAuths(channel_code);
	}

	/**
	 * Builds and posts a login request with no caller version; it returns a parsed token, a token
	 * holding an error message, or null if the HTTP helper returned null.
	 */
	private static UToken auths() {
		UToken accessToken = null;

		Map<String, String> params = new HashMap<String, String>();
		
		String channel,sign;
		try {
			// Read before any parameter is built; if it throws, the outer catch returns a generic
			// error token and no request is sent.
			channel = YDSDK.getInstance().getChannel();

			params.put(decrypt_string.decrypt(new int[]{8775,51,46,36,44,34,51}), decrypt_string.decrypt(new int[]{35243,208,214}));
			// A single clock reading feeds both the signed string and the timestamp parameter, so
			// the two always match; reading the clock twice could make them differ by a
			// millisecond.
			long nowtime = System.currentTimeMillis();
			StringBuilder sb = new StringBuilder();
			// Signed text is a fixed prefix, a fixed segment, the timestamp, a fixed separator and
			// the app key. The app key enters only the hash and is never put in the parameter map.
			sb.append(decrypt_string.decrypt(new int[]{60609,181,168,162,170,164,181,252,186,188})).append(decrypt_string.decrypt(new int[]{37297,151,197,216,220,212,194,197,208,220,193,140})).append(nowtime);
			sb.append(decrypt_string.decrypt(new int[]{28932,34})).append(YDSDK.getInstance().getAppKey());
			// Lowercasing keeps the hex digest in one letter case whatever case EncryptUtils
			// produces.
			sign = EncryptUtils.md5(sb.toString()).toLowerCase();
			YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{24103,84,78,64,73,7,29,7})+sign);
			params.put(decrypt_string.decrypt(new int[]{18418,129,155,149,156}), sign);
			params.put(decrypt_string.decrypt(new int[]{45316,112,108,109,118,96,71,108,101,106,106,97,104,77,96}), channel);
			params.put(decrypt_string.decrypt(new int[]{64034,86,75,79,71,81,86,67,79,82}), String.valueOf(nowtime));
			String loginV2OKHttpConnectStr = null;
			try {
				// A failure here returns at once with the exception's own message, which may be
				// null.
				loginV2OKHttpConnectStr = YDHttpUtils.loginV2OKHttpPost(YDSDK.getInstance().getAuthURL(), params);
			} catch (Exception e) {
				accessToken = new UToken();
				accessToken.setErrorMsg(e.getMessage());
				return accessToken;
			}
			// accessToken is still null at this point, so the caller receives null rather than a
			// token.
			if (null == loginV2OKHttpConnectStr) {
				return accessToken;
			}
			try {
				// Malformed JSON, or a missing code or data key, ends here as a fixed error
				// message plus an error log.
				return parseAuthResult(loginV2OKHttpConnectStr);
			} catch (Exception e) {
				accessToken = new UToken();
				accessToken.setErrorMsg(decrypt_string.decrypt(new int[]{36603,139,154,137,136,158,219,147,143,143,139,219,137,158,136,139,148,149,136,158,219,219,145,136,148,149,219,158,137,137,148,137,219}));
				YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{10619,86,86,86,111607,107194,94282,107614,86,86,86,73,47,19,30,91,22,30,8,8,26,28,30,91,30,3,24,30,11,15,18,20,21,65,91}) + e.getMessage());
				return accessToken;
			}

		} catch (Exception e) {
			// Covers failures before the request, such as in getChannel, getAppKey or md5.
			accessToken = new UToken();
			accessToken.setErrorMsg(decrypt_string.decrypt(new int[]{37428,20,92,64,64,68,20,70,81,69,65,81,71,64,20,68,85,70,85,89,71,20,81,70,70,91,70,20}));
			YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{37467,118,118,118,67799,72090,117610,73598,118,118,118,106,15,51,62,123,54,62,40,40,58,60,62,123,62,35,56,62,43,47,50,52,53,97,123}) + e.getMessage());
		}

		return accessToken;
	}
	
	private static UToken overseasAuths(String channel_code) {
		UToken accessToken = null;

		Map<String, String> params = new HashMap<String, String>();
		
		String channel,sign;
		try {
			// String.valueOf turns the looked-up channel into text; a null lookup becomes the text
			// "null", not an exception.
			channel = String.valueOf(YDSDK.getInstance().getCurrChannel(channel_code));

			// The parameter value and the signature prefix are fixed and differ from those in
			// auths(), so the two tourist paths sign different strings.
			params.put(decrypt_string.decrypt(new int[]{3771,207,210,216,208,222,207}), decrypt_string.decrypt(new int[]{52099,247,230,240,247,178,180,179,176}));
			long nowtime = System.currentTimeMillis();
			StringBuilder sb = new StringBuilder();
			sb.append(decrypt_string.decrypt(new int[]{36795,207,210,216,208,222,207,134,207,222,200,207,138,140,139,136})).append(decrypt_string.decrypt(new int[]{25822,248,170,183,179,187,173,170,191,179,174,227})).append(nowtime);
			sb.append(decrypt_string.decrypt(new int[]{31824,118})).append(YDSDK.getInstance().getAppKey());
			sign = EncryptUtils.md5(sb.toString()).toLowerCase();
			YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{14950,21,15,1,8,70,92,70})+sign);
			params.put(decrypt_string.decrypt(new int[]{9352,251,225,239,230}), sign);
			params.put(decrypt_string.decrypt(new int[]{13473,213,201,200,211,197,226,201,192,207,207,196,205,232,197}), String.valueOf(channel));
			params.put(decrypt_string.decrypt(new int[]{3530,190,163,167,175,185,190,171,167,186}), String.valueOf(nowtime));
			String loginV2OKHttpConnectStr = null;
			try {
				loginV2OKHttpConnectStr = YDHttpUtils.loginV2OKHttpPost(YDSDK.getInstance().getAuthURL(), params);
			} catch (Exception e) {
				accessToken = new UToken();
				accessToken.setErrorMsg(e.getMessage());
				return accessToken;
			}
			if (null == loginV2OKHttpConnectStr) {
				return accessToken;
			}
			try {
				return parseAuthResult(loginV2OKHttpConnectStr);
			} catch (Exception e) {
				accessToken = new UToken();
				accessToken.setErrorMsg(decrypt_string.decrypt(new int[]{21800,88,73,90,91,77,8,64,92,92,88,8,90,77,91,88,71,70,91,77,8,8,66,91,71,70,8,77,90,90,71,90,8}));
				YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{15328,205,205,205,106860,110625,90833,112325,205,205,205,210,180,136,133,192,141,133,147,147,129,135,133,192,133,152,131,133,144,148,137,143,142,218,192}) + e.getMessage());
				return accessToken;
			}

		} catch (Exception e) {
			accessToken = new UToken();
			accessToken.setErrorMsg(decrypt_string.decrypt(new int[]{7786,74,2,30,30,26,74,24,15,27,31,15,25,30,74,26,11,24,11,7,25,74,15,24,24,5,24,74}));
			YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{53180,145,145,145,87344,83069,104077,82585,145,145,145,141,232,212,217,156,209,217,207,207,221,219,217,156,217,196,223,217,204,200,213,211,210,134,156}) + e.getMessage());
		}

		return accessToken;
	}

	/**
	 * Versioned login for the default channel. The version is URL-encoded both in the parameter
	 * and in the signed string, so the hash covers the encoded text.
	 */
	protected static UToken auths(String version) {
		UToken accessToken = null;

		Map<String, String> params = new HashMap<String, String>();
		
		String channel,sign;
		Long time;
		try {
			channel = YDSDK.getInstance().getChannel();

			// URLEncoder.encode throws NullPointerException on a null version, and the outer catch
			// turns that into the generic error token.
			params.put(decrypt_string.decrypt(new int[]{43858,38,59,49,57,55,38}), URLEncoder.encode(version));
			// The boxed Long appends the same digits as a primitive would, e.g. 1700000000000 goes
			// into both the hash and the parameter.
			time = System.currentTimeMillis();
			StringBuilder sb = new StringBuilder();
			sb.append(decrypt_string.decrypt(new int[]{33147,15,18,24,16,30,15,70})).append(URLEncoder.encode(version)).append(decrypt_string.decrypt(new int[]{60528,86,4,25,29,21,3,4,17,29,0,77})).append(time);
			sb.append(decrypt_string.decrypt(new int[]{28028,90})).append(YDSDK.getInstance().getAppKey());
			sign = EncryptUtils.md5(sb.toString()).toLowerCase();
			YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{7180,127,101,107,98,44,54,44})+sign);
			params.put(decrypt_string.decrypt(new int[]{38719,75,86,82,90,76,75,94,82,79}), String.valueOf(time));
			params.put(decrypt_string.decrypt(new int[]{49659,143,147,146,137,159,184,147,154,149,149,158,151,178,159}), channel);
			params.put(decrypt_string.decrypt(new int[]{45074,97,123,117,124}), sign);
			String loginV2OKHttpConnectStr = null;
			try {
				// Unlike the other workers, the catch below does not return. The response stays
				// null, so the null check that follows returns the error token built in the catch.
				loginV2OKHttpConnectStr = YDHttpUtils.loginV2OKHttpPost(YDSDK.getInstance().getAuthURL(), params);
			} catch (Exception e) {
				accessToken = new UToken();
				String errorMsg = e.getMessage();
				// known connection failures get a friendlier message
				if (!TextUtils.isEmpty(errorMsg)
						&& (errorMsg.contains(decrypt_string.decrypt(new int[]{3710,61,17,16,16,27,29,10,23,17,16,94,12,27,13,27,10}))
						|| errorMsg.contains(decrypt_string.decrypt(new int[]{56002,140,173,226,163,166,166,176,167,177,177,226,163,177,177,173,161,171,163,182,167,166,226,181,171,182,170,226,170,173,177,182,172,163,175,167})))) {
					// Replacement happens only when the message is non-empty and contains one of
					// the two phrases; a null message is stored as null.
					errorMsg = decrypt_string.decrypt(new int[]{15533,91134,93920,82940,82545,94880,83614,91959,115617,112474,93866,90063,82940,82545,89787,109741,93527,86677,89762,92323,93472,87948,90288,112504});
				}
				accessToken.setErrorMsg(errorMsg);
			}
			// Reached after a caught request failure, returning the token built in the catch, or
			// after a plain null response, returning null.
			if (null == loginV2OKHttpConnectStr) {
				return accessToken;
			}
			try {
				// Only a successful request reaches parsing; any exception thrown while parsing
				// becomes a fixed message plus an error log.
				return parseAuthResult(loginV2OKHttpConnectStr);
			} catch (Exception e) {
				accessToken = new UToken();
				accessToken.setErrorMsg(decrypt_string.decrypt(new int[]{15274,218,203,216,217,207,138,194,222,222,218,138,216,207,217,218,197,196,217,207,138,192,217,197,196,138,207,216,216,197,216}));
				YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{17718,27,27,27,122810,118519,72711,116755,27,27,27,4,98,94,83,22,91,83,69,69,87,81,83,22,83,78,85,83,70,66,95,89,88,12,22}) + e.getMessage());
				return accessToken;
			}

		} catch (Exception e) {
			accessToken = new UToken();
			accessToken.setErrorMsg(decrypt_string.decrypt(new int[]{47346,210,154,134,134,130,210,128,151,131,135,151,129,134,210,130,147,128,147,159,129,210,151,128,128,157,128,210}));
			YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{35992,181,181,181,71188,67417,120233,65981,181,181,181,169,204,240,253,184,245,253,235,235,249,255,253,184,253,224,251,253,232,236,241,247,246,162,184}) + e.getMessage());
		}

		return accessToken;
	}

	/**
	 * Overseas versioned login. The parameter carries the URL-encoded version while the signed
	 * string appends the version as passed; for a value such as 1.2.0 encoding leaves it
	 * unchanged.
	 */
	protected static UToken overseasAuths(String version, String channel_code) {
		UToken accessToken = null;

		Map<String, String> params = new HashMap<String, String>();
		
		String channel,sign;
		Long time;
		try {
			// The channel is resolved from channel_code before any other step, so a failing lookup
			// skips the request entirely.
			channel = String.valueOf(YDSDK.getInstance().getCurrChannel(channel_code));

			params.put(decrypt_string.decrypt(new int[]{19837,9,20,30,22,24,9}), URLEncoder.encode(version));
			time = System.currentTimeMillis();
			StringBuilder sb = new StringBuilder();
			sb.append(decrypt_string.decrypt(new int[]{12365,57,36,46,38,40,57,112})).append(version).append(decrypt_string.decrypt(new int[]{50904,254,172,177,181,189,171,172,185,181,168,229})).append(time);
			sb.append(decrypt_string.decrypt(new int[]{50742,16})).append(YDSDK.getInstance().getAppKey());
			sign = EncryptUtils.md5(sb.toString()).toLowerCase();
			YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{50035,0,26,20,29,83,73,83})+sign);
			params.put(decrypt_string.decrypt(new int[]{63640,236,241,245,253,235,236,249,245,232}), String.valueOf(time));
			params.put(decrypt_string.decrypt(new int[]{3496,220,192,193,218,204,235,192,201,198,198,205,196,225,204}), String.valueOf(channel));
			params.put(decrypt_string.decrypt(new int[]{140,255,229,235,226}), sign);
			String loginV2OKHttpConnectStr = null;
			try {
				// A request exception returns at once with the raw exception message, without the
				// phrase check used in auths(String).
				loginV2OKHttpConnectStr = YDHttpUtils.loginV2OKHttpPost(YDSDK.getInstance().getAuthURL(), params);
			} catch (Exception e) {
				accessToken = new UToken();
				accessToken.setErrorMsg(e.getMessage());
				return accessToken;
			}
			// As in the other workers, a null response without an exception yields null.
			if (null == loginV2OKHttpConnectStr) {
				return accessToken;
			}
			try {
				return parseAuthResult(loginV2OKHttpConnectStr);
			} catch (Exception e) {
				accessToken = new UToken();
				accessToken.setErrorMsg(decrypt_string.decrypt(new int[]{63789,93,76,95,94,72,13,69,89,89,93,13,95,72,94,93,66,67,94,72,13,71,94,66,67,13,72,95,95,66,95}));
				YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{4352,45,45,45,101260,105153,84017,105509,45,45,45,50,84,104,101,32,109,101,115,115,97,103,101,32,101,120,99,101,112,116,105,111,110,58,32}) + e.getMessage());
				return accessToken;
			}

		} catch (Exception e) {
			accessToken = new UToken();
			accessToken.setErrorMsg(decrypt_string.decrypt(new int[]{21858,66,10,22,22,18,66,16,7,19,23,7,17,22,66,18,3,16,3,15,17,66,7,16,16,13,16,66}));
			YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{27108,201,201,201,127848,123429,78037,124097,201,201,201,213,176,140,129,196,137,129,151,151,133,131,129,196,129,156,135,129,148,144,141,139,138,222,196}) + e.getMessage());
		}

		return accessToken;
	}

	/**
	 * Turns the server reply into a UToken. Code 0 means success, 1014 gets its own fixed message,
	 * and any other code gets a message with the code appended. For example, code 5 produces the
	 * fixed text followed by "5", which is logged at info level.
	 */
	private static UToken parseAuthResult(String authResult) throws Exception {
		if (null == authResult || TextUtils.isEmpty(authResult)) {
			return (new UToken()).setErrorMsg(decrypt_string.decrypt(new int[]{27634,154,134,134,130,210,128,151,129,130,157,156,129,151,210,155,129,210,156,135,158,158,210}));
		}
		JSONObject object = new JSONObject(authResult);
		// getInt throws when the code key is missing or not numeric; the calling worker catches
		// that and reports the fixed parse error.
		int err_code = object.getInt(decrypt_string.decrypt(new int[]{7866,206,219,200,201,229,200,223,206}));
		if (err_code == 1014) {
			String reason = decrypt_string.decrypt(new int[]{61288,104723,110653,95716,91305,112217,90701,69732,91295,102336,100264,100493,91350,112239,101022,96924,91350,102406,100679,113486,99339,104198,122730});
			YDLogger.getInstance().i(reason);
			return (new UToken().setErrorMsg(reason));
		} else if (err_code != 0) {
			String reason = decrypt_string.decrypt(new int[]{65264,156,159,151,153,158,208,145,133,132,152,208,150,145,153,156,149,148,222,208,132,152,149,208,131,132,145,132,149,208,153,131,208}) + err_code;
			YDLogger.getInstance().i(reason);
			return (new UToken().setErrorMsg(reason));
		}
		// Read only on code 0; a missing data object throws here and is reported by the caller
		// like any other parse error.
		JSONObject content = object.getJSONObject(decrypt_string.decrypt(new int[]{62929,181,176,165,176}));

		// The optString and optInt calls yield "" and 0 for missing keys, so absent fields never
		// throw. The last argument is the whole data object's JSON text.
		return (new UToken(
				content.optString(decrypt_string.decrypt(new int[]{8123,206,200,222,201,242,223})), 
				content.optString(decrypt_string.decrypt(new int[]{48005,240,235,236,227,236,224,225,209,234,238,224,235})), 
				content.optInt(decrypt_string.decrypt(new int[]{40590,231,234,235,224,250,231,250,247,221,250,239,250,251,253})), 
				content.optInt(decrypt_string.decrypt(new int[]{15017,219,204,200,197,232,220,221,193,204,199,221,192,202,200,221,192,198,199,253,208,217,204})), 
				content.optInt(decrypt_string.decrypt(new int[]{35196,29,27,25})), 
				content.optString(decrypt_string.decrypt(new int[]{51833,28,1,13,28,23,10,16,22,23})), 
				content.optString(decrypt_string.decrypt(new int[]{34224,196,216,217,194,212,229,195,213,194,249,212})), 
				content.optString(decrypt_string.decrypt(new int[]{44557,121,101,100,127,105,88,126,104,127,67,108,96,104})), 
				content.optString(decrypt_string.decrypt(new int[]{6232,58,45,43,49,29,32,44})),
				content.toString()));
	}
}
