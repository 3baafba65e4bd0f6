/*
 * Click-event report parameters: the constructor copies the parent set and fixes one key to 1, and
 * the chained setters add the duration and a flag that is 3 for a redirect and 1 otherwise.
 */
package com.qq.e.comm.plugin.report;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportParams;

public class ClickEvent extends ReportParams {

	public ClickEvent(ReportParams parent) {
		super(parent);
		put(decrypt_string.decrypt(new int[]{61313, 229, 228, 228, 241, 237, 232, 239, 234, 222, 242, 226, 228, 239, 228}), 1);
	}

	public ClickEvent setDuration(long duration) {
		put(decrypt_string.decrypt(new int[]{2916, 7, 11, 23, 16, 59, 16, 13, 9, 1}), duration);
		return this;
	}

	public ClickEvent setFlag(boolean redirect) {
		put(decrypt_string.decrypt(new int[]{3861, 113, 112, 112, 101, 121, 124, 123, 126, 74, 97, 108, 101, 112}), redirect ? 3 : 1);
		return this;
	}
}
