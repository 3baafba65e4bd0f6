/*
 * Reads one definition element and passes it to the controller's definitions.define at the
 * matching end tag. Its key comes either directly from an attribute or from a TemplateExpression
 * that reports it through onResult. Several attributes are split on a separator, and child items
 * are collected as parallel index and value lists. It returns false when neither key attribute is
 * present, when the document ends early, or on any exception.
 */
package com.zk.adengine.lk_variable;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.ExpressionNode;
import com.zk.adengine.lk_expression.TemplateExpression;
import com.zk.adengine.lk_sdk.LockScreenController;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class VariableParser implements ExpressionNode.ResultListener {
	/**
	 * This field is set by parse from the attribute or by onResult from the template. It is still
	 * null at define time if the template has not reported a result by then.
	 */
	private String value;
	private LockScreenController sdk;
	public VariableParser(LockScreenController controller) {
		sdk = controller;
	}
	private void collectItem(XmlPullParser parser, ArrayList<String> indices, ArrayList<String> values) {
		String name = parser.getName();
		if (name.equals(decrypt_string.decrypt(new int[]{18316, 218, 237, 254, 229, 237, 238, 224, 233}))) {
			String index = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{61142, 184, 183, 187, 179}));
			// Both lists receive an entry even when an attribute is missing, so they stay the same
			// length, with null entries.
			indices.add(index);
			String value = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{20367, 236, 224, 227, 250, 226, 225}));
			values.add(value);
		}
	}

	public boolean parse(XmlPullParser parser, String endTagName) {
		ArrayList<String> indices = new ArrayList();
		ArrayList<String> values = new ArrayList();
		String value = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{12888, 45, 42, 49}));
		if (value != null) {
			this.value = value;
		} else {
			String expression = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{22159, 250, 253, 230, 201, 224, 253, 226, 238, 251}));
			if (expression != null) {
				String start = decrypt_string.decrypt(new int[]{32038, 83, 84, 79, 118, 71, 84, 71, 85});
				start = parser.getAttributeValue(null, start);
				new TemplateExpression(sdk, expression, start, this);
			} else {
				return false;
			}
		}
		String shapeText = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{16367, 140, 128, 131, 154, 130, 129, 156}));
		String separator = decrypt_string.decrypt(new int[]{35437, 65});
		// split takes a regular expression, and an absent attribute passes through to define as a
		// null array.
		String[] shapes = shapeText != null ? shapeText.split(separator) : null;
		String nodeName = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{30611, 228, 251, 246, 225, 246}));
		String pathText = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{58356, 149, 134, 147, 135}));
		String[] paths = pathText != null ? pathText.split(separator) : null;
		String defaultName = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{36438, 57, 36, 50, 51, 36}));
		String dimensionRatio = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{16389, 102, 106, 112, 107, 113, 75, 100, 104, 96}));
		try {
			int evt;
			while ((evt = parser.next()) != XmlPullParser.END_DOCUMENT) {
				if (evt == XmlPullParser.START_TAG) {
					collectItem(parser, indices, values);
				} else if (evt == XmlPullParser.END_TAG && parser.getName().equals(endTagName)) {
					// indices and values grow together in collectItem, so sizing both arrays from
					// indices matches their lengths; items keep document order.
					sdk.definitions.define(this.value, shapes, nodeName, paths, defaultName,dimensionRatio ,(String[]) indices.toArray(new String[indices.size()]), (String[]) values.toArray(new String[indices.size()]));
					return true;
				}
			}
			return false;
		}
		catch (Throwable ex) {
			ex.printStackTrace();
			return false;
		}
	}
	@Override
	public void onResult(String result) {
		value = result;
	}
}
