/*
 * Holds an ActionType and its JSON params in final fields, built by create from a type string.
 * create logs the string and returns null when ActionType.parse gives null, so callers such as
 * PageAction must check the result. toString joins the type and params between fixed delimiters.
 */
package com.qq.e.comm.plugin.r0.action;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;

import org.json.JSONObject;

public class ActionInfo {
	private final ActionType type;
	private final JSONObject params;

	public ActionInfo(ActionType actionType, JSONObject actionParams) {
		this.type = actionType;
		this.params = actionParams;
	}

	public static ActionInfo create(String type, JSONObject params) {
		// The type string is checked only by ActionType.parse; params are stored as given, null
		// included.
		ActionType actionType = ActionType.parse(type);
		if (actionType == null) {
			Logger2.log(decrypt_string.decrypt(new int[]{63344, 37, 30, 27, 30, 31, 7, 30, 80, 49, 52, 53, 6, 21, 30, 4,
					80, 36, 9, 0, 21, 74}) + type);
			return null;
		} else {
			return new ActionInfo(actionType, params);
		}
	}

	public JSONObject getParams() {
		return params;
	}

	public ActionType getType() {
		return type;
	}

	@Override
	public String toString() {
		return decrypt_string.decrypt(new int[]{8651, 174, 189, 174, 165, 191, 247}) + type
				+ decrypt_string.decrypt(new int[]{24952, 84}) + params + decrypt_string.decrypt(new int[]{838, 120});
	}
}
