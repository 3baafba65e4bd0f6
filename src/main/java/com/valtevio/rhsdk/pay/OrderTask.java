/*
 * Runs an order request on a background thread and passes the payment parameters to an OnPay
 * callback. A progress dialog is shown before the request and hidden afterwards. If
 * YDUtils.isNotRunRHPay is true for the app ID, no order is fetched. Otherwise, a non-null order's
 * ID and content are written into the parameters before the callback runs. setOnPays must be
 * called before execute, because onPays is dereferenced without a null check.
 */
package com.valtevio.rhsdk.pay;

import android.os.AsyncTask;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDLogger;
import com.valtevio.rhsdk.YDPayParams;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.bean.YDOrderBean;
import com.valtevio.rhsdk.ui.BaseFunction;
import com.valtevio.rhsdk.utils.ResourceHelper;
import com.valtevio.rhsdk.utils.YDOrderUtils;
import com.valtevio.rhsdk.utils.YDUtils;

public class OrderTask extends AsyncTask<YDPayParams, String, YDOrderBean> {
	private BaseFunction baseFunction = new BaseFunction();
	private OnPay onPays;
	private YDPayParams payParams;
	/**
	 * Static, so it is shared by every OrderTask instance; it is incremented each time an order is
	 * handled and reset to 1 after a successful one.
	 */
	private static int retryCount = 1;
	public void setOnPays(OnPay onPays) {
		this.onPays = onPays;
	}

	@Override
	protected void onPreExecute() {
		baseFunction.showProgressDialog(YDSDK.getInstance().getContext(),decrypt_string.decrypt(new int[]{37853,129214,115957,69738,114699,71807,114824,114730,93393,71722,125392,116691,243,243,243}));
	}

	@Override
	protected YDOrderBean doInBackground(YDPayParams... params) {
		payParams = params[0];
		// In this branch the callback receives the parameters unchanged and runs on the worker
		// thread; onPostExecute then gets null and only logs.
		if (YDUtils.isNotRunRHPay(YDSDK.getInstance().getAppID())){
			YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{40304,119677,69632,73002,117112,129119,119720,118635,115594,71378,118309,68939,70369}));
			onPays.onPay(payParams);
			return null;
		}
		YDOrderBean orderBean = null;
		// Any exception from getOrder is logged and leaves orderBean null, which sends
		// onPostExecute to its error-logging branch.
		try {
			orderBean = YDOrderUtils.getOrder(payParams);
		} catch (Exception e) {
			YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{47834,247,247,247,247,247})+e.getMessage());
		}
		return orderBean;
	}

	@Override
	protected void onPostExecute(YDOrderBean order) {
		baseFunction.hideProgressDialog(YDSDK.getInstance().getContext());
		if(order != null){
			onGotOrder(payParams, order);
		}else{
			YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{63933,144,144,144,144,105618,112485,109183,105677,92400,100051,93348,94802,144,144,144,144}));
		}
	}

	private void onGotOrder(final YDPayParams payParams, final YDOrderBean order) {
		retryCount++;
		try {
		    	YDSDK.getInstance().runOnMainThread(
	    			new Runnable() {
	    				@Override
	    				public void run() {
	    					if(order == null){
	    						if(retryCount<3){
	    							OrderTask ot = new OrderTask();
									ot.execute(payParams);
	    						}else{
									ResourceHelper.showTipStr(YDSDK.getInstance().getContext(),decrypt_string.decrypt(new int[]{31708,73276,71433,128991,69364,73459,79108,69264,126142,99536,127019,129928,67367,72028,72947,79206,77700}));
	    						}
	    					}else{
	    						// This mutates the same YDPayParams object the caller passed to
	    						// execute, so the caller sees the order ID and remark.
	    						payParams.setOrderID(order.getOrder());
								payParams.setRemark(order.getContent());
	    						YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{22520,119887,66606,121946,66733,66575,79336,66919,213,213,213,213,213,213,213,198})+order.getOrder());
	    						YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{2164,73,73,73,73,73,73,73,73,73,73,73,101315,88994,99286,88865,88963,95911,93995,73,73,73,73,73,73,73,73,73,73,73}));
	    						retryCount = 1;
	    						onPays.onPay(payParams);
	    					}
	    				}	
	    		});
		} catch (Exception e) {
			YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{6645,216,216,216,216,216})+e.getMessage());
		}
	}
	
	/**
	 * Receives the parameters ready for payment.
	 */
	public interface OnPay{
		void onPay(YDPayParams params);
	}
}
