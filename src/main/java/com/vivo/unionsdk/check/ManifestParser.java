/*
 * Builds a ManifestData from an XML stream by walking it with a pull parser and sorting each start
 * element by its tag name into activity, component, meta-data and flag-off collections. Two locals
 * carry state from one element to the next: component holds the most recent entry created, and
 * intentFilter holds the most recent filter. Filter child elements attach to whichever of these
 * was created last, so the result depends on document order. A fixed token in names and data
 * values is replaced with the app's package name taken from the Context. Any exception ends the
 * walk early, and whatever was collected up to that point is still returned.
 */
package com.vivo.unionsdk.check;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Xml;

import com.common.decrypt_string;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class ManifestParser {
    /**
     * Reads the XML stream element by element into a ManifestData; returns null when the stream is null.
     * The stream is always closed.
     */
    public static ManifestData parse(Context context, InputStream in) {
        if (in == null) {
            return null;
        } else {
            // The result is created before the try, so the finally block and the return still hand
            // back a partly filled object when parsing throws.
            ManifestData data = new ManifestData();
            try {
                XmlPullParser pullParser = Xml.newPullParser();
                // The parser decodes the stream using the encoding name returned by
                // decrypt_string.decrypt.
                pullParser.setInput(in, decrypt_string.decrypt(new int[]{37532, 201, 200, 218, 177, 164}));
                // These two locals are the only parsing context. They are reassigned only at start
                // tags and are never reset at end tags, so a later child element still sees the
                // last component or filter even after its parent element has closed.
                ComponentEntry component = null;
                IntentFilter intentFilter = null;
                
                int customEvent;
                // In XmlPullParser, event 1 is END_DOCUMENT, so the loop stops at the end of the
                // input. customEvent keeps the current event for the switch.
                for(int eventType = pullParser.getEventType(); (customEvent = eventType) != 1; eventType = pullParser.next()) {
                    String key = pullParser.getName();
                    // Only case 2 (START_TAG) is handled. End tags, text and other events fall
                    // through without touching the data or the two context locals.
                    switch(customEvent) {
                        case 2:
                            ActivityEntry activityEntry;
                            if (decrypt_string.decrypt(new int[]{48025, 248, 250, 237, 240, 239, 240, 237, 224}).equals(key)) {
                                String name = pullParser.getAttributeValue((String)null, decrypt_string.decrypt(new int[]{47894, 120, 119, 123, 115}));
                                if (!TextUtils.isEmpty(name)) {
                                    // Occurrences of a fixed token in the name are replaced with
                                    // context.getPackageName(), so a name can be written relative
                                    // to the running package.
                                    name = name.replace(decrypt_string.decrypt(new int[]{18208, 96, 127, 80, 75, 71, 127, 96}), context.getPackageName());
                                }

                                activityEntry = new ActivityEntry(name);
                                component = activityEntry;
                                // The attribute goes through Helpers.stringToBoolean with true as
                                // the second argument. flagOff holds only when that call returns
                                // false.
                                boolean flagOff = !Helpers.stringToBoolean(pullParser.getAttributeValue((String)null, decrypt_string.decrypt(new int[]{52158, 215, 208, 221, 210, 203, 218, 219})), true);
                                if (flagOff) {
                                    // A flagged-off activity is stored separately, and the break
                                    // leaves the switch at once. Theme resolution below therefore
                                    // runs only for activities added through addActivity.
                                    data.addFlagOffActivity(activityEntry);
                                    break;
                                } else {
                                    data.addActivity(activityEntry);
                                }

                                // Resolves the resource referenced by the attribute (text after the last separator) to its id
                                int resourceId = 0;
                                String resourceRef = pullParser.getAttributeValue((String)null, decrypt_string.decrypt(new int[]{36507, 239, 243, 254, 246, 254}));
                                if (!TextUtils.isEmpty(resourceRef)) {
                                    // The text after the last separator is kept. If the separator
                                    // is absent, lastIndexOf gives -1, so the substring starts at
                                    // 0 and the whole value is used. If the separator is the last
                                    // character, the result is empty and no lookup is made.
                                    String residKey = resourceRef.substring(resourceRef.lastIndexOf(decrypt_string.decrypt(new int[]{17579, 132})) + 1, resourceRef.length());
                                    if (!TextUtils.isEmpty(residKey)) {
                                        Resources resources = context.getResources();
                                        // The name is looked up in the given resource type and
                                        // package, both passed as strings returned by
                                        // decrypt_string.decrypt.
                                        resourceId = resources.getIdentifier(residKey, decrypt_string.decrypt(new int[]{14100, 103, 96, 109, 120, 113}), decrypt_string.decrypt(new int[]{25744, 241, 254, 244, 226, 255, 249, 244}));
                                    }
                                }

                                activityEntry.setTheme(resourceId);
                            } else {
                                ComponentEntry entry;
                                if (decrypt_string.decrypt(new int[]{29393, 163, 180, 178, 180, 184, 167, 180, 163}).equals(key)) {
                                    String name = pullParser.getAttributeValue((String)null, decrypt_string.decrypt(new int[]{47894, 120, 119, 123, 115}));
                                    boolean flagOn = Helpers.stringToBoolean(pullParser.getAttributeValue((String)null, decrypt_string.decrypt(new int[]{52158, 215, 208, 221, 210, 203, 218, 219})), true);
                                    // This entry goes into ManifestData only when its flag is off.
                                    // Otherwise it serves only as the current component, so later
                                    // filter elements can attach to it.
                                    activityEntry = new ActivityEntry(name);
                                    if (!flagOn) {
                                        data.addFlagOffEntry(activityEntry);
                                    }

                                    component = activityEntry;
                                } else if (decrypt_string.decrypt(new int[]{4116, 103, 113, 102, 98, 125, 119, 113}).equals(key)) {
                                    // This entry is stored only when its flag is off. It still
                                    // becomes the current component either way.
                                    entry = new ComponentEntry(pullParser.getAttributeValue((String)null, decrypt_string.decrypt(new int[]{47894, 120, 119, 123, 115})));
                                    if (!Helpers.stringToBoolean(pullParser.getAttributeValue((String)null, decrypt_string.decrypt(new int[]{52158, 215, 208, 221, 210, 203, 218, 219})), true)) {
                                        data.addFlagOffComponent(entry);
                                    }

                                    component = entry;
                                } else if (decrypt_string.decrypt(new int[]{454, 175, 168, 178, 163, 168, 178, 235, 160, 175, 170, 178, 163, 180}).equals(key)) {
                                    // Each filter element starts a new IntentFilter. The filter is
                                    // attached to the current component through a cast to
                                    // ActivityEntry, and the following action, category and data
                                    // elements fill this newest filter.
                                    intentFilter = new IntentFilter();
                                    ((ActivityEntry)component).addFilter(intentFilter);
                                } else if (decrypt_string.decrypt(new int[]{26664, 73, 75, 92, 65, 71, 70}).equals(key)) {
                                    intentFilter.addAction(pullParser.getAttributeValue((String)null, decrypt_string.decrypt(new int[]{47894, 120, 119, 123, 115})));
                                } else if (decrypt_string.decrypt(new int[]{28188, 127, 125, 104, 121, 123, 115, 110, 101}).equals(key)) {
                                    intentFilter.addCategory(pullParser.getAttributeValue((String)null, decrypt_string.decrypt(new int[]{47894, 120, 119, 123, 115})));
                                } else if (decrypt_string.decrypt(new int[]{57088, 100, 97, 116, 97}).equals(key)) {
                                    String paramValue = pullParser.getAttributeValue((String)null, decrypt_string.decrypt(new int[]{63211, 152, 136, 131, 142, 134, 142}));
                                    if (!TextUtils.isEmpty(paramValue)) {
                                        paramValue = paramValue.replace(decrypt_string.decrypt(new int[]{18208, 96, 127, 80, 75, 71, 127, 96}), context.getPackageName());
                                        // A non-empty value, after package-token replacement, is
                                        // added as a data scheme on the current filter.
                                        intentFilter.addDataScheme(paramValue);
                                    }

                                    paramValue = pullParser.getAttributeValue((String)null, decrypt_string.decrypt(new int[]{4255, 247, 240, 236, 235}));
                                    if (!TextUtils.isEmpty(paramValue)) {
                                        // The authority is added with a null port.
                                        intentFilter.addDataAuthority(paramValue, (String)null);
                                    }

                                    paramValue = pullParser.getAttributeValue((String)null, decrypt_string.decrypt(new int[]{3998, 238, 255, 234, 246}));
                                    if (!TextUtils.isEmpty(paramValue)) {
                                        // Type 0 is PatternMatcher.PATTERN_LITERAL, so the path
                                        // must match exactly.
                                        intentFilter.addDataPath(paramValue, 0);
                                    }
                                } else if (decrypt_string.decrypt(new int[]{63870, 11, 13, 27, 13, 83, 14, 27, 12, 19, 23, 13, 13, 23, 17, 16}).equals(key)) {
                                    // Unlike the flag-checked branches above, this component is
                                    // always added to the data.
                                    entry = new ComponentEntry(pullParser.getAttributeValue((String)null, decrypt_string.decrypt(new int[]{47894, 120, 119, 123, 115})));
                                    component = entry;
                                    data.addComponent(entry);
                                } else if (decrypt_string.decrypt(new int[]{5057, 172, 164, 181, 160, 236, 165, 160, 181, 160}).equals(key)) {
                                    // key is reused here to hold the entry's name attribute
                                    // instead of the tag name.
                                    key = pullParser.getAttributeValue((String)null, decrypt_string.decrypt(new int[]{47894, 120, 119, 123, 115}));
                                    String value = pullParser.getAttributeValue((String)null, decrypt_string.decrypt(new int[]{51091, 229, 242, 255, 230, 246}));
                                    // When the name equals this one fixed string, the declared
                                    // value is ignored and replaced by another fixed string.
                                    if (decrypt_string.decrypt(new int[]{29646, 184, 167, 184, 161, 145, 187, 160, 167, 161, 160, 145, 189, 170, 165}).equals(key)) {
                                        value = decrypt_string.decrypt(new int[]{7958, 34, 56, 46, 56, 33, 56, 38});
                                    }

                                    MetaDataEntry metaDataEntry = new MetaDataEntry(key, value);
                                    // The meta-data entry also becomes the current component.
                                    component = metaDataEntry;
                                    data.addMetaData(metaDataEntry);
                                } else if (decrypt_string.decrypt(new int[]{6613, 177, 167, 180, 162, 180, 183, 185, 176}).equals(key)) {
                                    if (!Helpers.stringToBoolean(pullParser.getAttributeValue((String)null, decrypt_string.decrypt(new int[]{52158, 215, 208, 221, 210, 203, 218, 219})), true)) {
                                        data.addFlagOffName(pullParser.getAttributeValue((String)null, decrypt_string.decrypt(new int[]{47894, 120, 119, 123, 115})));
                                    }
                                } else if (decrypt_string.decrypt(new int[]{24251, 215, 218, 194, 212, 206, 207}).equals(key)) {
                                    if (!Helpers.stringToBoolean(pullParser.getAttributeValue((String)null, decrypt_string.decrypt(new int[]{52158, 215, 208, 221, 210, 203, 218, 219})), true)) {
                                        data.addFlagOffElementName(pullParser.getAttributeValue((String)null, decrypt_string.decrypt(new int[]{47894, 120, 119, 123, 115})));
                                    }
                                } else if (decrypt_string.decrypt(new int[]{14100, 103, 96, 109, 120, 113}).equals(key) && !Helpers.stringToBoolean(pullParser.getAttributeValue((String)null, decrypt_string.decrypt(new int[]{52158, 215, 208, 221, 210, 203, 218, 219})), true)) {
                                    data.addFlagOffItemName(pullParser.getAttributeValue((String)null, decrypt_string.decrypt(new int[]{47894, 120, 119, 123, 115})));
                                }
                            }
                    }
                }
            } catch (Exception exception) {
                // The failure is logged at debug level with the exception. Elements read before
                // the failure remain in data, and the rest of the stream is skipped.
                LOG.d(decrypt_string.decrypt(new int[]{53234, 170, 159, 158, 162, 147, 128, 129, 151, 128}), decrypt_string.decrypt(new int[]{63388, 200, 238, 253, 255, 249, 196, 241, 240, 204, 253, 238, 239, 249, 238, 200, 253, 239, 247, 188, 249, 228, 255, 249, 236, 232, 245, 243, 242, 166}), exception);
            } finally {
                if (in != null) {
                    try {
                        // Closing happens in finally, whether parsing ends normally or by
                        // exception. An IOException from close is ignored, so it cannot replace
                        // the result.
                        in.close();
                    } catch (IOException ignored) {
                    }
                }

            }

            // Once the stream is non-null, the method returns data even after a parse failure.
            // null is returned only for a null stream.
            return data;
        }
    }
}
