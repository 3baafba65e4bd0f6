/*
 * Routes a purchase either to a confirmation dialog or to the payment plugin that the plugin
 * factory creates under id 2, through a lazily created singleton. pay stores and logs the
 * parameters, then asks YDSDK whether paying is supported. If it is not, a dialog reports result
 * code 10 or 11 through YDSDK.onResult. If it is supported and init has set the plugin, an
 * OrderTask runs on the network thread pool with this object as its callback, and onPay then hands
 * the parameters to the plugin's pay.
 */
package com.valtevio.rhsdk.plugin;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.common.decrypt_string;
import com.valtevio.rhsdk.IPay;
import com.valtevio.rhsdk.PluginFactory;
import com.valtevio.rhsdk.YDLogger;
import com.valtevio.rhsdk.YDPayParams;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.pay.OrderTask;
import com.valtevio.rhsdk.utils.ResourceHelper;
import com.valtevio.rhsdk.utils.YDUtils;
import com.valtevio.ydtxcore.thread.ThreadServiceUtil;

public class YDPay implements OrderTask.OnPay{
	/**
	 * Static and shared by all callers. executePayTast overwrites it with a new task for each
	 * payment, so the task created in getInstance is never executed by the shown code.
	 */
	private static OrderTask orderTasks;
	private IPay payPlugin;
	private static YDPay instance = null;
	private YDPay(){
		
	}
	public static YDPay getInstance() {
		if(instance == null) {
			instance = new YDPay();
			orderTasks = new OrderTask();
		}
		return instance;
	}
	/**
	 * A new task is built on each call rather than reusing the field, so each payment gets its own
	 * task object. Any exception while scheduling is only logged.
	 */
	public void executePayTast(YDPayParams info) {
		orderTasks = new OrderTask();
		try {
			orderTasks.setOnPays(this);
			orderTasks.executeOnExecutor(ThreadServiceUtil.get().netThreads(), info);
			
		}catch(Exception ex) {
			YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{ 41364,183,180 })+ex.getMessage());
		}
	}
	public void init() {
		payPlugin = (IPay)PluginFactory.getInstance().initPlugin(2);
	}
	
	
	
	/**
	 * 支持内购功能
	 */
	public boolean isSupport(String method){
		if (payPlugin == null) {
			return false;
		}
		return payPlugin.isSupportMethod(method);
	}
	
	/**
	 * 执行支付功能
	 */
	public void pay(YDPayParams info) {
		// The parameters are stored globally before anything else. The order id is then copied
		// into the CP order id, so both fields carry the same value.
		YDUtils.setPayParams(info);
		info.setCpOrderId(info.getOrderID());
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{ 17679,127,110,118,73910,76250,118180,76,95,117004,77863,35,118520,77263,74474,68143,70762,71373,73855,74528,69929,74246,118496 }));
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{ 35093,63,63,63,63,76,81,69,116,108,69,116,103,116,120,102,53,69,103,124,123,97,53,87,112,114,124,123,63,63,63,63 }));
		
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{ 35153,33,35,62,53,36,50,37,24,53,108 })+info.getProductId());
		
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{ 46944,16,18,15,4,21,3,20,46,1,13,5,93 })+info.getProductName());
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{ 6436,84,86,75,64,81,71,80,96,65,87,71,25 })+info.getProductDesc());
		//商品价格
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{ 8333,253,255,228,238,232,176 })+info.getPrice());
		//游戏币比例
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{ 48534,228,247,226,255,249,171 })+info.getRatio());
		//商品数量
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{ 35014,164,179,191,136,179,171,251 })+info.getBuyNum());
		//购买银子
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{ 51771,88,84,82,85,117,78,86,6 })+info.getCoinNum());
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{ 1515,152,142,153,157,142,153,162,143,214 })+info.getServerId());
		
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{ 10969,170,188,171,175,188,171,151,184,180,188,228 })+info.getServerName());
		
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{ 59791,253,224,227,234,198,235,178 })+info.getRoleId());
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{ 63706,168,181,182,191,148,187,183,191,231 })+info.getRoleName());
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{ 23711,237,240,243,250,211,250,233,250,243,162 })+info.getRoleLevel());
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{ 48443,84,73,95,94,73,114,127,6 })+info.getOrderID());
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{ 29237,67,92,69,8 })+info.getVip());
		
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{ 7301,224,253,241,224,235,246,236,234,235,184 })+info.getExtension());
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{ 44884,36,53,45,0,45,36,49,105 })+info.getPayType());
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{ 62379,129,129,129,129,242,239,251,202,210,251,202,217,202,198,216,139,251,217,194,197,223,139,238,197,207,129,129,129,129 }));
		
		// This branch depends on YDSDK's support check, not on payPlugin. The plugin null check
		// happens only inside the supported branch.
		if (!YDSDK.getInstance().isPaySupport(decrypt_string.decrypt(new int[]{ 38026,250,235,243 }))) {
			try {
				YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{ 26070,251,251,251,251,251,251,251,251,251,251,251,69623,67337,163,165,179,164,246,166,183,175,254,255,251,251,251,251,251,251,251,251,251,251,251 }));
				// Takes its context from YDSDK. If building or showing the dialog throws, the
				// stack trace is printed and no result is reported.
				AlertDialog.Builder builder = new AlertDialog.Builder(YDSDK.getInstance().getContext());
				builder.setTitle(decrypt_string.decrypt(new int[]{ 62545,104730,98180,102782,113289 }));
				builder.setMessage(info.info());
				// Back or a tap outside cancels the dialog, which reports 11 like the neutral
				// button, so a result is always reported.
				builder.setCancelable(true);
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						YDSDK.getInstance().onResult(11, decrypt_string.decrypt(new int[]{ 35115,125956,116723,118810,66574,7,121597,124067,125956,116723 }));
					}
				});
				// The positive button reports code 10 and shows a tip before dismissing.
				builder.setPositiveButton(decrypt_string.decrypt(new int[]{ 18868,78298,70190,76955,67436 }), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						YDSDK.getInstance().onResult(10, decrypt_string.decrypt(new int[]{ 1939,90812,84299,91523,87308 }));
						ResourceHelper.showTipStr(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{ 53041,88113,83632,98749,107536,109922,105524,103989,113463,105279,109948,85964,107130,83172,109086,98793,108830,105239,107602,102665,105729,82455,105902,85964 }));
						dialog.dismiss();
					}
				});
				// The neutral button reports code 11 with the same message as cancelling.
				builder.setNeutralButton(decrypt_string.decrypt(new int[]{ 5461,83587,96477,94330,88973 }), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						YDSDK.getInstance().onResult(11, decrypt_string.decrypt(new int[]{ 35115,125956,116723,118810,66574,7,121597,124067,125956,116723 }));
						dialog.dismiss();
					}
				});
				builder.show();
			}catch(Exception ex) {
				ex.printStackTrace();
			}
		} else {		
			// Without init, the call logs and returns, and no result is reported.
			if (payPlugin == null) {
				YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{ 55195,182,182,182,182,182,182,182,182,182,182,182,239,243,242,232,181,235,250,226,203,247,238,252,242,245,187,166,166,187,245,238,247,247,187,182,182,182,182,182,182,182,182,182,182,182 }));
				return;
			}
			YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{ 9282,127,127,127,127,127,127,127,127,127,127,127,97090,97673,108533,96148,110560,96023,127,127,127,127,127,127,127,127,127,127,127 }));
			try {
				// Only schedules the order task. The plugin's pay is reached later, through onPay.
				getOrderID(info);
			}catch(Exception ex) {
				YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{ 61974,115,100,100,121,100,44,54 })+ex.getMessage());
			}
			
		}
	}
	
	private void getOrderID(YDPayParams params) {
		executePayTast(params);
	}
	/**
	 * Delegates straight to the plugin, so init must have run first.
	 */
	public String getPrepareOrder(YDPayParams params) {
		return payPlugin.prepareOrder(params);
	}
	/**
	 * Callback from OrderTask, which passes the parameters back. The plugin must already be set by
	 * init, because it is used here without a check.
	 */
	@Override
	public void onPay(YDPayParams params) {
		payPlugin.pay(params);
		
	}
	
}
