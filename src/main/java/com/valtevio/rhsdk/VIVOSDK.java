/*
 * Adapts the vivo union SDK to the game-side YDSDK. It runs init, account login, real-name lookup,
 * payment and exit, and reports each step to YDSDK.onResult with a numeric code. Progress is
 * tracked in the shared static UConfigs.state, where 1 means reset for re-init, 2 init running, 3
 * login started, 4 logged out or cancelled, 5 login requested or accepted, and 6 fully logged in.
 * The isInited and isLogined checks compare against that value, so every entry point depends on
 * the order of calls. initSDK must run first; after that, login, the account callback,
 * queryAntiAddiction and doLoginAuth move the state forward until pay can proceed.
 */
package com.valtevio.rhsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.common.decrypt_string;
import com.uniadsdk.ui.NativeDialog;
import com.uniadsdk.utils.AdUtils;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.valtevio.rhsdk.bean.UConfigs;
import com.valtevio.rhsdk.plugin.YDUser;
import com.valtevio.rhsdk.utils.ResourceHelper;
import com.valtevio.rhsdk.utils.VivoUnionHelper;
import com.valtevio.rhsdk.utils.YDUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VIVOSDK{
	/**
	 * Created on the first getInstance call and reused afterwards, so every caller shares the same
	 * login fields.
	 */
	private static VIVOSDK instance = null;

	public static VIVOSDK getInstance() {
		if (instance == null) {
			instance = new VIVOSDK();
		}
		return instance;
	}

	private boolean loginAfterInit = false;
	private boolean DEBUG_MODES = false;
	private boolean isSkip = false;

	private static final String TAG = "YDSDK";
	/**
	 * Passed to VivoPayInfo as the app id for every order built in pay.
	 */
	private String APP_ID = decrypt_string.decrypt(new int[]{2647});
	private String APP_KEY_PAY = null;
	private String VIVO_NOTIFY_URL = null;
	/**
	 * Holds the last order built by pay; it is replaced on each successful pass through pay's
	 * checks.
	 */
	public VivoPayInfo mVivoPayInfo;
	/**
	 * Static, and never reset in this class; it counts calls to initSDK that were rejected because
	 * state was 2.
	 */
	private static int initCount = 0;
	/**
	 * With initCount starting at 0, the first six rejected calls only count up to 6; the seventh
	 * and every later one show the warning dialog.
	 */
	private static  final int retrySize = 5;

	/**
	 * Set only by the vivo login callback, then used by the real-name JSON and as the pay order's
	 * ext uid.
	 */
	private String mOpenId;
	private String mUserName;
	private String mAuthToken;
	/**
	 * Keeps the JSON string from the most recent real-name result; each success or failure
	 * callback overwrites it.
	 */
	private static String loginResult = "";

	/**
	 * Because this flag is true and this class never reassigns it, doLoginAuth only sets state 6
	 * and does not forward the JSON.
	 */
	private boolean YDRH_NO_SERVER_AUTH  = true;

	public void parseSDKParams(SDKParams sdkParams) {
		// The chained assignment copies one boolean from the params into both the logger's static
		// flag and this instance's field.
		DEBUG_MODES = YDLogger.DEBUG_MODES = sdkParams.getBoolean(decrypt_string.decrypt(new int[]{34916,61,32,54,44,59,32,33,38,49,35,59,41,43,32,33,55}));
	}

	public void initSDK() {
		// Uses the activity that YDSDK holds, so YDSDK must already have a context before this
		// overload is called.
		initSDK(YDSDK.getInstance().getContext());
	}
	public String getAPP_ID() {
		return APP_ID;
	}

	public void initSDK(final Activity context) {
		// State 2 means an earlier call is still running, so a second registration is refused
		// here.
		if (UConfigs.state == 2) {
			Log.e(decrypt_string.decrypt(new int[]{2006,143,146,133,146,157}),decrypt_string.decrypt(new int[]{41420,117423,128740,127953,129031,127706,126945,226,226,226}));
			if (initCount > retrySize) {
				YDUtils.showWarnDialog(decrypt_string.decrypt(new int[]{29147,77529,77795,124098,129588}),
                        decrypt_string.decrypt(new int[]{4003,89689,105146,82213,127151,99412,82350,99874,104242,94690,93038,82175,127151,106403,89689,90523,93612,89005,106094,99446,81825}),
                        decrypt_string.decrypt(new int[]{51853,88717,105335,107701,108674}), true);
			}else {
				initCount++;
			}
			// Returns in both branches, so while state stays 2 nothing is registered again.
			return;
		} else {
			// Every lifecycle hook in this adapter only writes a debug log.
			YDSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {

				@Override
				public void onStop() {
					Log.d(decrypt_string.decrypt(new int[]{3269,156,129,150,129,142}), decrypt_string.decrypt(new int[]{63865,22,23,42,13,22,9,87,87,87}));
				}

				@Override
				public void onStart() {
					Log.d(decrypt_string.decrypt(new int[]{26476,53,40,63,40,39}), decrypt_string.decrypt(new int[]{45545,134,135,186,157,136,155,157,199,199,199}));
				}

				@Override
				public void onResume() {
					Log.d(decrypt_string.decrypt(new int[]{45135,22,11,28,11,4}), decrypt_string.decrypt(new int[]{32285,114,115,79,120,110,104,112,120,51,51,51}));
				}

				@Override
				public void onRestart() {
					Log.d(decrypt_string.decrypt(new int[]{49049,192,221,202,221,210}), decrypt_string.decrypt(new int[]{30229,122,123,71,112,102,97,116,103,97,59,59,59}));
				}

				@Override
				public void onRequestPermissionResult(int requestCode,
                                                      String[] permissions, int[] grantResults) {
					Log.d(decrypt_string.decrypt(new int[]{29771,18,15,24,15,0}), decrypt_string.decrypt(new int[]{12138,5,4,56,15,27,31,15,25,30,58,15,24,7,3,25,25,3,5,4,56,15,25,31,6,30,68,68,68}));
				}

				@Override
				public void onPause() {
					Log.d(decrypt_string.decrypt(new int[]{31498,83,78,89,78,65}), decrypt_string.decrypt(new int[]{44303,96,97,95,110,122,124,106,33,33,33}));
				}

				@Override
				public void onNewIntent(Intent intent) {
					Log.d(decrypt_string.decrypt(new int[]{40448,89,68,83,68,75}), decrypt_string.decrypt(new int[]{15952,63,62,30,53,39,25,62,36,53,62,36,126,126,126}));
				}

				@Override
				public void onDestroy() {
					Log.d(decrypt_string.decrypt(new int[]{41490,75,86,65,86,89}), decrypt_string.decrypt(new int[]{44863,80,81,123,90,76,75,77,80,70,17,17,17}));
				}

				@Override
				public void onCreate() {
					Log.d(decrypt_string.decrypt(new int[]{51558,63,34,53,34,45}), decrypt_string.decrypt(new int[]{29610,197,196,233,216,207,203,222,207,132,132,132}));
				}

				@Override
				public void onConfigurationChanged(Configuration configuration) {
					Log.d(decrypt_string.decrypt(new int[]{34004,141,144,135,144,159}), decrypt_string.decrypt(new int[]{32319,80,81,124,80,81,89,86,88,74,77,94,75,86,80,81,124,87,94,81,88,90,91,17,17,17}));
				}

				@Override
				public void onBackPressed() {
					Log.d(decrypt_string.decrypt(new int[]{21764,93,64,87,64,79}), decrypt_string.decrypt(new int[]{8372,219,218,246,213,215,223,228,198,209,199,199,209,208,154,154,154}));
				}

				@Override
				public void onActivityResult(int requestCode, int resultCode, Intent data) {
					Log.d(decrypt_string.decrypt(new int[]{29501,100,121,110,121,118}), decrypt_string.decrypt(new int[]{6132,155,154,181,151,128,157,130,157,128,141,166,145,135,129,152,128,218,218,218}));
				}
				
			});

			// Set after the lifecycle callback is registered and before login work begins, which
			// blocks re-entry through the check above.
			UConfigs.state = 2;

			// When AdUtils reports skip, the vivo account flow is bypassed entirely.
			if (!AdUtils.isSkip()) {
				// The account callback has to be registered before the delayed login below,
				// because the union SDK reports login results through it.
				VivoUnionSDK.registerAccountCallback(context, new VivoAccountCallback() {
					/**
					 * 登录成功回调
					 *
					 * @param userName   用户名
					 * @param openid     openid
					 * @param authToken  token
					 */
					@Override
					public void onVivoAccountLogin(String userName, String openid, String authToken) {
						try {
							mOpenId = openid;
							mUserName = userName;
							mAuthToken = authToken;
							Log.d(decrypt_string.decrypt(new int[]{63632,201,212,195,212,219}), decrypt_string.decrypt(new int[]{56384,47,46,22,41,54,47,1,35,35,47,53,46,52,12,47,39,41,46,122,109115,99093,114256,102111,96}));
							// State 5 also makes login() return early, so a second login cannot
							// start while the real-name query is running.
							UConfigs.state = 5;

							Log.d(decrypt_string.decrypt(new int[]{63632,201,212,195,212,219}), decrypt_string.decrypt(new int[]{4517,92126,85744,95157,82746}));
							YDSDK.getInstance().onResult(4, decrypt_string.decrypt(new int[]{4517,92126,85744,95157,82746}));
							Log.d(decrypt_string.decrypt(new int[]{63632,201,212,195,212,219}), decrypt_string.decrypt(new int[]{38888,123283,116925,128504,116087,196,135,152,141,134,161,140,210}) + openid + decrypt_string.decrypt(new int[]{45705,165,252,250,236,251,199,232,228,236,179}) + userName);
							// Starts the chain that ends in doLoginAuth; state reaches 6 only
							// after the real-name callback answers.
							queryAntiAddiction(YDSDK.getInstance().getContext());
							// Uses the open id that was just stored, so this call must stay after
							// the field assignments.
							VivoUnionHelper.queryMissOrderResult(mOpenId);
							VivoUnionHelper.toastAntiTips(YDSDK.getInstance().getContext(), false);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					/**
					 * 注销回调
					 */
					@Override
					public void onVivoAccountLogout(int type) {
						Log.d(decrypt_string.decrypt(new int[]{63146,243,238,249,238,225}), decrypt_string.decrypt(new int[]{19477,80494,73199,77317,73354}));
						// Dropping to 4 keeps isInited true but makes isLogined false, so pay will
						// send the player back to login.
						UConfigs.state = 4;
						YDSDK.getInstance().onResult(8, decrypt_string.decrypt(new int[]{19477,80494,73199,77317,73354}));
						YDSDK.getInstance().onLogout();
					}

					/**
					 * 取消登录回调
					 */
					@Override
					public void onVivoAccountLoginCancel() {
						Log.e(decrypt_string.decrypt(new int[]{49111,142,147,132,147,156}),decrypt_string.decrypt(new int[]{33701,118899,126509,128478,122096}));
						UConfigs.state = 4;
						// Cancelling login ends the game process rather than returning to the
						// game.
						YDUtils.exitGameProcess(YDSDK.getInstance().getContext());
					}
				});

				// 开始登录
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Log.d(decrypt_string.decrypt(new int[]{52422,159,130,149,130,141}), decrypt_string.decrypt(new int[]{62166,106699,109341,106944,102598,106569}));
						// State 3 is set before login() so that its isInited check (state >= 3)
						// passes.
						UConfigs.state = 3;
						YDSDK.getInstance().onResult(1, decrypt_string.decrypt(new int[]{62166,106699,109341,106944,102598,106569}));
						login(context);
					}
				},500);
			}else {
				// Remembered so that exitSDK shows the local dialog instead of the vivo exit flow.
				isSkip = true;
				YDSDK.getInstance().onResult(1, decrypt_string.decrypt(new int[]{39009,117372,115114,117623,129649,117502}));
				// Jumps straight to 6, so isLogined is true on this path without any vivo account
				// callback.
				UConfigs.state = 6;
				YDSDK.getInstance().onResult(4,decrypt_string.decrypt(new int[]{33354,128049,122143,122970,118997}));
				// The anti-addiction tip is shown 3000 ms after the results above are reported.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						VivoUnionHelper.toastAntiTips(YDSDK.getInstance().getContext(), true);
					}
				},3000);
			}
		}
	}

	/**
	 * 登录接口调用
	 */

	public void login(Activity activity) {
		YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{54532,104,107,99,109,106,36,41,41,58,36,81,71,107,106,98,109,99,119,42,119,112,101,112,97,36,62,36}) + UConfigs.state);
		YDUtils.doTDLoginReport();
		// Below 3 the SDK is treated as not initialised. State is reset to 1, an error is reported
		// with code 5, and initSDK is run, which for any state other than 2 starts a fresh init.
		if (!isInited()) {
			Log.e(decrypt_string.decrypt(new int[]{43159,206,211,196,211,220}),decrypt_string.decrypt(new int[]{62939,96728,98547,99232,109198,102445,68311,136,159,144,103153,108486,109584,108237}));
			UConfigs.state = 1;
			YDSDK.getInstance().onResult(
					5,
					decrypt_string.decrypt(new int[]{45983,204,219,212,119989,123266,125524,123017}));
			initSDK(activity);
			return;
		}
		
		// With no network only code 5 is reported and the state is left unchanged.
		if (!SDKTools.isNetworkAvailable(activity)) {
			Log.e(decrypt_string.decrypt(new int[]{43159,206,211,196,211,220}),decrypt_string.decrypt(new int[]{7180,102415,92452,92791,82777,96762,123648,90973,90832,103378,98217,83261,102697}));
			YDSDK.getInstance().onResult(
					5,
					decrypt_string.decrypt(new int[]{30533,17,45,32,101,43,32,49,50,42,55,46,101,43,42,50,101,44,54,101,48,43,36,51,36,44,41,36,39,41,32}));
		} else {
			// Only state 5 is refused here; state 4 or 6 would let a new login start.
			if (UConfigs.state == 5) {
				Log.e(decrypt_string.decrypt(new int[]{43159,206,211,196,211,220}),decrypt_string.decrypt(new int[]{17094,76197,71150,79037,73107,68843,114122,120052,76196,79854,73969,119563,72651,118469,79854,79037,73107}));
				return;
			}
			try {
				// The vivo calls are made on the main thread, and state is set to 5 inside the
				// runnable before they run.
				YDSDK.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						UConfigs.state = 5;
						Log.d(decrypt_string.decrypt(new int[]{19918,151,138,157,138,133}), decrypt_string.decrypt(new int[]{30813,128094,68981,71293,124942,69158,75528}));
						// Privacy consent is given first, and the union login is posted 1500 ms
						// later so it runs after that consent.
						VivoUnionSDK.onPrivacyAgreed(YDSDK.getInstance().getContext());
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								VivoUnionSDK.login(YDSDK.getInstance().getContext());
							}
						}, 1500);
					}
				});
			} catch (Exception e) {
				// Only exceptions thrown while handing the runnable to runOnMainThread reach this
				// block; the state goes back to 3 so a later login is allowed.
				UConfigs.state = 3;
				e.printStackTrace();
				YDSDK.getInstance().onResult(
						5,
						decrypt_string.decrypt(new int[]{2827,97648,87134,86586,99886,39,110,115,104,110,123,127,98,100,101,49}) + e.getMessage());
			}
		}
	}

	public void exitSDK() {
		YDSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// isSkip is set only in initSDK's skip branch.
				if (isSkip) {
					showChannelExitDialog(YDSDK.getInstance().getContext());
				}else {
					Log.d(decrypt_string.decrypt(new int[]{36001,248,229,242,229,234}), decrypt_string.decrypt(new int[]{6886,104165,94158,95430,101045,101094,84764,95454,96489,96579,84229}));
					// Only the confirm callback ends the process; cancel just logs and leaves the
					// game running.
					VivoUnionSDK.exit(YDSDK.getInstance().getContext(), new VivoExitCallback() {
						@Override
						public void onExitCancel() {
							Log.d(decrypt_string.decrypt(new int[]{32510,167,186,173,186,181}), decrypt_string.decrypt(new int[]{54142,98472,114422,82814,98948,113990,110961}));
						}

						@Override
						public void onExitConfirm() {
							Log.d(decrypt_string.decrypt(new int[]{59961,96,125,106,125,114}), decrypt_string.decrypt(new int[]{23267,117475,68377,79067,80108,80115,67708}));
							YDUtils.exitGameProcess(YDSDK.getInstance().getContext());
						}
					});
				}
			}
		});
		
	}

	public void pay(final Activity activity, final YDPayParams payParams) {
		// The guards run in order (init, then login, then network), and each failure reports code
		// 11 and returns without placing an order.
		if (!isInited()) {
			Log.e(decrypt_string.decrypt(new int[]{33765,188,161,182,161,174}),decrypt_string.decrypt(new int[]{53261,89102,107813,111906,106197,112123,77569,94,73,70,112423,98832,100806,99099}));
			UConfigs.state = 1;
			YDSDK.getInstance().onResult(
					11,
					decrypt_string.decrypt(new int[]{36606,125905,114726,120783,66523,94706,173,186,181,125396,122083,120629,122344}));
			initSDK(activity);
			return;
		}
		// isLogined needs state 6, which is reached only through doLoginAuth or the skip branch.
		// Otherwise state is set to 4 and YDUser's login is started.
		if (!isLogined()) {
			Log.e(decrypt_string.decrypt(new int[]{33765,188,161,182,161,174}),decrypt_string.decrypt(new int[]{35882,65577,129282,125189,115442,125404,95014,129282,126493,125696,129617,119679}));
			UConfigs.state = 4;
			YDSDK.getInstance().onResult(
					11,
					decrypt_string.decrypt(new int[]{12475,87444,97891,92554,114078,118711,83347,86668,87953,83648,94190}));
			YDUser.getInstance().login();
			return;
		}
		if (!SDKTools.isNetworkAvailable(activity)) {
			Log.e(decrypt_string.decrypt(new int[]{33765,188,161,182,161,174}),decrypt_string.decrypt(new int[]{22341,121670,74349,78442,72093,78515,108617,75796,76185,120987,79072,67655,67965}));
			YDSDK.getInstance().onResult(11, decrypt_string.decrypt(new int[]{48277,121274,127565,124324,78256,82841,115652,115273,78667,122672,123799,123565}));
			return;
		}
		// The order goes to the union SDK, whose answer (0 paid) is the game's pay result.
		mVivoPayInfo = new VivoPayInfo.Builder().setAppId(APP_ID).setCpOrderNo(payParams.getCpOrderId())
				.setProductName(payParams.getProductName()).setProductDesc(payParams.getProductDesc())
				.setOrderAmount(String.valueOf(payParams.getPrice())).setNotifyUrl(payParams.getPayNotifyUrl())
				.setExtInfo(payParams.getExtension()).setExtUid(mOpenId).build();
		// Success is reported with code 10 and any other vivo code with 11; orderResultInfo is not
		// read.
		VivoUnionSDK.payV2(activity, mVivoPayInfo, new VivoPayCallback() {
			@Override
			public void onVivoPayResult(int code, OrderResultInfo orderResultInfo) {
				if (code == 0) {
					YDSDK.getInstance().onResult(10, decrypt_string.decrypt(new int[]{ 1939,90812,84299,91523,87308 }));
				} else {
					YDSDK.getInstance().onResult(11, decrypt_string.decrypt(new int[]{ 35115,125956,116723,118810,66574,7,121597,124067,125956,116723 }));
				}
			}
		});
	}

	/**
	 * 对返回的参数进行拼装，生成 JSON 字符串
	 */
	private String encodeLoginResult(String openId, String userName, String authToken,
			boolean realName, final boolean isAdult, final int age) {
		// A JSONException stops the remaining puts, so the returned string holds only the keys
		// added before the failure.
		JSONObject object = new JSONObject();
		try {
			object.put(decrypt_string.decrypt(new int[]{36284,211,204,217,210,245,216}), openId);
			object.put(decrypt_string.decrypt(new int[]{29073,240,228,229,249,197,254,250,244,255}), authToken);
			object.put(decrypt_string.decrypt(new int[]{34999,194,196,210,197,249,214,218,210}), userName);
			object.put(decrypt_string.decrypt(new int[]{43024,121,99,66,117,113,124,94,113,125,117}), realName);
			object.put(decrypt_string.decrypt(new int[]{21987,138,144,162,135,150,143,151}), isAdult);
			object.put(decrypt_string.decrypt(new int[]{2245,164,162,160}), age);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}
	
	/**
	 * States 3, 4 and 5 all count as initialised. For example, after a logout (state 4) this
	 * returns true while isLogined returns false.
	 */
	public boolean isInited()
	{
		return UConfigs.state >= 3;
	}
	public boolean isLogined()
	{
		// Only state 6 counts; a state of 5 means the login was accepted but the real-name step
		// has not finished.
		return UConfigs.state >= 6;
	}

	public void queryAntiAddiction(final Activity context) {
		// Uses the same reset pattern as login, reporting code 62 before re-running initSDK.
		if (!isInited()) {
			Log.e(decrypt_string.decrypt(new int[]{63377,200,213,194,213,218}),decrypt_string.decrypt(new int[]{40953,70650,125649,115815,117748,70749,70712,129052,70683,130140,117786,129551,90357,170,189,178,129235,118244,116274,117999}));
			UConfigs.state = 1;
			YDSDK.getInstance().onResult(62, decrypt_string.decrypt(new int[]{50779,15,51,62,123,40,63,48,123,50,40,123,53,52,47,123,50,53,50,47,62,63,117}));
			initSDK(context);
			return;
		}

		// Without a network, code 62 is reported and doLoginAuth is never reached, so state stays
		// at 5.
		if (!SDKTools.isNetworkAvailable(context)) {
			Log.e(decrypt_string.decrypt(new int[]{63377,200,213,194,213,218}),decrypt_string.decrypt(new int[]{48722,78417,117626,124364,125535,79350,79251,121271,79280,122359,126385,121764,82270,114947,114830,78220,122359,123216,122986}));
			YDSDK.getInstance().onResult(62, decrypt_string.decrypt(new int[]{26649,77,113,124,57,119,124,109,110,118,107,114,57,119,118,110,57,112,106,57,108,119,120,111,120,112,117,120,123,117,124}));
		} else {
			YDSDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					Log.d(decrypt_string.decrypt(new int[]{55990,239,242,229,242,253}), decrypt_string.decrypt(new int[]{30168,76504,76819,129499,65776,72696,124299,77382,74197,130684,130585,70205,130618,71293,75323}));
					// Both callbacks below end in doLoginAuth, so a failed lookup still completes
					// the login.
					VivoUnionSDK.getRealNameInfo(context, new VivoRealNameInfoCallback() {
						/**
						 * 获取到用户实名信息的回调
						 *
						 * @param isRealName true: 用户已经实名, false: 用户没有实名过
						 * @param age        用户的年龄
						 */
						@Override
						public void onGetRealNameInfoSucc(boolean isRealName, int age) {
							String message = decrypt_string.decrypt(new int[]{14583,152,153,176,146,131,165,146,150,155,185,150,154,146,190,153,145,152,164,130,148,148,215,218,218,201,215,158,132,165,146,150,155,185,150,154,146,215,205,215}) + isRealName + decrypt_string.decrypt(new int[]{9717,217,148,146,144,213,207,213}) + age;
							String tag = decrypt_string.decrypt(new int[]{59746,59,38,49,38,41});
							Log.d(tag, message);

							// Code 63 is reported before the JSON is built, whatever the real-name
							// outcome.
							YDSDK.getInstance().onResult(63, decrypt_string.decrypt(new int[]{31006,73467,127740,74368,77075,79615,72049,72462,76673}));
							// isAdult is true only when the user is real-named and at least 18.
							// For example, a real-named user aged 17 gives realName true and
							// isAdult false, and a user who is not real-named gives false and
							// false with the reported age unchanged.
							if (isRealName) {
								if (age >= 18) {
									Log.d(tag, decrypt_string.decrypt(new int[]{49488,105166,103773,84724,84625,107328,106276,102378}));
									loginResult = encodeLoginResult(mOpenId, mUserName, mAuthToken, true, true, age);
								} else {
									Log.d(tag, decrypt_string.decrypt(new int[]{14905,90535,93748,111005,111096,89363,88105,91213,95363}));
									loginResult = encodeLoginResult(mOpenId, mUserName, mAuthToken, true, false, age);
								}
							} else {
								Log.e(tag,decrypt_string.decrypt(new int[]{34575,121621,122917,122001,119554,68779,68814}));
								loginResult = encodeLoginResult(mOpenId, mUserName, mAuthToken, false, false, age);
							}
							doLoginAuth(loginResult);
						}

						/**
						 * 失败回调
						 */
						@Override
						public void onGetRealNameInfoFailed() {
							Log.e(decrypt_string.decrypt(new int[]{438,239,242,229,242,253}),decrypt_string.decrypt(new int[]{59628,111474,113889,102153,90894,111069,91593}));
							YDSDK.getInstance().onResult(62,decrypt_string.decrypt(new int[]{53268,112625,89078,101258,99353,106485,110715,100645,89393}));
							// When the lookup fails, realName and isAdult are false and age is 0.
							loginResult = encodeLoginResult(mOpenId, mUserName, mAuthToken, false, false, 0);
							doLoginAuth(loginResult);
						};
					});
				}
			});
			
		}
	}

	private void doLoginAuth(String loginResult) {
			// While the flag is true the JSON is dropped and the state is simply set to 6, which
			// allows pay.
			if (YDRH_NO_SERVER_AUTH) {
				UConfigs.state = 6;
			}else {

				YDSDK.getInstance().onLoginResult(loginResult);
			}
	}

	public void customInterface(String key,String msg,CustomListener listener) {
		// The key is compared ignoring case; other keys are ignored and the listener is never
		// called.
		if (key.equalsIgnoreCase(decrypt_string.decrypt(new int[]{64840,39,56,45,38,14,39,58,61,37}))) {
			VivoUnionSDK.jumpTo(VivoConstants.JumpType.FORUM);
		}
	}

	private void showChannelExitDialog(final Activity context) {
		// Returns without showing anything if the activity is missing, finishing or destroyed.
		if (context == null || context.isFinishing() || context.isDestroyed()) {
			return;
		}
		// The layout and both view ids are looked up by resource name through ResourceHelper, not
		// through generated R constants.
		View layoutView = LayoutInflater.from(context).inflate(ResourceHelper.getIdentifier(context, decrypt_string.decrypt(new int[]{34318,92,32,98,111,119,97,123,122,32,119,106,81,106,103,111,98,97,105,81,109,123,125,122,97,99})), null);
		Button btnExit = (Button) layoutView.findViewById(ResourceHelper.getIdentifier(context, decrypt_string.decrypt(new int[]{19389,217,212,220,209,210,218,226,223,200,201,201,210,211,226,205,210,206,212,201,212,203,216}), decrypt_string.decrypt(new int[]{23827,122,119})));
		TextView tvPaly = (TextView) layoutView.findViewById(ResourceHelper.getIdentifier(context, decrypt_string.decrypt(new int[]{48807,195,206,198,203,200,192,248,197,210,211,211,200,201,248,201,194,192,198,211,206,209,194}), decrypt_string.decrypt(new int[]{23827,122,119})));

		// The dialog is built on YDSDK's stored activity, while the exit below uses the activity
		// passed in.
		final NativeDialog exitGameDialog = new NativeDialog(YDSDK.getInstance().getContext(), (ViewGroup) layoutView);

		// This control only closes the dialog, so the game keeps running.
		btnExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				exitGameDialog.dismiss();
			}
		});

		// This control closes the dialog and then ends the game process.
		tvPaly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitGameDialog.dismiss();
				YDUtils.exitGameProcess(context);
			}
		});

		exitGameDialog.show();
	}
}
