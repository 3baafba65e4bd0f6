/*
 * Looks inside a response object for an entity object, reads its name, and scans its data array
 * for an element whose type field equals a fixed format string, ignoring case. The result carries
 * a found flag and the entity name. The name falls back to a default when the entity object or its
 * name field is missing. An exception during the scan is logged and yields a not-found result with
 * whatever name had been read so far.
 */
package com.welsavel.ignite.authenticator.parsers;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.entities.EntityResult;
import com.welsavel.ignite.authenticator.logger.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This EntityJsonParser class is responsible for parsing within the JSON data from
 * API response.
 */

public final class EntityJsonParser
{

    public static EntityResult parseEntity (JSONObject parentObject)
    {
        String typeKey = decrypt_string.decrypt (new int[] {33735, 179, 190, 183, 162});
        String dataKey = decrypt_string.decrypt (new int[] {29394, 180, 183, 179, 166, 167, 160, 183, 161});
        String entityKey = decrypt_string.decrypt (new int[] {59527, 227, 230, 243, 230});
        String tokenEntityDefaultValue = decrypt_string.decrypt (new int[] {33343});

        // keeps the default until the entity object has been read
        String jsonEntityName = tokenEntityDefaultValue;

        try
        {
            // has() followed by optJSONObject means a key holding a non-object value gives null,
            // so parsing ends as not found instead of throwing.
            if (parentObject.has (entityKey))
            {
                JSONObject jsonEntity = parentObject.optJSONObject (entityKey);
                if (jsonEntity != null)
                {
                    String nameKey = decrypt_string.decrypt (new int[] {22227, 186, 180, 189, 186, 167, 182, 133, 182,
                            161, 160, 186, 188, 189});
                    // A missing name field leaves the default value.
                    jsonEntityName = jsonEntity.optString (nameKey,
                            tokenEntityDefaultValue);
                    if (jsonEntity.has (dataKey))
                    {
                        JSONArray jsonArray = jsonEntity.optJSONArray (dataKey);
                        if (jsonArray != null)
                        {
                            // Scans from the last element down to index 0. Any match gives the
                            // same result, so the direction does not change the outcome. An empty
                            // array gives i = -1, and the loop is skipped.
                            int i = jsonArray.length () - 1;
                            while (i >= 0)
                            {
                                // Elements that are not objects give null and are skipped.
                                JSONObject object = jsonArray.optJSONObject (i);
                                if (object != null && object.has (typeKey))
                                {
                                    String defaultFormat = decrypt_string.decrypt (new int[] {42123, 204, 206, 223,
                                            212, 219, 217, 196, 219, 206, 217, 223, 210});
                                    // Example: for three elements where only index 1 has the
                                    // matching type, index 2 fails here, index 1 matches, and the
                                    // method returns true without reaching index 0.
                                    if (defaultFormat.equalsIgnoreCase (object.optString (typeKey,
                                            tokenEntityDefaultValue)))
                                    {
                                        return new EntityResult (true, jsonEntityName);
                                    }
                                }
                                // The decrement sits at the end of the loop body so non-matching
                                // and skipped elements still advance the scan.
                                i--;
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            Logger2.error (decrypt_string.decrypt (new int[] {33356, 5, 43, 34, 37, 56, 41, 26, 41, 62, 63, 37, 35,
                            34, 28, 45, 62, 63, 41, 62, 118, 108, 41, 52, 47, 41, 60, 56, 37, 35, 34, 108, 35, 34, 108,
                            60, 45, 62, 63, 41, 118, 108, 105, 63}),
                    new Object[] {e.getMessage ()});
        }
        // Reached when there is no entity, no data array or no matching element, and after a
        // caught exception.
        return new EntityResult (false, jsonEntityName);
    }
}
