/*
 * Decides the Verdict for a call URL and handler, where null means deny. A local verdict comes
 * from the excluded keys, the excluded hosts and the optional listener, and a second verdict comes
 * from DomainRules when remote rules are enabled. The rule verdict wins whenever it is non-null.
 * The public checks are synchronized on the filter. register and unregister forward to the shared
 * registry, if one exists.
 */
package com.bytedance.sdk.component.bridge;

import android.net.Uri;

import com.common.decrypt_string;

import java.util.LinkedHashSet;
import java.util.Set;

class UrlFilter {

	private final Set<String> excludedHosts;
	private final Set<String> excludedKeys;
	private final DomainRules rules;

	/**
	 * Read once at construction; when it is null, register and unregister do nothing.
	 */
	private final BridgeRegistry cache = RegistryHolder.registry;
	private Factory.Listener listener;

	/**
	 * Inputs are copied into new LinkedHashSets, so later changes to the caller's sets have no
	 * effect and iteration order is kept.
	 */
	UrlFilter(DomainRules rules, Set<String> excludeDomains, Set<String> excludeCalls) {
		this.rules = rules;
		if (excludeDomains == null || excludeDomains.isEmpty()) {
			this.excludedHosts = new LinkedHashSet<>();
		} else {
			this.excludedHosts = new LinkedHashSet<>(excludeDomains);
		}
		if (excludeCalls == null || excludeCalls.isEmpty()) {
			this.excludedKeys = new LinkedHashSet<>();
		} else {
			this.excludedKeys = new LinkedHashSet<>(excludeCalls);
		}
	}

	final synchronized Verdict resolve(boolean supportRemote, String url, AsyncTask2 handler) throws DomainRules.RuleException {
		Uri uri = Uri.parse(url);
		// A URL without host is denied outright.
		if (uri.getHost() == null) {
			return null;
		}
		Verdict proxyAction = null;
		// An excluded key sets NONE, but a host match in the loop below replaces it with PASS.
		if (excludedKeys.contains(handler.getKey())) {
			proxyAction = Verdict.NONE;
		}
		for (String domain : excludedHosts) {
			if (uri.getHost().equals(domain) || uri.getHost().endsWith(decrypt_string.decrypt(new int[]{30896, 158}) + domain)) {
				proxyAction = Verdict.PASS;
				break;
			}
		}
		// The listener is consulted only when no local verdict exists. A match on URL and key
		// denies, and a match on URL alone grants PASS.
		if (proxyAction == null && listener != null && listener.matches(url)) {
			if (listener.matches(url, handler.getKey()))
				return null;
			proxyAction = Verdict.PASS;
		}
		Verdict action;
		if (supportRemote) {
			action = matchRules(url, handler);
		} else {
			action = matchCache(url, handler);
		}
		// A null rule verdict, including an exclude hit or a rule ranked below the handler's
		// verdict, falls back to the local verdict.
		return action != null ? action : proxyAction;
	}

	final synchronized Verdict matchRules(String url, AsyncTask2 handler) throws DomainRules.RuleException {
		return matchInternal(url, handler, true);
	}

	final synchronized Verdict matchCache(String url, AsyncTask2 handler) {
		return matchInternal(url, handler, false);
	}

	/**
	 * The exclude key set is checked before the include set, so a key in both is denied here. An
	 * action ranked below the handler's own Verdict is rejected. With checkRules false this always
	 * returns null.
	 */
	private Verdict matchInternal(String url, AsyncTask2 handler, boolean checkRules) {
		if (checkRules && rules != null) {
			DomainRules.MatchResult match = this.rules.lookup(url, this.excludedHosts);
			if (match.excludes.contains(handler.getKey())) {
				return null;
			} else if (match.includes.contains(handler.getKey())) {
				return Verdict.PASS;
			}
			if (match.action.compareTo(handler.getVerdict()) < 0)
				return null;
			return match.action;
		}
		return null;
	}

	void setListener(Factory.Listener listener) {
		this.listener = listener;
	}

	void register(BridgeRegistry.Listener listener) {
		if (this.cache != null)
			this.cache.addListener(listener);
	}

	void unregister(BridgeRegistry.Listener listener) {
		if (this.cache != null)
			this.cache.removeListener(listener);
	}
}
