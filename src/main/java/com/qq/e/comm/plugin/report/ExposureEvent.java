/*
 * Builds exposure report parameters on top of a parent set; each setter stores one value under its
 * own key and returns this, so calls chain. Unlike the click and load events, the constructor adds
 * no key of its own.
 */
package com.qq.e.comm.plugin.report;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportParams;

public class ExposureEvent extends ReportParams {
	public ExposureEvent(ReportParams reportParams) {
		super(reportParams);
	}

	public ExposureEvent setDuration(long duration) {
		put(decrypt_string.decrypt(new int[]{29672, 139, 135, 155, 156, 183, 156, 129, 133, 141}), duration);
		return this;
	}

	public ExposureEvent setStatus(boolean status) {
		// A true status is stored as 1 and false as 2, not as 1 and 0.
		put(decrypt_string.decrypt(new int[]{19232, 65, 85, 84, 79, 68, 79, 87, 78, 76, 79, 65, 68}), status ? 1 : 2);
		return this;
	}

	public ExposureEvent setErrorCode(int code) {
		put(decrypt_string.decrypt(new int[]{16559, 206, 204, 219, 192, 221}), code);
		return this;
	}

	public ExposureEvent setPosition(int top) {
		put(decrypt_string.decrypt(new int[]{4157, 92, 94, 73, 82, 79, 98, 94, 82, 89, 88}), top);
		return this;
	}

	public ExposureEvent setSceneType(int type) {
		put(decrypt_string.decrypt(new int[]{8367, 203, 198, 206, 195, 192, 200, 240, 219, 214, 223, 202}), type);
		return this;
	}

	public ExposureEvent setResultType(int type) {
		put(decrypt_string.decrypt(new int[]{10690, 166, 173, 181, 172, 174, 173, 163, 166, 157, 177, 161, 167, 172, 167}), type);
		return this;
	}
}
