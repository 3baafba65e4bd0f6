/*
 * Gives out one preferences object per group name and forwards every read, write, removal and
 * clear to the static ProviderStore methods, always passing the bound name as the first argument.
 * Instances come only from getInstance, which keeps them in a static map so repeated calls with
 * the same name return the same object.
 */
package com.bytedance.sdk.component.prefs;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SharedPrefs backed by ProviderStore. Each instance is bound to one group name, and every call
 * passes that name through.
 */
public class PrefsImpl implements SharedPrefs {
	
	/**
	 * Fixed at construction and passed to every ProviderStore call, so all operations of one
	 * instance target the same group.
	 */
	private String name;

	private static final Map<String, SharedPrefs> instances = new ConcurrentHashMap<>();
	/**
	 * A null or empty name is replaced by a fixed decoded default before the lookup, so
	 * getInstance(null), getInstance("") and a call with that default name all share one instance.
	 * A missing entry is created and stored in the concurrent map, and later calls reuse it.
	 */
	public static SharedPrefs getInstance(String name) {
		if (TextUtils.isEmpty(name)) {
			name = decrypt_string.decrypt(new int[]{27852,184,184,147,173,168,147,191,168,167,147,161,185,160,184,165,147,191,188});
		}
		SharedPrefs sp = instances.get(name);
		if (sp == null) {
			sp = new PrefsImpl(name);
			instances.put(name, sp);
		}
		return sp;
	}

	private PrefsImpl(String name) {
		this.name = name;
	}

	@Override
	public void putInt(String key, int v) {
		ProviderStore.putInteger(name, key, Integer.valueOf(v));
	}

	@Override
	public void putLong(String key, long v) {
		ProviderStore.putLong(name, key, Long.valueOf(v));
	}

	@Override
	public void putFloat(String key, float v) {
		ProviderStore.putFloat(name, key, Float.valueOf(v));
	}

	@Override
	public void putBoolean(String key, boolean v) {
		ProviderStore.putBoolean(name, key, Boolean.valueOf(v));
	}

	@Override
	public void putString(String key, String v) {
		ProviderStore.putString(name, key, v);
	}

	@Override
	public void putStringSet(String key, Set<String> v) {
		ProviderStore.putStringSet(name, key, v);
	}

	@Override
	public int getInt(String key, int def) {
		return ProviderStore.getInt(name, key, def);
	}

	@Override
	public long getLong(String key, long def) {
		return ProviderStore.getLong(name, key, def);
	}

	@Override
	public float getFloat(String key, float def) {
		return ProviderStore.getFloat(name, key, def);
	}

	@Override
	public boolean getBoolean(String key, boolean def) {
		return ProviderStore.getBoolean(name, key, def);
	}

	@Override
	public String getString(String key, String def) {
		return ProviderStore.getString(name, key, def);
	}

	@Override
	public Set<String> getStringSet(String key, Set<String> def) {
		return ProviderStore.getStringSet(name, key, def);
	}

	/**
	 * The returned map is whatever ProviderStore.getAll gives for this group; this method adds no
	 * filtering or copying of its own.
	 */
	@Override
	public Map<String, ?> getAll() {
		return ProviderStore.getAll(name);
	}

	@Override
	public void remove(String key) {
		ProviderStore.remove(name, key);
	}

	@Override
	public void clear() {
		ProviderStore.clearGroup(name);
	}

}
