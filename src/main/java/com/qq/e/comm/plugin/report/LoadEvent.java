/*
 * Load-event report parameters: the constructor copies the parent set and fixes two keys to 1 and
 * 2, and chained setters add the duration, scene id, page type, source and result. merge() copies
 * every key of a JSON object in, so a detail key equal to one set earlier replaces its value.
 */
package com.qq.e.comm.plugin.report;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportParams;

import java.util.Iterator;

import org.json.JSONObject;

public class LoadEvent extends ReportParams {
		public LoadEvent(ReportParams params) {
			super(params);
			put(decrypt_string.decrypt(new int[]{42705, 166, 167, 142, 161, 163, 190, 182, 163, 180, 162, 162}), 1);
			put(decrypt_string.decrypt(new int[]{26923, 66, 88, 116, 68, 77, 77, 71, 66, 69, 78}), 2);
		}

		public LoadEvent setDuration(long duration) {
			put(decrypt_string.decrypt(new int[]{59217, 50, 62, 34, 37, 14, 37, 56, 60, 52}), duration);
			return this;
		}

		/**
		 * A null object leaves the event unchanged; otherwise each key is copied with its value as
		 * opt() returns it, in the object's key order.
		 */
		public LoadEvent merge(JSONObject detail) {
			if (detail == null) {
				return this;
			}
			Iterator<String> keys = detail.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				put(key, detail.opt(key));
			}
			return this;
		}

		public LoadEvent setSceneId(int sceneId) {
			put(decrypt_string.decrypt(new int[]{12032, 106, 115, 95, 105, 110, 106, 101, 99, 116, 95, 115, 99, 101, 110, 101}), sceneId);
			return this;
		}

		public LoadEvent setPageType(int page) {
			put(decrypt_string.decrypt(new int[]{25865, 102, 123, 96, 110, 96, 103, 86, 108, 123, 123, 102, 123, 86, 106, 102, 109, 108}), page);
			return this;
		}

		public LoadEvent setSource(int source) {
			put(decrypt_string.decrypt(new int[]{18773, 57, 37, 10, 33, 44, 37, 48}), source);
			return this;
		}

		public LoadEvent setResult(int result) {
			put(decrypt_string.decrypt(new int[]{27427, 64, 79, 74, 64, 72, 124, 81, 70, 82, 124, 87, 90, 83, 70}), result);
			return this;
		}
	}
