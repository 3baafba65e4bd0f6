/*
 * A modal dialog that shows a title and content with cancel and confirm views, and reports the
 * user's choice through onAntiaddictionTipsDialogListener. The theme, layout and every view id are
 * resolved by name at runtime via ResourceHelper. Back key and outside touch are disabled, so only
 * the two views close it. Each view dismisses the dialog before calling the matching listener
 * method.
 */
package com.valtevio.rhsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.common.decrypt_string;
import com.valtevio.rhsdk.utils.ResourceHelper;

public class AntiaddictionTipsDialog extends Dialog implements View.OnClickListener {

	private Activity mContext;

	private TextView mTextTitleTV, mTextContentTV;
	private String mTextTitle, mTextContent;
	public onAntiaddictionTipsDialogListener listener;
	private TextView txtCancle, txtConfirm;

	public AntiaddictionTipsDialog(Activity context, String textTitle, String textContent, onAntiaddictionTipsDialogListener listener) {
		// The theme is looked up by name, using the passed activity, before the Dialog constructor
		// runs.
		super(context, ResourceHelper.getIdentifier(context,decrypt_string.decrypt(new int[]{12385,5,8,0,13,14,6,62,22,8,21,9,62,0,13,17,9,0}), decrypt_string.decrypt(new int[]{11427,208,215,218,207,198})));
		this.mContext = context;
		this.mTextContent = textContent;
		this.mTextTitle = textTitle;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getIdentifier(mContext,decrypt_string.decrypt(new int[]{7601,200,213,238,208,223,197,216,208,213,213,216,210,197,216,222,223,238,197,216,193,194}), decrypt_string.decrypt(new int[]{23234,174,163,187,173,183,182})));
		mTextTitleTV = (TextView) findViewById(ResourceHelper.getIdentifier(mContext,decrypt_string.decrypt(new int[]{46811,175,163,175,143,178,175,183,190}), decrypt_string.decrypt(new int[]{61432,145,156})));
		mTextContentTV = (TextView) findViewById(ResourceHelper.getIdentifier(mContext,decrypt_string.decrypt(new int[]{55446,226,238,226,213,249,248,226,243,248,226}), decrypt_string.decrypt(new int[]{61432,145,156})));
		txtCancle = (TextView) findViewById(ResourceHelper.getIdentifier(mContext,decrypt_string.decrypt(new int[]{41682,166,170,166,145,179,188,177,190,183}), decrypt_string.decrypt(new int[]{61432,145,156})));
		txtConfirm = (TextView) findViewById(ResourceHelper.getIdentifier(mContext,decrypt_string.decrypt(new int[]{46556,168,164,168,159,179,178,186,181,174,177}), decrypt_string.decrypt(new int[]{61432,145,156})));
		txtCancle.setOnClickListener(this);
		txtConfirm.setOnClickListener(this);

		mTextTitleTV.setText(mTextTitle);
		mTextContentTV.setText(mTextContent);

		// When the title matches one fixed string, ignoring case, the cancel view is hidden and
		// confirm is relabelled, leaving a single button. textTitle must be non-null, or this line
		// throws.
		if (mTextTitle.equalsIgnoreCase(decrypt_string.decrypt(new int[]{59229,94788,93362,99469,106087}))) {
			txtCancle.setVisibility(View.GONE);
			txtConfirm.setText(decrypt_string.decrypt(new int[]{32332,77303,75218,76353}));
		}
		
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View v) {
		// Ids are resolved again on each click and compared with the clicked view's id. A click on
		// any other view does nothing. listener must be non-null.
		if (v.getId() == ResourceHelper.getIdentifier(mContext,decrypt_string.decrypt(new int[]{27629,153,149,153,174,140,131,142,129,136}), decrypt_string.decrypt(new int[]{1221,172,161}))) {
			this.dismiss();
			listener.cancel();
		} else if (v.getId() == ResourceHelper.getIdentifier(mContext,decrypt_string.decrypt(new int[]{27450,78,66,78,121,85,84,92,83,72,87}), decrypt_string.decrypt(new int[]{1221,172,161}))) {
			this.dismiss();
			listener.confirm();
		}
	}

	/**
	 * Gets one of the two callbacks per button press, after the dialog is already dismissed.
	 */
	public interface onAntiaddictionTipsDialogListener {

		void confirm();

		void cancel();

	}
}
