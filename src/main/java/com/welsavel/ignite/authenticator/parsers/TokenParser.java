/*
 * Turns a raw response string into a ParsedToken. It parses the string as JSON, takes a nested
 * object under a fixed key, and checks that the object's type field names the expected entity,
 * ignoring case. On a match, the token value and expiry are read from that object, each with a
 * fallback. Every other outcome returns the invalid token with expiry -1: empty input, a missing
 * or non-matching object, or a JSON error. A caught exception is also reported as a parse-error
 * event.
 */
package com.welsavel.ignite.authenticator.parsers;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.ParsedToken;
import com.welsavel.ignite.authenticator.events.EventDispatcher;
import com.welsavel.ignite.authenticator.events.EventType;
import com.welsavel.ignite.authenticator.logger.Logger2;

import org.json.JSONObject;

/**
 * Parser utility which parse API response received as string into JSON and transforms it into
 * {@link ParsedToken} instance
 */

public final class TokenParser
{

    public static ParsedToken parseToken (final String json)
    {
        // True for null as well as "", so null input never reaches the JSONObject constructor.
        final boolean empty = TextUtils.isEmpty (json);
        final String TAG = decrypt_string.decrypt (new int[] {53602, 45, 12, 7, 38, 54, 50, 3, 16, 17, 7, 16});
        final String invalidToken = decrypt_string.decrypt (new int[] {56640});

        if (empty)
        {
            Logger2.error (decrypt_string.decrypt (new int[] {21141, 176, 230, 181, 175, 181, 240, 248, 229, 225, 236,
                            181, 250, 251, 240, 181, 241, 225}),
                    new Object[] {TAG});
            return new ParsedToken (TokenParser.INVALID_EXPIRY, invalidToken);
        }

        try
        {
            // Malformed input throws JSONException here, which lands in the catch below.
            final JSONObject jsonObject = new JSONObject (json);

            final String keyFieldObj = decrypt_string.decrypt (new int[] {25303, 179, 182, 163, 182});

            final JSONObject fieldJsonObject = jsonObject.optJSONObject (keyFieldObj);

            if (fieldJsonObject != null)
            {
                final String tokenEntityName = decrypt_string.decrypt (new int[] {63531, 68, 69, 78, 79, 95, 66, 79});
                final String keyTypeObj = decrypt_string.decrypt (new int[] {39956, 100, 102, 123, 100, 113, 102, 96,
                        109, 90, 117, 121, 113});
                // Compared from the constant side, with the invalid token as default, so a missing
                // type field simply fails the match.
                if (tokenEntityName
                        .equalsIgnoreCase (fieldJsonObject
                                .optString (keyTypeObj, invalidToken)))
                {
                    final String keyValueObj = decrypt_string.decrypt (new int[] {40741, 85, 87, 74, 85, 64, 87, 81,
                            92, 115, 68, 73, 80, 64});
                    // A matching object without a value field still returns, carrying the invalid
                    // token string.
                    final String token = fieldJsonObject.optString (keyValueObj, invalidToken);

                    final String keyExpiryObj = decrypt_string.decrypt (new int[] {17062, 212, 195, 192, 212, 195, 213,
                            206, 242, 207, 203, 195});
                    // Falls back to INVALID_EXPIRY when the field is absent or cannot be read as a
                    // number.
                    final long expiry = fieldJsonObject.optLong (keyExpiryObj, TokenParser.INVALID_EXPIRY);

                    return new ParsedToken (expiry, token);
                }
            }
        }
        catch (Exception e)
        {
            // Only exceptions report an event; a non-matching type returns the same invalid result
            // without one.
            EventDispatcher.reportException (EventType.ONE_DT_PARSE_ERROR, e);

            Logger2.error (decrypt_string.decrypt (new int[] {56012, 233, 191, 236, 246, 236, 170, 173, 165, 160, 169,
                            168, 236, 188, 173, 190, 191, 169, 236, 163, 162, 169, 236, 168, 184}),
                    new Object[] {TAG});
        }
        return new ParsedToken (TokenParser.INVALID_EXPIRY, invalidToken);
    }

    /**
     * Sentinel expiry paired with the invalid token string in every fallback result.
     */
    private static final long INVALID_EXPIRY = -1;
}
