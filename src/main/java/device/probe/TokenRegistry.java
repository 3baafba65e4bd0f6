package device.probe;

import android.content.Context;

import ms.sdk.device.core.probe.ContextHolder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The tokens of the initialized configs, by access key, and the data source tag last applied. */
public final class TokenRegistry {
    private static final Map<String, Token> TOKENS = new ConcurrentHashMap<>();
    static volatile String dataSrcTag;

    private TokenRegistry() {
    }

    /** A config initialized for a context under a source name. */
    public static final class Token {
        public final Context context;
        public final PglConfig config;
        public final String source;

        Token(Context context, PglConfig config, String source) {
            this.context = context;
            this.config = config;
            this.source = source;
        }
    }

    public static void applyConfig(String tag) {
        dataSrcTag = tag;
    }

    /** The token of the access key; null when none was initialized. */
    public static Token lookup(String accessKey) {
        return accessKey == null ? null : TOKENS.get(accessKey);
    }

    /**
     * Registers a token for the config's access key and keeps the context for the probe handlers;
     * false without a context, config or key. A key already registered keeps its first token.
     */
    public static boolean initialize(Context context, PglConfig config, String source, Object observer) {
        if (context == null || config == null || config.accessKey == null) {
            return false;
        }
        ContextHolder.getInstance().setContext(context);
        TOKENS.putIfAbsent(config.accessKey, new Token(context.getApplicationContext(), config, source));
        return true;
    }
}
