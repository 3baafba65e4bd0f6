/*
 * Looks up DomainRules by name, creating and caching an entry the first time a known name is
 * requested, and keeps a set of listeners. get accepts only names held in the names collection or
 * one fixed name. obtain builds new rules from the factory's default rules, storage and fetcher.
 */
package com.bytedance.sdk.component.bridge;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

class BridgeRegistry {

    private Factory factory;

    private Collection<String> names;

    private Map<String, DomainRules> methods;
    private Set<Listener> listeners;

    /**
     * An unknown name throws IllegalArgumentException with the name in the message, so callers
     * must register names before looking them up.
     */
    DomainRules get(final String name) {
        DomainRules rules;
        if (names.contains(name) ||
                TextUtils.equals(
                        name,
                        decrypt_string.decrypt(new int[]{
                                13555, 155, 156, 128, 135
                        })
                )) {
            // With a null whitelist, obtain returns an existing entry as it is and never calls
            // update.
            final JSONObject whitelist = null;
            rules = obtain(name, whitelist);
        } else {
            throw new IllegalArgumentException(
                    decrypt_string.decrypt(new int[]{
                            1852, 114, 93, 81, 89, 79, 76, 93, 95, 89, 6, 28
                    }) + name
                            + decrypt_string.decrypt(new int[]{
                            63845, 69, 11, 10, 17, 69, 23, 0, 2, 12, 22, 17, 0, 23, 0, 1, 75
                    })
            );
        }
        return rules;
    }

    void addListener(final Listener listener) {
        listeners.add(listener);
    }

    void removeListener(final Listener listener) {
        listeners.remove(listener);
    }

    private DomainRules obtain(
            final String name,
            final JSONObject whitelist
    ) {
        // The cache is keyed by name, so a second get for the same name returns the same instance.
        DomainRules rules = methods.get(name);
        if (rules == null) {
            rules = new DomainRules(
                    name,
                    factory.getDefaultRules(),
                    factory.getRuleStorage(),
                    factory.getRuleFetcher(),
                    whitelist
            );
            methods.put(name, rules);
        } else if (whitelist != null) {
            rules.update(whitelist);
        }
        return rules;
    }

    interface Listener {
    }
}
