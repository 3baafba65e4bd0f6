/*
 * Holds one reward card's settings: url, type, a valid flag, a list of integer ids, a finished
 * flag and a tag. There are two ways in. Builder fills the private constructor, taking the tag
 * from a RewardState, while the public constructor reads the fields out of a JSON string. toJson
 * writes the same six fields back out as a JSONObject. The fields are package-private and never
 * change after construction.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.feature.card;

import com.bytedance.sdk.openadsdk.core.component.reward.feature.state.RewardState;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardInfo {

	String tag;
	String url;
	int type;
	boolean valid;
	JSONArray ids;
	boolean finished;

	/**
	 * provider must be non-null, because the tag is read from it.
	 */
	private CardInfo(String url, int type, boolean valid, JSONArray ids, boolean finished, RewardState provider) {
		this.url = url;
		this.type = type;
		this.valid = valid;
		this.ids = ids;
		this.finished = finished;
		this.tag = provider.getTag();
	}

	public String getUrl() {
		return url;
	}

	public int getType() {
		return type;
	}

	public boolean isValid() {
		return valid;
	}

	public boolean isFinished() {
		return finished;
	}

	public String getTag() {
		return tag;
	}

	/**
	 * Turns the ids array into a map in which every key maps to true. A null ids array, or an
	 * entry that can't be cast to int, ends the loop; the entries read before that stay in the
	 * map.
	 */
	public Map<Integer,Boolean> getIdMap() {
		Map<Integer,Boolean>idMap = new HashMap<>();
		try {
			for (int i=0;i<ids.length();i++){
				int id = (int) ids.get(i);
				idMap.put(id,true);
			}
		}catch (Exception ignored){
		}
		return idMap;
	}

	/**
	 * Unparseable JSON leaves every field at its Java default: null strings and array, 0, false.
	 * The opt* getters return defaults for missing keys, for example "" for a string and 0 for a
	 * number.
	 */
	public CardInfo(String cardJson) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(cardJson);
		} catch (Exception ignored) {
			return;
		}
		try {
			url = jsonObject.optString(decrypt_string.decrypt(
				new int[]{12637, 48, 56, 41, 60, 2, 48, 57, 104}));
		} catch (Exception ignored) {
			return;
		}
		try {
			type = jsonObject.optInt(
					decrypt_string.decrypt(new int[]{24232, 203, 199, 198, 219, 221, 197, 205, 247, 220, 193, 197, 205}));
		} catch (Exception ignored) {
			return;
		}
		try {
			valid = jsonObject.optBoolean(
					decrypt_string.decrypt(new int[]{13286, 143, 149, 185, 144, 143, 130, 131, 137, 185, 133, 137, 139, 150, 138, 131, 146, 131, 130}));
		} catch (Exception ignored) {
			return;
		}
		try {
			// optJSONArray gives null when the key is missing or isn't an array, so ids can stay
			// null.
			ids = jsonObject.optJSONArray(decrypt_string.decrypt(
					new int[]{56304, 130, 149, 135, 145, 130, 148, 175, 134, 149, 130, 153, 150, 137, 175, 145, 130, 130, 145, 137}));
		} catch (Exception ignored) {
			return;
		}
		try {
			finished = jsonObject.optBoolean(
					decrypt_string.decrypt(new int[]{15073, 136, 146, 190, 140, 148, 149, 132}));
		} catch (Exception ignored) {
			return;
		}
		try {
			tag = jsonObject.optString(decrypt_string.decrypt(
					new int[]{32716, 188, 160, 173, 181, 147, 173, 171, 173, 165, 162, 147, 191, 184, 190, 165, 162, 171}));
		} catch (Exception ignored) {
		}

	}

	/**
	 * Any failed put returns the object built so far, so later fields are left out. With org.json,
	 * putting a null value removes the key, so a null url, ids or tag is simply absent.
	 */
	public JSONObject toJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(decrypt_string.decrypt(
				new int[]{51806, 51, 59, 42, 63, 1, 51, 58, 107}), url);
		} catch (Exception ignored) {
			return jsonObject;
		}
		try {
			jsonObject.put(
					decrypt_string.decrypt(new int[]{49252, 7, 11, 10, 23, 17, 9, 1, 59, 16, 13, 9, 1}), type);
		} catch (Exception ignored) {
			return jsonObject;
		}
		try {
			jsonObject.put(
					decrypt_string.decrypt(new int[]{11492, 141, 151, 187, 146, 141, 128, 129, 139, 187, 135, 139, 137, 148, 136, 129, 144, 129, 128}), valid);
		} catch (Exception ignored) {
			return jsonObject;
		}
		try {
			jsonObject.put(
					decrypt_string.decrypt(new int[]{47819, 185, 174, 188, 170, 185, 175, 148, 189, 174, 185, 162, 173, 178, 148, 170, 185, 185, 170, 178}), ids);
		} catch (Exception ignored) {
			return jsonObject;
		}

		try {
			jsonObject.put(
					decrypt_string.decrypt(new int[]{62540, 37, 63, 19, 33, 57, 56, 41}), finished);
		} catch (Exception ignored) {
			return jsonObject;
		}
		try {
			jsonObject.put(
					decrypt_string.decrypt(new int[]{61332, 228, 248, 245, 237, 203, 245, 243, 245, 253, 250, 203, 231, 224, 230, 253, 250, 243}), tag);
		} catch (Exception ignored) {
		}
		return jsonObject;
	}

	/**
	 * Fields left unset keep their defaults. setProvider must be called before build.
	 */
	public static class Builder {

		RewardState provider;
		String url;
		int type;
		boolean valid;
		JSONArray ids;
		boolean finished;

		public CardInfo build() {
			return new CardInfo(url, type, valid, ids, finished, provider);
		}

		public Builder setUrl(String url) {
			this.url = url;
			return this;
		}

		public Builder setType(int type) {
			this.type = type;
			return this;
		}

		public Builder setValid(boolean valid) {
			this.valid = valid;
			return this;
		}

		public Builder setIds(Set<Integer> ids) {
			// The array follows the iteration order of the given set.
			this.ids = new JSONArray(ids);
			return this;
		}

		public Builder setFinished(boolean finished) {
			this.finished = finished;
			return this;
		}

		public Builder setProvider(RewardState provider) {
			this.provider = provider;
			return this;
		}
	}

}
