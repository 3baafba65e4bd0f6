/*
 * Holds per-domain URL rules parsed from a JSON object, keyed by a base domain, and answers which
 * Verdict and which include/exclude key sets apply to a call URL. The constructor either parses
 * and persists the given rules through update, or writes a default value to storage when none are
 * given. lookup reduces the URL to scheme, authority and path. It returns NONE for an empty
 * authority and PASS for an excluded domain, and otherwise serves a cached MatchResult or computes
 * one in loadMatch from the base domain's rule list. Until parseRules has run, rulesFor throws
 * RuleException, so a lookup that reaches loadMatch before rules are loaded fails.
 */
package com.bytedance.sdk.component.bridge;

import android.net.Uri;
import android.text.TextUtils;
import android.util.LruCache;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 具体规则
 */
class DomainRules {

	/**
	 * Suffix appended to the fixed prefix in configKey(String) to form the storage key.
	 */
	private final String configKey;
	/**
	 * Keyed by the normalized scheme+authority+path string; only loadMatch adds entries.
	 */
	private final LruCache<String, MatchResult> resultCache;
	private final Factory.Storage storage;

	/**
	 * Base domain (as produced by baseDomain) to its rules in JSON order.
	 */
	private final Map<String, List<Rule>> rulesByHost = new ConcurrentHashMap<>();
	/**
	 * Volatile so a parse on one thread is seen by lookups on others; it gates rulesFor.
	 */
	private volatile boolean loaded = false;

	DomainRules(String configKey, int cacheSize, Factory.Storage storage, Executor executor, JSONObject rules) {
		this.configKey = configKey;
		// LruCache rejects a non-positive max size, so zero or negative sizes fall back to 16
		// entries.
		if (cacheSize <= 0) {
			this.resultCache = new LruCache<>(16);
		} else {
			this.resultCache = new LruCache<>(cacheSize);
		}
		this.storage = storage;
		// With no rules, loaded stays false, so any lookup reaching rulesFor throws RuleException
		// until update is called.
		if (rules == null) {
			this.storage.put(configKey(configKey), new Factory.Storage.DefaultValue() {
			});
		} else {
			this.update(rules);
		}
	}

	void update(JSONObject rules) {
		// Parsing runs before persisting, so the stored string always matches what was just parsed
		// into memory.
		parseRules(rules);
		this.storage.put(configKey(this.configKey), rules.toString());
	}

	//同步查询匹配规则，加入缓存，加速效率
	MatchResult lookup(String callUrl, Set<String> excludeDomains) {
		Uri uri = Uri.parse(callUrl);
		String scheme = uri.getScheme();
		String authority = uri.getAuthority();
		String path = uri.getPath();
		// Query and fragment are dropped, so two URLs differing only in their query share one
		// cache entry and one match result.
		String pattern = new Uri.Builder().scheme(scheme).authority(authority).path(path).toString();
		MatchResult result = new MatchResult();
		// Not cached; a URL without authority never reaches the rules.
		if (authority == null || authority.isEmpty()) {
			result.action = Verdict.NONE;
			return result;
		}
		// A domain matches its exact host or any host ending with the decoded separator plus the
		// domain, and gives PASS without touching the cache or rules.
		for (String domain : excludeDomains) {
			if (authority.equals(domain) || authority.endsWith(decrypt_string.decrypt(new int[]{26389, 59}) + domain)) {
				result.action = Verdict.PASS;
				return result;
			}
		}
		MatchResult value = this.resultCache.get(pattern);
		if (value != null) {
			// The cached instance is shared between callers.
			return value;
		}
		return loadMatch(pattern);
	}

	private void parseRules(JSONObject json) {
		this.rulesByHost.clear();
		final String sectionKey = decrypt_string.decrypt(new int[]{15593, 138, 134, 135, 157, 140, 135, 157});
		try {
			JSONObject domains = json.getJSONObject(sectionKey);
			Iterator<String> keys = domains.keys();
			while (keys.hasNext()) {
				String domain = keys.next();
				JSONArray jRules = domains.getJSONArray(domain);
				List<Rule> rules = new LinkedList<>();
				// The list is stored before it is filled, so a JSONException in a later entry
				// leaves this domain with the rules parsed so far, and the remaining domains are
				// skipped.
				this.rulesByHost.put(domain, rules);
				for (int i = 0; i < jRules.length(); i++) {
					Rule rule = parseRule(jRules.getJSONObject(i));
					rules.add(rule);
				}
			}
		} catch (JSONException e) {
			Logger2.logError(decrypt_string.decrypt(new int[]{64906, 218, 235, 248, 249, 239, 170, 233, 229, 228, 236, 227, 237, 255, 248, 235, 254, 227, 229, 228, 249, 170, 236, 235, 227, 230, 239, 238, 166, 170, 248, 239, 249, 250, 229, 228, 249, 239, 176, 170}) + json.toString(), e);
		}
		// Set even when parsing failed, so lookups then see whatever subset was parsed rather than
		// an exception.
		this.loaded = true;
	}

	private MatchResult loadMatch(String match) throws RuleException {
		MatchResult result = new MatchResult();
		Uri uri = Uri.parse(match);
		String scheme = uri.getScheme();
		String authority = uri.getAuthority();
		// The lookup key is the reduced domain, not the full authority.
		String domain = baseDomain(authority);
		//参数非法，直接返回，匹配结果为NONE
		if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(authority) || domain == null) {
			result.action = Verdict.NONE;
			return result;
		}
		//顶级域名没对应规则，则返回规则为NONE
		List<Rule> rules = rulesFor(domain);
		if (rules == null) {
			// A domain with no rules yields NONE and is not cached.
			return result;
		}
		//执行规则匹配，如果匹配多条，则按照最高优先级的生效
		for (Rule rule : rules) {
			Matcher matcher = rule.pattern.matcher(match);
			if (matcher.find()) {
				if (rule.action.compareTo(result.action) >= 0) {
					result.action = rule.action;
				}
				result.includes.addAll(rule.includes);
				result.excludes.addAll(rule.excludes);
			}
		}
		resultCache.put(match, result);
		return result;
	}

	/**
	 * Splits the authority with the decoded regex. Fewer than two fragments gives null, exactly
	 * two returns the authority unchanged, and for fragments a, b, c it returns b, the decoded
	 * separator, then c. Any port stays in the authority and so in the last fragment.
	 */
	private static String baseDomain(String authority) {
		if (authority == null) {
			return null;
		}
		final String regex = decrypt_string.decrypt(new int[]{63175, 156, 233, 154});
		String[] frags = authority.split(regex);
		int size = frags.length;
		if (size < 2) {
			return null;
		} else if (size == 2) {
			return authority;
		} else {
			return frags[size - 2] + decrypt_string.decrypt(new int[]{9876, 186}) + frags[size - 1];
		}
	}

	/**
	 * 获取域名下所有规则
	 *
	 * @param domain 域名
	 */
	private List<Rule> rulesFor(String domain) throws RuleException {
		if (!this.loaded) {
			throw new RuleException(decrypt_string.decrypt(new int[]{21735, 183, 130, 149, 138, 142, 148, 148, 142, 136, 137, 199, 132, 136, 137, 129, 142, 128, 199, 142, 148, 199, 136, 146, 147, 131, 134, 147, 130, 131, 198}));
		}
		return this.rulesByHost.get(domain);
	}

	/**
	 * pattern and action are required, because getString throws JSONException when they are
	 * absent. The two key lists are optional arrays that default to empty.
	 */
	private static Rule parseRule(JSONObject rule) throws JSONException {
		Rule result = new Rule();
		result.pattern = Pattern.compile(rule.getString(decrypt_string.decrypt(new int[]{50499, 51, 34, 55, 55, 38, 49, 45})));
		result.action = Verdict.parse(rule.getString(decrypt_string.decrypt(new int[]{31737, 158, 139, 150, 140, 137})));
		result.includes = new ArrayList<>();
		JSONArray includes = rule.optJSONArray(decrypt_string.decrypt(new int[]{2673, 24, 31, 18, 29, 4, 21, 20, 21, 46, 28, 20, 5, 25, 30, 21, 2}));
		if (includes != null) {
			for (int i = 0; i < includes.length(); i++) {
				String call = includes.getString(i);
				result.includes.add(call);
			}
		}
		result.excludes = new ArrayList<>();
		JSONArray excludes = rule.optJSONArray(decrypt_string.decrypt(new int[]{14289, 180, 169, 178, 189, 164, 181, 180, 181, 142, 188, 180, 165, 185, 190, 181, 162}));
		if (excludes != null) {
			for (int i = 0; i < excludes.length(); i++) {
				String call = excludes.getString(i);
				result.excludes.add(call);
			}
		}
		return result;
	}

	/**
	 * Unchecked, so it passes through UrlFilter up to RequestDispatcher.execute, which catches it.
	 */
	static class RuleException extends IllegalStateException {
		RuleException(String message) {
			super(message);
		}
	}

	//规则配置项
	private static final class Rule {
		//url匹配规则
		Pattern pattern;
		//规则拦截行为
		Verdict action;
		//白名单，总是放行
		List<String> includes;
		//黑名单，总是拦截
		List<String> excludes;
	}

	//匹配结果
	static final class MatchResult {

		//匹配结果
		Verdict action = Verdict.NONE;
		//白名单，总是放行
		Set<String> includes = new HashSet<>();
		//黑名单，总是拦截
		Set<String> excludes = new HashSet<>();
	}

	private static String configKey(String key) {
		final String PREFIX = decrypt_string.decrypt(new int[]{63084, 15, 3, 1, 66, 14, 21, 24, 9, 8, 13, 2, 15, 9, 66, 5, 9, 31, 66, 27, 9, 14, 66, 6, 31, 14, 30, 5, 8, 11, 9, 94, 66, 60, 9, 30, 1, 5, 31, 31, 5, 3, 2, 47, 3, 2, 10, 5, 11, 66});
		return PREFIX + key;
	}
}
