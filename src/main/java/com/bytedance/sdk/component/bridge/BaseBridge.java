/*
 * Receives JSON requests from page script, turns each into a ResourceInfo and routes it to a
 * RequestDispatcher, then sends the outcome back as script that a subclass runs. invokeMethod is
 * the entry point: it moves work onto the main-thread handler, where parseRequest builds the
 * record and handleRequest picks a channel from the record's extra field. Replies and errors all
 * pass through sendResult, which wraps them in a JSON envelope for respond and executeScript.
 * attach must run first, since it sets the serializer, stats, namespace and defaultChannel that
 * the other methods read. release resets the channels, drops queued work and sets the destroyed
 * flag that every entry point checks.
 */
package com.bytedance.sdk.component.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseBridge {

    /**
     * Bound to the main looper, so work posted here runs on the UI thread; release clears its
     * queue.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Volatile because invokeMethod reads it on the calling thread while release may write it from
     * another; once it is true, every entry point returns early.
     */
    protected volatile boolean destroyed = false;

    /**
     * Key of the default channel: findChannel sends requests whose extra field is empty or equal
     * to this value to defaultChannel.
     */
    protected String namespace;
    protected Context context;
    /**
     * Optional; every call on it is guarded by a null check. The error codes passed are 1 for a
     * malformed request, 2 for a missing channel or a null outcome, and 3 when the page URL is
     * null.
     */
    protected Monitor stats;
    protected JsonConverter serializer;
    /**
     * Set in attach, and must be non-null before release or handleRequest use it.
     */
    RequestDispatcher defaultChannel;

    /**
     * Named channels that findChannel looks up; a key missing here makes handleRequest reply with
     * error -4.
     */
    private final Map<String, RequestDispatcher> channels = new HashMap<>();

    protected BaseBridge() {
    }

    /**
     * Retrieves a context.
     *
     * @param builder Builder.
     * @return Context.
     */
    protected abstract Context getContext(BridgeBuilder builder);

    /**
     * Retrieves url of associated WebView.
     *
     * @return Url.
     */
    protected abstract String getUrl();

    /**
     * Initialization.
     *
     * @param builder Builder.
     */
    protected abstract void initialize(BridgeBuilder builder);

    /**
     * Respond to method call request.
     *
     * @param parameter Request data.
     */
    protected void invokeMethod(final String parameter) {
        // Checked before posting so that calls after release are never queued, and checked again
        // inside run because release may happen while the task waits in the queue.
        if (destroyed) {
            return;
        }

        Logger2.logInfo(decrypt_string.decrypt(new int[]{
                46689, 51, 4, 2, 4, 8, 23, 4, 5, 65, 2, 0, 13, 13, 91, 65
        }) + parameter);

        // Parsing and dispatch run on the main thread, so handleRequest, sendResult and the script
        // calls all run there whichever thread called invokeMethod.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }

                ResourceInfo info = null;
                try {
                    // Malformed JSON throws from the JSONObject constructor; the error is logged
                    // and info stays null.
                    info = parseRequest(new JSONObject(parameter));
                } catch (final Exception e) {
                    Logger2.logError(decrypt_string.decrypt(new int[]{
                            51774, 123, 70, 93, 91, 78, 74, 87, 81, 80, 30, 74, 86, 76, 81, 73, 80, 30, 73, 86, 87,
                            82, 91, 30, 78, 95, 76, 77, 87, 80, 89, 30, 88, 75, 80, 93, 74, 87, 81, 80, 16
                    }), e);
                }

                // A null info (bad JSON, a destroyed bridge or a null URL) gets no reply, because
                // there is no record to address one to. A non-null invalid record, such as the
                // fallback parseRequest builds, gets an error that carries its status.
                if (ResourceInfo.isInvalid(info)) {
                    Logger2.logInfo(decrypt_string.decrypt(new int[]{
                            31703, 149, 174, 247, 167, 182, 164, 164, 247, 190, 185, 161, 182, 187, 190, 179,
                            247, 180, 182, 187, 187, 237, 247
                    }) + info);
                    if (info != null) {
                        sendResult(
                                BridgeUtils.errorToString(
                                        new BridgeException(
                                                info.status,
                                                decrypt_string.decrypt(new int[]{
                                                        18739, 117, 82, 90, 95, 86, 87, 19, 71, 92, 19, 67, 82,
                                                        65, 64, 86, 19, 90, 93, 69, 92, 80, 82, 71, 90, 92,
                                                        93, 29
                                                })
                                        )
                                ),
                                info
                        );
                    }
                    return;
                }

                handleRequest(info);
            }
        });
    }

    /**
     * The default ignores info and runs name directly as script; WebViewBridge overrides this to
     * use the info's tag.
     */
    protected void respond(final String name, final ResourceInfo info) {
        executeScript(name);
    }

    /**
     * Executes client side script.
     */
    protected abstract void executeScript(final String name);

    /**
     * Releases resources associated with the bridge.
     */
    protected void release() {
        // Requires that attach has run, since defaultChannel is dereferenced without a check.
        defaultChannel.reset();
        for (RequestDispatcher channel : channels.values()) {
            channel.reset();
        }

        // Passing null removes every pending runnable and message, so queued invokeMethod tasks
        // and scripts posted by runOnMainThread never run.
        handler.removeCallbacksAndMessages(null);
        destroyed = true;
    }

    /**
     * Resolves the channel for info, runs the request and answers the page. It returns silently
     * when the bridge is destroyed or the URL is null. Error replies use code -4 for an unknown
     * channel and -2 when execute returns null. When execute throws, the reply carries the
     * exception's code, which is 0 unless it is a BridgeException.
     */
    protected final void handleRequest(final ResourceInfo info) {
        if (destroyed) {
            return;
        }
        final String url = getUrl();
        if (url == null) {
            return;
        }

        // For example, an extra of "" or one equal to namespace selects defaultChannel, while an
        // extra of "foo" selects channels.get("foo"), which is null unless that key is registered.
        final RequestDispatcher channel = findChannel(info.extra);
        if (channel == null) {
            Logger2.logWarning(decrypt_string.decrypt(new int[]{
                    989, 143, 184, 190, 184, 180, 171, 184, 185, 253, 190, 188, 177, 177, 253, 170, 180, 169,
                    181, 253, 168, 179, 182, 179, 178, 170, 179, 253, 179, 188, 176, 184, 174, 173, 188, 190,
                    184, 241, 253
            }) + info);
            if (stats != null) {
                stats.onError(getUrl(), info.id, 2);
            }
            final String message = decrypt_string.decrypt(new int[]{
                    12015, 161, 142, 130, 138, 156, 159, 142, 140, 138, 207
            }) + info.extra + decrypt_string.decrypt(new int[]{
                    46903, 23, 66, 89, 92, 89, 88, 64, 89, 25
            });
            sendResult(BridgeUtils.errorToString(new BridgeException(-4, message)), info);
            return;
        }

        // Built fresh on each call, so the channel gets the URL read at this moment.
        final CallContext context = new CallContext();
        context.url = url;
        context.context = this.context;
        context.channel = channel;

        try {
            final RequestDispatcher.Outcome outcome = channel.execute(info, context);
            if (outcome != null) {
                // An outcome that is not handled sends nothing back, yet still counts as a success
                // in stats.
                if (outcome.handled) {
                    sendResult(outcome.value, info);
                }
                if (stats != null) {
                    stats.onSuccess(getUrl(), info.id);
                }
            } else {
                Logger2.logWarning(decrypt_string.decrypt(new int[]{
                        9073, 35, 20, 18, 20, 24, 7, 20, 21, 81, 18, 16, 29, 29, 81, 19, 4, 5, 81, 31,
                        30, 5, 81, 3, 20, 22, 24, 2, 5, 20, 3, 20, 21, 93, 81
                }) + info);
                if (stats != null) {
                    stats.onError(getUrl(), info.id, 2);
                }
                sendResult(BridgeUtils.errorToString(new BridgeException(
                        -2, decrypt_string.decrypt(new int[]{
                        64480, 166, 149, 142, 131, 148, 137, 143, 142, 192
                }) + info.id + decrypt_string.decrypt(new int[]{
                        35925, 117, 60, 38, 117, 59, 58, 33, 117, 39, 48, 50, 60, 38, 33, 48, 39, 48, 49, 123
                })
                )), info);
            }
        } catch (final Exception e) {
            Logger2.logInfo(decrypt_string.decrypt(new int[]{
                    40578, 225, 227, 238, 238, 162, 228, 235, 236, 235, 241, 234, 231, 230, 162, 245, 235,
                    246, 234, 162, 231, 240, 240, 237, 240, 174, 162
            }) + info, e);
            // Any exception from execute becomes an error reply; errorToString keeps the code of a
            // BridgeException and uses 0 for anything else.
            sendResult(BridgeUtils.errorToString(e), info);
        }
    }

    /**
     * Order matters here. getContext runs first and may throw before any field is set. initialize
     * runs last, so subclass setup sees serializer, stats, namespace and defaultChannel already
     * assigned.
     */
    final void attach(BridgeBuilder builder, DomainRules rules) {
        this.context = getContext(builder);
        this.serializer = builder.serializer;
        this.stats = builder.stats;
        this.defaultChannel = new RequestDispatcher(builder, this, rules);
        this.namespace = builder.namespace;
        // Initialize.
        initialize(builder);
    }

    /**
     * Dispatches data to client side.
     *
     * @param name Event name.
     * @param data Associated data.
     */
    final <T> void dispatchEvent(final String name, final T data) {
        if (destroyed) {
            return;
        }

        // Data is serialized with the converter taken from the builder.
        final String json = serializer.toJson(data);
        Logger2.logInfo(
                decrypt_string.decrypt(new int[]{
                        27125, 166, 144, 155, 145, 156, 155, 146, 213, 159, 134, 213, 144, 131, 144, 155, 129
                        ,
                        207, 213
                }) + name);
        // The script is plain concatenation of a fixed prefix, the event name, a fixed middle, the
        // JSON and a fixed suffix, and it runs through executeScript.
        final String script = decrypt_string.decrypt(new int[]{
                38482, 41, 112, 13, 13, 63, 33, 53, 13, 38, 43, 34, 55, 112, 104, 112, 55, 36, 55, 60,
                38, 112, 126, 112, 13, 13, 55, 36, 55, 60, 38, 13, 59, 54, 112, 104, 112
        }) + name +
                decrypt_string.decrypt(new int[]{
                        11252, 214, 216, 214, 171, 171, 132, 149, 134, 149, 153, 135, 214, 206
                }) + json + decrypt_string.decrypt(new int[]{
                62264, 69
        });
        executeScript(script);
    }

    /**
     * Every reply passes through here. A reply for a record with an empty url is logged and
     * dropped, since the envelope needs that value.
     */
    final void sendResult(final String value, final ResourceInfo info) {
        if (destroyed) {
            return;
        }

        if (TextUtils.isEmpty(info.url)) {
            Logger2.logInfo(
                    decrypt_string.decrypt(new int[]{
                            16111, 173, 150, 207, 159, 142, 156, 156, 134, 129, 136, 207, 133, 156, 207,
                            140, 142, 131, 131, 141, 142, 140, 132, 207, 139, 154, 138, 207, 155, 128, 207, 138,
                            130, 159, 155, 150, 207, 140, 142, 131, 131, 141, 142, 140, 132, 213, 207
                    }) + value);
            return;
        }

        // The value is expected to start and end with fixed markers. A mismatch is handed to
        // Logger2.rethrowIfEnabled, and if that returns, sending continues.
        if (!value.startsWith(decrypt_string.decrypt(new int[]{
                62947, 152
        })) || !value.endsWith(decrypt_string.decrypt(new int[]{
                58028, 209
        }))) {
            Logger2.rethrowIfEnabled(
                    new IllegalArgumentException(
                            decrypt_string.decrypt(new int[]{
                                    48667, 82, 119, 119, 126, 124, 122, 119, 59, 120, 122, 119, 119, 121, 122, 120
                                    ,
                                    112, 59, 127, 122, 111, 122, 33, 59
                            }) + value));
        }
        Logger2.logInfo(decrypt_string.decrypt(new int[]{
                6970, 115, 84, 76, 85, 81, 83, 84, 93, 26, 80, 73, 26, 89, 91, 86, 86, 88, 91, 89, 81, 0,
                26
        }) + info.url);

        JSONObject result;
        try {
            // Text that cannot be parsed falls back to an empty object, so the envelope always has
            // a result field.
            result = new JSONObject(value);
        } catch (final Exception e) {
            result = new JSONObject();
        }
        // The envelope has three keys: a fixed type string, info.url and the parsed result.
        // respond then turns it into script.
        final String script = JsonObjectBuilder.create()
                .put(decrypt_string.decrypt(new int[]{
                                24883, 108, 108, 94, 64, 84, 108, 71, 74, 67, 86}),
                        decrypt_string.decrypt(new int[]{
                                27153, 114, 112, 125, 125, 115, 112, 114, 122
                        }))
                .put(
                        decrypt_string.decrypt(new int[]{
                                61371, 228, 228, 216, 218, 215, 215, 217, 218, 216, 208, 228,
                                210, 223
                        }),
                        info.url
                )
                .put(decrypt_string.decrypt(new int[]{
                                5781, 202, 202, 229, 244, 231, 244, 248, 230
                        }),
                        result
                ).toJsonString();
        respond(script, info);

    }

    /**
     * Returns null when the bridge is destroyed or the page URL is null; a null URL is reported
     * with stats code 3. Keys read with optString default to an empty string when absent. The two
     * keys read with getString throw JSONException when absent, which is logged, reported with
     * code 1 and answered by the fallback from ResourceInfo.create(id, -1).
     */
    private ResourceInfo parseRequest(final JSONObject object) {
        // Read before the destroyed check; the value under this key, converted below, is passed to
        // setId.
        String data_base = decrypt_string.decrypt(new int[]{
                1637, 21, 4, 23, 4, 8, 22
        });
        if (destroyed) {
            return null;
        }
        String id = object.optString(decrypt_string.decrypt(new int[]{
                32336, 15, 15, 51, 49, 60, 60, 50, 49, 51, 59, 15, 57, 52
        }));
        String data = object.optString(decrypt_string.decrypt(new int[]{
                46496, 198, 213, 206, 195
        }));
        String url = getUrl();
        if (url == null) {
            if (stats != null) {
                stats.onError(null, null, 3);
            }
            return null;
        }

        try {

            String name = object.getString(decrypt_string.decrypt(new int[]{
                    19059, 44, 44, 30, 0, 20, 44, 7, 10, 3, 22
            }));
            // Default used when the key is absent.
            String param = decrypt_string.decrypt(new int[]{
                    32923
            });
            try {
                // A JSONObject or another non-string value is stringified, and a string is taken
                // as is; if anything here throws, optString supplies the value instead.
                Object paramObj = object.opt(data_base);
                if (paramObj != null) {
                    if (paramObj instanceof JSONObject) {
                        param = String.valueOf((JSONObject) paramObj);
                    } else if (paramObj instanceof String) {
                        param = (String) paramObj;
                    } else {
                        param = String.valueOf(paramObj);
                    }
                }
            } catch (Throwable ignored) {
                param = object.optString(data_base);
            }
            String path = object.getString(decrypt_string.decrypt(new int[]{
                    18477, 103, 126, 126, 105, 102
            }));
            String extra = object.optString(decrypt_string.decrypt(new int[]{
                    29658, 180, 187, 183, 191, 169, 170, 187, 185, 191
            }));
            String tag = object.optString(decrypt_string.decrypt(new int[]{
                    254, 161, 161, 151, 152, 140, 159, 147, 155, 161, 139, 140, 146
            }));
            // Values go into the builder exactly as paired here; the optional ones may be empty
            // strings.
            return ResourceInfo.builder()
                    .setPath(path)
                    .setName(name)
                    .setUrl(data)
                    .setId(param)
                    .setSecret(id)
                    .setExtra(extra)
                    .setTag(tag)
                    .build();
        } catch (final JSONException e) {
            Logger2.logError(decrypt_string.decrypt(new int[]{
                    64719, 137, 174, 166, 163, 170, 171, 239, 187, 160, 239, 172, 189, 170, 174, 187, 170, 239,
                    172, 174, 163, 163, 225
            }), e);
            if (stats != null) {
                stats.onError(url, data, 1);
            }
        }

        return ResourceInfo.create(id, -1);
    }

    /**
     * An empty key, or one equal to namespace, selects defaultChannel; any other key is looked up
     * in channels and may yield null.
     */
    private RequestDispatcher findChannel(final String key) {
        return !TextUtils.equals(key, namespace) && !TextUtils.isEmpty(key) ?
                channels.get(key) :
                defaultChannel;
    }
}
