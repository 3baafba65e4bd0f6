/*
 * Works out the width and height that a dynamic ad widget will need, from its type, its value and
 * a JSON attribution string, and returns them as FlexMeasurer.MeasuredSize values. calculateSize
 * picks a path by widget type. Under the dynamic-replace flag some types are sized zero. Many
 * types measure a substitute, prefixed or formatted text through parseSize. The remaining types
 * get an arithmetic estimate built from character count, per-character size, spacing, scale and a
 * maximum width. parseSize and parseSizeInfo take the text size from the attribution through
 * readDoubleField and measure real text with a temporary TextView in measureTextRaw, which
 * measureTextPx then converts with DisplayUtils.pxToDp.
 */
package com.bytedance.sdk.component.adexpress.dynamic.json;

import android.text.TextUtils;
import android.widget.TextView;

import com.bytedance.sdk.component.adexpress.FeatureFlags;
import com.bytedance.sdk.component.adexpress.dynamic.attributes.DynamicAdConfig;
import com.bytedance.sdk.component.adexpress.dynamic.attributes.LayoutNode2;
import com.bytedance.sdk.component.adexpress.render.ExpressAdModel;
import com.bytedance.sdk.component.adexpress.util.DisplayUtils;
import com.bytedance.sdk.component.adexpress.util.StringChecker;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.ResourceStringUtils;
import com.common.decrypt_string;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers, so callers share no per-instance state. Every sizing path ends in a
 * FlexMeasurer.MeasuredSize whose two float fields carry the result.
 */
public class SizeCalculator {

    /**
     * Four type names, decoded once when the class loads. A type in this set bypasses the whole
     * text-measuring branch of calculateSize and ends at the square-or-10x10 fallback at the
     * bottom. The set is wrapped unmodifiable, so this shared static cannot be altered through it.
     */
    private static final Set<String> skipTypes = Collections.unmodifiableSet(new HashSet<String>(
            Arrays.asList(decrypt_string.decrypt(new int[]{
                    15884,
                    104,
                    101,
                    127,
                    96,
                    101,
                    103,
                    105
            }), decrypt_string.decrypt(new int[]{
                    45293,
                    142,
                    129,
                    130,
                    158,
                    136
            }), decrypt_string.decrypt(new int[]{
                    3041,
                    130,
                    141,
                    142,
                    146,
                    132,
                    204,
                    135,
                    136,
                    141,
                    141
            }), decrypt_string.decrypt(new int[]{
                    14475,
                    252,
                    238,
                    233,
                    253,
                    226,
                    238,
                    252,
                    166,
                    232,
                    231,
                    228,
                    248,
                    238
            }))));
    /**
     * Static and shared across all callers. getCachedText returns it as it is, and hasCachedText
     * treats null and empty alike.
     */
    private static String cachedText;
    /**
     * Returns one widget's size by testing type in a fixed order, and the first match returns.
     * First, the dynamic-replace zeroing of numeric types runs. Next, a value that starts with a
     * decoded prefix, or a type in skipTypes, skips every text branch. Last, the text branch tries
     * each type in turn. widgetValue must not be null, because startsWith and length are called on
     * it. attribution is expected to be a JSON object string. If it does not parse, the
     * JSON-driven paths return the untouched measuredSize or the empty result of parseSizeInfo.
     */
    public static FlexMeasurer.MeasuredSize calculateSize(String widgetValue, String type, String attribution,
                                                       boolean isVertical, boolean isReverse, int ewrapCount,
                                                       LayoutNode2 layoutNode,
                                                       double containerHeight, int ewrap,
                                                       double scale, String showShortcutContent,
                                                       ExpressAdModel expressAdModel) {
        // Event data from the ad model is read once, up front. widgetEvent drives the
        // event-specific branches and one exclusion in the estimate gate below. widgetEventWidth
        // is subtracted from the container height in the event branch.
        String widgetEvent = expressAdModel.getWidgetEvent();
        int widgetEventWidth = expressAdModel.getWidgetEventWidth();
        // This local is used only by the first zeroing test. Every later branch calls
        // FeatureFlags.isDynamicReplace() again.
        boolean isDynamicReplace = FeatureFlags.isDynamicReplace();
        // Type names used in more than one place are decoded into locals once. widgetTypeDecimal,
        // numberType and scoreType are each checked in the zeroing test just below and again in
        // their own branches further down.
        String widgetTypeDecimal = decrypt_string.decrypt(new int[]{
                31595,
                24,
                8,
                4,
                25,
                14,
                70,
                8,
                4,
                30,
                5,
                31,
                70,
                31,
                18,
                27,
                14,
                70,
                89
        });
        String numberType = decrypt_string.decrypt(new int[]{
                6638,
                157,
                141,
                129,
                156,
                139,
                195,
                141,
                129,
                155,
                128,
                154
        });
        String scoreType = decrypt_string.decrypt(new int[]{
                59361,
                149,
                132,
                153,
                149,
                190,
                146,
                149,
                128,
                147
        });
        // Under dynamic replace these four numeric-style types are sized 0x0 unless ewrap is 4.
        // With ewrap equal to 4 they reach their own branches, where a negative number or an
        // out-of-range scale can still zero them.
        if (isDynamicReplace && ewrap != 4 && (TextUtils.equals(type, scoreType) || TextUtils.equals(type, numberType) || TextUtils.equals(type, decrypt_string.decrypt(new int[]{
                9373,
                238,
                254,
                242,
                239,
                248,
                176,
                254,
                242,
                232,
                243,
                233,
                176,
                233,
                228,
                237,
                248,
                176,
                172
        })) || TextUtils.equals(type, widgetTypeDecimal))) {
            return new FlexMeasurer.MeasuredSize(0, 0);
        }
        // Shared result for the paths that set fields directly, instead of returning a new size
        // from parseSize.
        FlexMeasurer.MeasuredSize measuredSize = new FlexMeasurer.MeasuredSize();
        // Key of the per-character base size in the attribution JSON. Both the estimate block and
        // the square fallback at the end read it.
        String sizeKey = decrypt_string.decrypt(new int[]{
                59469,
                43,
                34,
                35,
                57,
                30,
                36,
                55,
                40
        });

        // Main text branch. It is entered only when widgetValue lacks the decoded prefix and type
        // is not in skipTypes. Every path inside it returns, so the code after this block handles
        // only those two skipped cases.
        if (!widgetValue.startsWith(decrypt_string.decrypt(new int[]{
                14377,
                21,
                90,
                95,
                78
        })) && !skipTypes.contains(type)) {
            // For this type the value may carry segments separated by a marker. Its branch always
            // returns, so it never reaches the arithmetic estimate.
            boolean isSplitType = decrypt_string.decrypt(new int[]{
                    17464,
                    84,
                    87,
                    95,
                    87
            }).equals(type);
            // One-character default. It is handed to resolveSize, and it is also the last-resort
            // value for the empty-value locale lookup further down.
            String fallbackText = decrypt_string.decrypt(new int[]{
                    55304
            });
            // Outside dynamic replace, a value containing the marker, or any shortcut content, is
            // measured as text. Everything else gets a fixed placeholder size.
            if (isSplitType) {
                // && binds tighter than ||, so this reads: not dynamic replace, and either the
                // value is non-empty and contains the marker, or shortcut content exists. When
                // shortcut content is present, the marker check does not matter.
                if (!FeatureFlags.isDynamicReplace() && (!TextUtils.isEmpty(widgetValue) && widgetValue.contains(decrypt_string.decrypt(new int[]{
                        55063,
                        118,
                        115,
                        111,
                        45
                })) || !TextUtils.isEmpty(showShortcutContent))) {
                    // Shortcut content takes precedence over the value's own content. fallbackText
                    // is passed on only when that content is empty, and resolveSize replaces it
                    // with the value's second segment only if it is empty.
                    if (!TextUtils.isEmpty(showShortcutContent)) {
                        return resolveSize(measuredSize, widgetValue, attribution, showShortcutContent);
                    }
                    return resolveSize(measuredSize, widgetValue, attribution, fallbackText);
                }
                // Placeholder size: width 10 when the value equals one decoded literal, otherwise
                // 20, with height 10. For example, any other value starts at 20x10 before the
                // dynamic-replace adjustment.
                measuredSize.width = decrypt_string.decrypt(new int[]{
                        49216,
                        53,
                        46,
                        41,
                        47,
                        46
                }).equals(widgetValue) ? 10 : 20;
                measuredSize.height = 10;

                // Under dynamic replace the placeholder height is replaced. If type concatenated
                // with value contains a decoded token, a resource string is measured instead.
                // Otherwise the height becomes the attribution's text size from readDoubleField,
                // while the width keeps its 10 or 20.
                if (FeatureFlags.isDynamicReplace()) {
                    String widgetDisplay = type + widgetValue;
                    double defaultSize = readDoubleField(attribution);
                    if (widgetDisplay.contains(decrypt_string.decrypt(new int[]{
                            20003,
                            79,
                            76,
                            68,
                            76,
                            66,
                            71
                    }))) {
                        // The measured resource text replaces the placeholder completely, width
                        // included, and does not use widgetValue.
                        return parseSize(ResourceStringUtils.getString(FeatureFlags.getContext(), decrypt_string.decrypt(new int[]{
                                        60162,
                                        118,
                                        118,
                                        93,
                                        110,
                                        109,
                                        101,
                                        109,
                                        93,
                                        103,
                                        108
                                })),
                                attribution);
                    } else {
                        measuredSize.height = (float) defaultSize;
                    }
                }
                return measuredSize;
            }
            // Types that get a localized resource string prepended to their value. Both are
            // excluded from the estimate gate further down, so the prefixed text falls through to
            // the final parseSize call and is measured as real text.
            String firstPrefixedType = decrypt_string.decrypt(new int[]{
                    10906,
                    254,
                    255,
                    236,
                    255,
                    246,
                    245,
                    234,
                    247,
                    255,
                    244,
                    238,
                    183,
                    244,
                    251,
                    247,
                    255
            });
            // The prefix comes from a string resource looked up through the FeatureFlags context.
            // Reassigning widgetValue is what makes the final parseSize measure the combined text.
            if (firstPrefixedType.equals(type)) {
                widgetValue = ResourceStringUtils.getString(FeatureFlags.getContext(), decrypt_string.decrypt(new int[]{
                        41720,
                        140,
                        140,
                        167,
                        140,
                        157,
                        128,
                        140,
                        167,
                        136,
                        138,
                        145,
                        142,
                        153,
                        155,
                        129,
                        167,
                        156,
                        157,
                        142,
                        157,
                        148,
                        151,
                        136,
                        149,
                        157,
                        150,
                        140
                })) + widgetValue;
            }
            String secondPrefixedType = decrypt_string.decrypt(new int[]{
                    28629,
                    180,
                    165,
                    165,
                    248,
                    163,
                    176,
                    167,
                    166,
                    188,
                    186,
                    187
            });
            // The same scheme as above, with a different resource string for the second prefixed
            // type.
            if (secondPrefixedType.equals(type)) {
                widgetValue = ResourceStringUtils.getString(FeatureFlags.getContext(), decrypt_string.decrypt(new int[]{
                        975,
                        187,
                        187,
                        144,
                        187,
                        170,
                        183,
                        187,
                        144,
                        191,
                        189,
                        166,
                        185,
                        174,
                        172,
                        182,
                        144,
                        174,
                        191,
                        191,
                        144,
                        185,
                        170,
                        189,
                        188,
                        166,
                        160,
                        161
                }))
                        + widgetValue;
            }
            // Number branch. A value that does not parse as an int counts as 0, so an empty or
            // non-numeric value still produces a measurable label.
            if (numberType.equals(type)) {
                int number = 0;
                try {
                    number = Integer.parseInt(widgetValue);
                } catch (NumberFormatException ignore) {
                }
                // A negative count is zeroed only under dynamic replace. Without the flag it is
                // formatted and measured like any other number.
                if (FeatureFlags.isDynamicReplace() && number < 0) {
                    return new FlexMeasurer.MeasuredSize(0, 0);
                }
                // The measured text is a decoded prefix, then the resource format filled with the
                // number, then a decoded suffix. parseSize measures that whole string at the
                // attribution's text size.
                return parseSize(decrypt_string.decrypt(new int[]{
                                38378,
                                194
                        }) + String.format(ResourceStringUtils.getString(FeatureFlags.getContext(), decrypt_string.decrypt(new int[]{
                        18284,
                        24,
                        24,
                        51,
                        15,
                        3,
                        1,
                        1,
                        9,
                        2,
                        24,
                        51,
                        2,
                        25,
                        1
                })), number) +
                        decrypt_string.decrypt(new int[]{
                                20728,
                                209
                        }),
                        attribution);
            } else if (widgetTypeDecimal.equals(type)) {
                // Parses the value the same way as the number branch, with 0 on failure and a
                // negative value zeroed under dynamic replace.
                int number = 0;
                try {
                    number = Integer.parseInt(widgetValue);
                } catch (NumberFormatException ignore) {
                }
                if ((FeatureFlags.isDynamicReplace()) && number < 0) {
                    return new FlexMeasurer.MeasuredSize(0, 0);
                }
                // The number is formatted with a decoded DecimalFormat pattern. That formatted
                // text is then used as the format string for String.format with the number. The
                // result is wrapped in the same prefix and suffix arrays that the number branch
                // uses.
                DecimalFormat decimalFormat = new DecimalFormat(decrypt_string.decrypt(new int[]{
                        25725,
                        94,
                        94,
                        94,
                        81,
                        94,
                        94,
                        94,
                        81,
                        94,
                        94,
                        94
                }));
                String format = decimalFormat.format(number);
                return parseSize(
                        decrypt_string.decrypt(new int[]{
                                38378,
                                194
                        }) + String.format(format, number) + decrypt_string.decrypt(new int[]{
                                20728,
                                209
                        }),
                        attribution);
            } else if (decrypt_string.decrypt(new int[]{
                    20986,
                    156,
                    159,
                    159,
                    158,
                    152,
                    155,
                    153,
                    145,
                    215,
                    158,
                    147,
                    137,
                    150,
                    147,
                    145,
                    159
            }).equals(type)) {
                // With dynamic replace this type becomes a square whose side is the attribution's
                // text size, so a size field of 14 gives 14x14. Without the flag, a resource
                // string is measured instead.
                if (FeatureFlags.isDynamicReplace()) {
                    FlexMeasurer.MeasuredSize sizeInfo = new FlexMeasurer.MeasuredSize();
                    double defaultSizeMina = readDoubleField(attribution);
                    sizeInfo.width = sizeInfo.height = (float) defaultSizeMina;
                    return sizeInfo;
                }
                return parseSize(ResourceStringUtils.getString(FeatureFlags.getContext(), decrypt_string.decrypt(new int[]{
                                62250,
                                94,
                                94,
                                117,
                                88,
                                79,
                                93,
                                75,
                                88,
                                78,
                                117,
                                76,
                                79,
                                79,
                                78,
                                72,
                                75,
                                73,
                                65
                        }))
                        , attribution);
            } else if (decrypt_string.decrypt(new int[]{
                    32809,
                    90,
                    66,
                    64,
                    89,
                    4,
                    94,
                    64,
                    93,
                    65,
                    4,
                    93,
                    64,
                    68,
                    76,
                    4,
                    74,
                    70,
                    92,
                    71,
                    93,
                    77,
                    70,
                    94,
                    71
            }).equals(type) || TextUtils.equals(decrypt_string.decrypt(new int[]{
                    64084,
                    39,
                    63,
                    61,
                    36,
                    121,
                    35,
                    61,
                    32,
                    60,
                    121,
                    55,
                    59,
                    33,
                    58,
                    32,
                    48,
                    59,
                    35,
                    58,
                    39,
                    121,
                    34,
                    61,
                    48,
                    49,
                    59,
                    121,
                    55,
                    59,
                    33,
                    58,
                    32,
                    48,
                    59,
                    35,
                    58
            }), type)) {
                // The event path applies only when the ad model has an event and StringChecker
                // accepts its value. Otherwise the plain container-height test further down
                // chooses the text.
                if (expressAdModel.hasWidgetEvent() && StringChecker.isSpecialValueSupported(widgetEvent)) {
                    String formatKey = decrypt_string.decrypt(new int[]{
                            27644,
                            136,
                            136,
                            163,
                            142,
                            153,
                            139,
                            157,
                            142,
                            152,
                            163,
                            154,
                            137,
                            144,
                            144,
                            163,
                            143,
                            151,
                            149,
                            140
                    });
                    // Adding 0.5 before the int cast rounds containerHeight half-up, and then the
                    // room left after widgetEventWidth is checked. Example: a height of 24.6
                    // rounds to 25, and a width of 18 leaves 7, which is below 10, so the short
                    // text is measured.
                    if ((int) (containerHeight + 0.5) - widgetEventWidth < 10) {
                        // Short variants. Dynamic replace measures a fixed decoded string.
                        // Otherwise the resource format keyed by formatKey is filled with a short
                        // decoded argument.
                        if (FeatureFlags.isDynamicReplace()) {
                            return parseSize(decrypt_string.decrypt(new int[]{
                                    14368,
                                    16,
                                    83
                            }), attribution);
                        }
                        return parseSize(String.format(ResourceStringUtils.getString(FeatureFlags.getContext(), formatKey),
                                decrypt_string.decrypt(new int[]{
                                        29516,
                                        124
                                })), attribution);
                    }
                    // Enough room, so the longer variant is used. It is again a fixed string under
                    // dynamic replace, or otherwise the same resource format filled with a longer
                    // argument.
                    if (FeatureFlags.isDynamicReplace()) {
                        return parseSize(decrypt_string.decrypt(new int[]{
                                12863,
                                15,
                                15,
                                76
                        }), attribution);
                    }
                    return parseSize(String.format(ResourceStringUtils.getString(FeatureFlags.getContext(), formatKey),
                            decrypt_string.decrypt(new int[]{
                                    60703,
                                    47,
                                    47
                            })), attribution);
                }
                // Without usable event data, a container shorter than 10 picks the short string,
                // and 10 or more picks the longer one. This test uses the raw height, not the
                // rounded one.
                if (containerHeight < 10.0) {
                    return parseSize(decrypt_string.decrypt(new int[]{
                            629,
                            69,
                            38
                    }), attribution);
                }
                return parseSize(decrypt_string.decrypt(new int[]{
                        12785,
                        193,
                        193,
                        162
                }), attribution);
            } else if (TextUtils.equals(
                    decrypt_string.decrypt(new int[]{
                            39114,
                            185,
                            161,
                            163,
                            186,
                            231,
                            189,
                            163,
                            190,
                            162,
                            231,
                            169,
                            165,
                            191,
                            164,
                            190,
                            174,
                            165,
                            189,
                            164,
                            185,
                            231,
                            185,
                            161,
                            163,
                            186,
                            231,
                            168,
                            190,
                            164
                    }),

                    type

            )) {
                // The text is a decoded prefix followed by a resource string. The same prefix and
                // resource are measured again by the branch below that turns its result into a
                // square.
                return parseSize(decrypt_string.decrypt(new int[]{
                                24359,
                                91,
                                7
                        }) + ResourceStringUtils.getString(FeatureFlags.getContext(), decrypt_string.decrypt(new int[]{
                                47538,
                                198,
                                198,
                                237,
                                192,
                                215,
                                197,
                                211,
                                192,
                                214,
                                237,
                                193,
                                209,
                                192,
                                215,
                                215,
                                220,
                                237,
                                193,
                                217,
                                219,
                                194,
                                237,
                                198,
                                202
                        }))
                        , attribution);
            } else if (TextUtils.equals(decrypt_string.decrypt(new int[]{
                    48366,
                    157,
                    133,
                    135,
                    158,
                    195,
                    153,
                    135,
                    154,
                    134,
                    195,
                    141,
                    129,
                    155,
                    128,
                    154,
                    138,
                    129,
                    153,
                    128,
                    157,
                    195,
                    157,
                    133,
                    135,
                    158,
                    195,
                    141,
                    129,
                    155,
                    128,
                    154,
                    138,
                    129,
                    153,
                    128
            }), type)) {
                // The same prefix as above, followed by a resource format filled with the same
                // argument that the event branch uses for its longer variant.
                return parseSize(decrypt_string.decrypt(new int[]{
                                24359,
                                91,
                                7
                        }) + String.format(ResourceStringUtils.getString(FeatureFlags.getContext(), decrypt_string.decrypt(new int[]{
                                        24202,
                                        254,
                                        254,
                                        213,
                                        248,
                                        239,
                                        253,
                                        235,
                                        248,
                                        238,
                                        213,
                                        236,
                                        255,
                                        230,
                                        230,
                                        213,
                                        249,
                                        225,
                                        227,
                                        250,
                                        213,
                                        233,
                                        229,
                                        255,
                                        228,
                                        254,
                                        213,
                                        238,
                                        229,
                                        253,
                                        228
                                })),
                        decrypt_string.decrypt(new int[]{
                                60703,
                                47,
                                47
                        })), attribution);
            } else if (decrypt_string.decrypt(new int[]{
                    33052,
                    111,
                    119,
                    117,
                    108,
                    49,
                    107,
                    117,
                    104,
                    116,
                    49,
                    104,
                    117,
                    113,
                    121,
                    49,
                    111,
                    119,
                    117,
                    108,
                    49,
                    126,
                    104,
                    114
            }).equals(type)) {
                // Measures the same prefix-plus-resource text as two branches above. Under dynamic
                // replace it then reshapes the result into a square.
                FlexMeasurer.MeasuredSize sizeInfo = parseSize(decrypt_string.decrypt(new int[]{
                                24359,
                                91,
                                7
                        }) + ResourceStringUtils.getString(FeatureFlags.getContext(), decrypt_string.decrypt(new int[]{
                                47538,
                                198,
                                198,
                                237,
                                192,
                                215,
                                197,
                                211,
                                192,
                                214,
                                237,
                                193,
                                209,
                                192,
                                215,
                                215,
                                220,
                                237,
                                193,
                                217,
                                219,
                                194,
                                237,
                                198,
                                202
                        }))
                        , attribution);
                if (FeatureFlags.isDynamicReplace()) {
                    try {
                        // Height is multiplied by the attribution's scale field and divided by
                        // 1.2, the line-height factor used by the estimate below. Example: a
                        // height of 24 with a scale of 1.5 gives 30. Invalid JSON keeps the
                        // unscaled height. A missing field makes optDouble return NaN without
                        // throwing.
                        JSONObject attrObj = new JSONObject(attribution);
                        double scaleValue = attrObj.optDouble(decrypt_string.decrypt(new int[]{
                                25244,
                                240,
                                245,
                                242,
                                249,
                                212,
                                249,
                                245,
                                251,
                                244,
                                232
                        }));
                        sizeInfo.height = (float) (sizeInfo.height * scaleValue / 1.2);
                    } catch (Throwable e) {
                        // the unscaled height is kept
                    }
                    // Width copies the height whether or not scaling succeeded, so under dynamic
                    // replace this branch always returns a square.
                    sizeInfo.width = sizeInfo.height;

                }
                return sizeInfo;
            } else if (decrypt_string.decrypt(new int[]{
                    63392,
                    211,
                    203,
                    201,
                    208
            }).equals(type)) {
                // Measures only the resource string, without the decoded prefix that the two
                // related branches above add.
                return parseSize(ResourceStringUtils.getString(FeatureFlags.getContext(), decrypt_string.decrypt(new int[]{
                                47538,
                                198,
                                198,
                                237,
                                192,
                                215,
                                197,
                                211,
                                192,
                                214,
                                237,
                                193,
                                209,
                                192,
                                215,
                                215,
                                220,
                                237,
                                193,
                                217,
                                219,
                                194,
                                237,
                                198,
                                202
                        })
                ), attribution);
            } else if (decrypt_string.decrypt(new int[]{
                    49109,
                    161,
                    188,
                    184,
                    176,
                    177,
                    186,
                    162,
                    187
            }).equals(type)) {
                // Fixed decoded text of three characters, independent of widgetValue. The score
                // branch below measures the same string.
                return parseSize(decrypt_string.decrypt(new int[]{
                        41586,
                        66,
                        92,
                        66
                }), attribution);
            } else if (scoreType.equals(type)) {

                // Under dynamic replace a score is zeroed when scale falls outside the inclusive
                // range 0 to 5. For example, 5 passes and 5.1 returns 0x0.
                if (FeatureFlags.isDynamicReplace()) {
                    if (scale < 0 || scale > 5) {
                        return new FlexMeasurer.MeasuredSize(0, 0);
                    }
                }


                return parseSize(decrypt_string.decrypt(new int[]{
                        41586,
                        66,
                        92,
                        66
                }), attribution);
            } else if (TextUtils.equals(decrypt_string.decrypt(new int[]{
                    48921,
                    105,
                    107,
                    112,
                    111,
                    120,
                    122,
                    96,
                    52,
                    125,
                    124,
                    109,
                    120,
                    112,
                    117
            }), type)) {
                // Measures a fixed decoded label. The result does not depend on widgetValue.
                return parseSize(
                        decrypt_string.decrypt(new int[]{
                                3545,
                                89926,
                                101668,
                                249,
                                165,
                                249,
                                92826,
                                105353,
                                249,
                                165,
                                249,
                                105289,
                                95256
                        }),
                        attribution);
            } else if (decrypt_string.decrypt(new int[]{
                    32055,
                    86,
                    69,
                    69,
                    88,
                    64,
                    117,
                    66,
                    67,
                    67,
                    88,
                    89
            }).equals(type)) {
                // Also a fixed decoded label, measured at the attribution's text size.
                return parseSize(
                        decrypt_string.decrypt(new int[]{
                                29582,
                                202,
                                225,
                                249,
                                224,
                                226,
                                225,
                                239,
                                234
                        }),
                        attribution);
            } else if (decrypt_string.decrypt(new int[]{
                    29773,
                    57,
                    40,
                    53,
                    57
            }).equals(type) && FeatureFlags.isDynamicReplace()) {
                // Applies only to an empty value under dynamic replace. The locale language from
                // DisplayUtils becomes a key into the node's extra JSON, and optString yields an
                // empty string when that language is absent. Without extra JSON, fallbackText is
                // used. With no attrs at all, the value stays empty. layoutNode and its style info
                // must be non-null on this path. Unlike the branches above, this one does not
                // return; it falls through to the estimate gate.
                if (TextUtils.isEmpty(widgetValue)) {
                    DynamicAdConfig dynamicAdConfig = layoutNode.getStyleInfo().getAttrs();
                    if (dynamicAdConfig != null) {
                        if (dynamicAdConfig.getExtraJson() != null) {
                            widgetValue = layoutNode.getStyleInfo().getAttrs().getExtraJson().optString(DisplayUtils.getLocaleLanguage(FeatureFlags.getContext()));
                        } else {
                            widgetValue = fallbackText;
                        }

                    }
                }
            }


            // Gate for the arithmetic estimate. Types in this list skip it and are measured by the
            // final parseSize on widgetValue. One listed type is still estimated when dynamic
            // replace is on and widgetEvent equals a decoded value. Because && binds tighter than
            // ||, that clause reads as: not this type, or both the flag and the matching event.
            if (!decrypt_string.decrypt(new int[]{
                    60774,
                    0,
                    15,
                    10,
                    10,
                    36,
                    19,
                    18,
                    18,
                    9,
                    8
            }).equals(type)
                    && !decrypt_string.decrypt(new int[]{
                    18981,
                    81,
                    64,
                    93,
                    81
            }).equals(type)
                    && !decrypt_string.decrypt(new int[]{
                    28199,
                    69,
                    82,
                    83,
                    83,
                    72,
                    73
            }).equals(type)
                    && !decrypt_string.decrypt(new int[]{
                    59325,
                    217,
                    210,
                    202,
                    211,
                    209,
                    210,
                    220,
                    217,
                    234,
                    212,
                    201,
                    213,
                    244,
                    222,
                    210,
                    211
            }).equals(type)
                    && !decrypt_string.decrypt(new int[]{
                    58754,
                    230,
                    237,
                    245,
                    236,
                    238,
                    237,
                    227,
                    230,
                    192,
                    247,
                    246,
                    246,
                    237,
                    236
            }).equals(type)
                    && !decrypt_string.decrypt(new int[]{
                    10222,
                    130,
                    143,
                    141,
                    139,
                    172,
                    155,
                    154,
                    154,
                    129,
                    128
            }).equals(type)
                    && !decrypt_string.decrypt(new int[]{
                    56498,
                    209,
                    211,
                    192,
                    214,
                    240,
                    199,
                    198,
                    198,
                    221,
                    220
            }).equals(type)
                    && !decrypt_string.decrypt(new int[]{
                    54196,
                    215,
                    219,
                    216,
                    219,
                    193,
                    198,
                    249,
                    221,
                    204,
                    192,
                    193,
                    198,
                    209,
                    246,
                    193,
                    192,
                    192,
                    219,
                    218
            }).equals(type)

                    && !decrypt_string.decrypt(new int[]{
                    1667,
                    226,
                    241,
                    241,
                    236,
                    244,
                    193,
                    246,
                    247,
                    247,
                    236,
                    237
            }).equals(type)

                    && (!decrypt_string.decrypt(new int[]{
                    16832,
                    179,
                    175,
                    181,
                    178,
                    163,
                    165
            }).equals(type) || FeatureFlags.isDynamicReplace() && decrypt_string.decrypt(new int[]{
                    43849,
                    38,
                    57,
                    44,
                    39,
                    22,
                    40,
                    45
            }).equals(widgetEvent))
                    && !TextUtils.equals(secondPrefixedType, type)
                    && !TextUtils.equals(firstPrefixedType, type)
            ) {

                // Any JSON parse failure in this block goes to the JSONException handler, which
                // returns measuredSize untouched.
                try {
                    JSONObject attribute = new JSONObject(attribution);
                    int textLength = widgetValue.length();
                    // Every attribute here is read with optDouble. A missing one becomes NaN and
                    // carries into the arithmetic instead of throwing.
                    float baseWidth = (float) attribute.optDouble(sizeKey);
                    float padding = (float) attribute.optDouble(decrypt_string.decrypt(new int[]{
                            32705,
                            173,
                            164,
                            181,
                            181,
                            164,
                            179,
                            146,
                            177,
                            160,
                            162,
                            168,
                            175,
                            166
                    }));
                    float scaleCount = (float) attribute.optDouble(decrypt_string.decrypt(new int[]{
                            25244,
                            240,
                            245,
                            242,
                            249,
                            212,
                            249,
                            245,
                            251,
                            244,
                            232
                    }));
                    float maxWidth = (float) attribute.optDouble(decrypt_string.decrypt(new int[]{
                            10582,
                            59,
                            55,
                            46,
                            1,
                            63,
                            50,
                            34,
                            62
                    }));

                    // total text width: one padding between each pair of characters
                    float width = textLength * (baseWidth + padding) - padding;
                    // Logs padding, scale, maxWidth and the computed width under a debug tag. It
                    // has no effect on the result.
                    Logger2.debug(decrypt_string.decrypt(new int[]{
                            64778,
                            78,
                            115,
                            100,
                            107,
                            103,
                            99,
                            105,
                            72,
                            107,
                            121,
                            111,
                            93,
                            99,
                            110,
                            109,
                            111,
                            126
                    }), decrypt_string.decrypt(new int[]{
                            20458,
                            141,
                            143,
                            158,
                            174,
                            133,
                            135,
                            185,
                            131,
                            144,
                            143,
                            172,
                            152,
                            133,
                            135,
                            164,
                            139,
                            158,
                            131,
                            156,
                            143,
                            202,
                            134,
                            143,
                            158,
                            158,
                            143,
                            152,
                            185,
                            154,
                            139,
                            137,
                            131,
                            132,
                            141,
                            215,
                            215
                    }) + padding + decrypt_string.decrypt(new int[]{
                            61209,
                            53,
                            117,
                            112,
                            119,
                            124,
                            81,
                            124,
                            112,
                            126,
                            113,
                            109,
                            36,
                            36
                    }) + scaleCount + decrypt_string.decrypt(new int[]{
                            58002,
                            190,
                            255,
                            243,
                            234,
                            197,
                            251,
                            246,
                            230,
                            250,
                            178,
                            175,
                            175
                    }) + maxWidth + decrypt_string.decrypt(new int[]{
                            42720,
                            204,
                            148,
                            143,
                            148,
                            129,
                            140,
                            179,
                            148,
                            146,
                            172,
                            133,
                            142,
                            135,
                            148,
                            136
                    }) + width);
                    String firstSquareType = decrypt_string.decrypt(new int[]{
                            18714,
                            119,
                            111,
                            110,
                            127,
                            126
                    });
                    // The two square types use baseWidth for both sides and ignore text length,
                    // padding and maxWidth. For example, a baseWidth of 16 gives 16x16.
                    if (firstSquareType.equals(type)) {
                        measuredSize.width = baseWidth;
                        measuredSize.height = baseWidth;
                        return measuredSize;
                    }

                    String fiveWidthType = decrypt_string.decrypt(new int[]{
                            20118,
                            229,
                            226,
                            247,
                            228
                    });
                    // Under dynamic replace this type is zeroed unless scale lies within 0 to 5
                    // and ewrap is 4. Outside dynamic replace it is never zeroed here.
                    if (fiveWidthType.equals(type)) {
                        if (FeatureFlags.isDynamicReplace()) {
                            if (scale < 0 || scale > 5 || ewrap != 4) {
                                return new FlexMeasurer.MeasuredSize(0, 0);
                            }
                        }
                        // Height comes from measuring a fixed decoded string. Width is replaced by
                        // five per-character widths without padding, so a baseWidth of 12 gives
                        // 60.
                        FlexMeasurer.MeasuredSize sizeInfo = parseSize(decrypt_string.decrypt(new int[]{
                                48647,
                                116,
                                115,
                                117
                        }), attribution);
                        float wi = 5 * baseWidth;
                        sizeInfo.width = wi;
                        return sizeInfo;
                    }

                    String secondSquareType = decrypt_string.decrypt(new int[]{
                            9953,
                            136,
                            130,
                            142,
                            143
                    });
                    if (secondSquareType.equals(type)) {
                        measuredSize.width = baseWidth;
                        measuredSize.height = baseWidth;
                        return measuredSize;
                    }

                    // Estimated size, returned unless the measured-text branch below succeeds.
                    float widthValue = 0;
                    float heightValue = 0;

                    if (isVertical) {

                        // The line count is the whole number of maxWidth spans in the text width,
                        // plus one, so an exact fit still adds a line: a width of 40 with a
                        // maxWidth of 20 gives 3. isReverse caps the count at ewrapCount, so 5
                        // lines with an ewrapCount of 2 become 2.
                        int lines = (int) (width / maxWidth) + 1;
                        if (isReverse) {
                            if (lines >= ewrapCount) {
                                lines = ewrapCount;
                            }
                        }
                        // Each line is baseWidth times scaleCount times the 1.2 line-height
                        // factor, and the width is fixed at maxWidth. Example: baseWidth 12,
                        // scaleCount 1 and 3 lines give 43.2.
                        heightValue = (float) (baseWidth * scaleCount * lines * 1.2);
                        widthValue = maxWidth;
                    } else {
                        // A single line: with the same inputs the height is 12 * 1 * 1.2 = 14.4.
                        // The width is the estimated width clamped to maxWidth, so 51 stays 51
                        // under a maximum of 60 but becomes 20 under a maximum of 20.
                        heightValue = (float) (baseWidth * scaleCount * 1.2);
                        widthValue = (width > maxWidth) ? maxWidth : width;
                    }

                    String measuredTextType = decrypt_string.decrypt(new int[]{
                            30655,
                            203,
                            214,
                            203,
                            211,
                            218
                    });
                    // For the measured-text type, or for a second type when dynamic replace is on
                    // and the event matches, real text is measured through a TextView. Only the
                    // estimated line count is kept from the estimate.
                    if (measuredTextType.equals(type)
                            || (FeatureFlags.isDynamicReplace() &&
                            (decrypt_string.decrypt(new int[]{
                                    34256,
                                    191,
                                    160,
                                    181,
                                    190,
                                    143,
                                    177,
                                    180
                            }).equals(widgetEvent)) &&
                            (decrypt_string.decrypt(new int[]{
                                    428,
                                    223,
                                    195,
                                    217,
                                    222,
                                    207,
                                    201
                            }).equals(type)))
                    ) {
                        try {
                            FlexMeasurer.MeasuredSize sizeInfo;
                            // Newlines become spaces so that the TextView reports one line's
                            // height. That height is then multiplied by the same line count the
                            // estimate computed. Despite its name, the variable holds text, not an
                            // attribution.
                            String newAttribution = widgetValue.replace('\n', ' ');
                            sizeInfo = parseSizeInfo(newAttribution, attribution, false);
                            if (isVertical) {
                                int lines = (int) (width / maxWidth) + 1;
                                if (isReverse) {
                                    if (lines >= ewrapCount) {
                                        lines = ewrapCount;
                                    }
                                }
                                sizeInfo.height = sizeInfo.height * lines;
                            }

                            return sizeInfo;
                        } catch (Exception e) {
                            // falls back to the estimated size below
                        }
                    }
                    // Reached by the estimate types, and by measured-text types whose measurement
                    // threw.
                    measuredSize.width = widthValue;
                    measuredSize.height = heightValue;
                    return measuredSize;
                } catch (JSONException e) {
                    e.printStackTrace();
                    // measuredSize is returned as constructed, because the parse failed before any
                    // of its fields were set.
                    return measuredSize;
                }
            }
            // Types excluded from the estimate, including the two prefixed and the locale-filled
            // ones, have their final value measured directly as text.
            return parseSize(widgetValue, attribution);
        }
        // Skipped cases: one decoded type, or a second one under dynamic replace, becomes a square
        // of the sizeKey value, so 20 gives 20x20. A missing key yields NaN from optDouble rather
        // than an exception, so the catch covers only invalid JSON.
        if (TextUtils.equals(decrypt_string.decrypt(new int[]{
                44210,
                209,
                222,
                221,
                193,
                215
        }), type) || (FeatureFlags.isDynamicReplace() && decrypt_string.decrypt(new int[]{
                11689,
                202,
                197,
                198,
                218,
                204,
                132,
                207,
                192,
                197,
                197
        }).equals(type))) {
            try {
                JSONObject attribute = new JSONObject(attribution);
                double defaultSize = attribute.optDouble(sizeKey);

                measuredSize.height = measuredSize.width = (float) defaultSize;
                return measuredSize;
            } catch (Exception e) {
                // falls back to the default size below
            }
        }
        // Every other skipped case, and any failure in the square branch above, gets a fixed
        // 10x10.
        measuredSize.width = 10;
        measuredSize.height = 10;
        return measuredSize;
    }

    /**
     * Returns the text between the first and second decoded separator, or a decoded one-character
     * default when the input is empty or has no second segment. split treats its argument as a
     * regular expression and drops trailing empty strings. So with separator SEP, "ASEPB" returns
     * "B", while "ASEP" yields one part and returns the default.
     */
    public static String getSecondSegment(String input) {
        if (TextUtils.isEmpty(input)) {
            return decrypt_string.decrypt(new int[]{
                    2648
            });
        }
        String[] parts = input.split(decrypt_string.decrypt(new int[]{
                5110,
                151,
                146,
                142,
                204
        }));
        if (parts != null && parts.length >= 2) {
            return parts[1];
        }
        return decrypt_string.decrypt(new int[]{
                2648
        });
    }

    /**
     * Sizes the segment to show for a split-type value, and writes 0x0 into the caller's
     * measuredSize when there is nothing to show. A value containing a decoded marker is zeroed
     * before any content is considered. Otherwise a non-empty showShortcutContent wins. An empty
     * one is replaced by getSecondSegment(widgetValue), and the size is zeroed only if that is
     * empty too.
     */
    private static FlexMeasurer.MeasuredSize resolveSize(FlexMeasurer.MeasuredSize measuredSize, String widgetValue, String attribution, String showShortcutContent) {
        if (widgetValue.contains(decrypt_string.decrypt(new int[]{
                49699,
                86,
                77,
                74,
                76,
                77
        }))) {
            measuredSize.width = 0;
            measuredSize.height = 0;
        } else {
            if (TextUtils.isEmpty(showShortcutContent)) {
                showShortcutContent = getSecondSegment(widgetValue);
            }
            if (!TextUtils.isEmpty(showShortcutContent)) {
                // Returns a new size from parseSize rather than the object passed in, so the
                // caller's measuredSize is left unchanged on this path.
                return parseSize(showShortcutContent, attribution);
            } else {
                measuredSize.width = 0;
                measuredSize.height = 0;
            }
        }
        return measuredSize;
    }

    /**
     * Shorthand for parseSizeInfo with single-line layout turned off.
     */
    public static FlexMeasurer.MeasuredSize parseSize(String widgetValue, String attribution) {
        return parseSizeInfo(widgetValue, attribution, false);
    }

    /**
     * Measures widgetValue as real text at the attribution's text size. gravity is forwarded to
     * measureTextRaw, where true forces single-line layout. The attribution is parsed here as well
     * as inside readDoubleField. If it is not valid JSON, the exception is printed and the
     * MeasuredSize is returned as constructed.
     */
    public static FlexMeasurer.MeasuredSize parseSizeInfo(String widgetValue, String attribution, boolean gravity) {
        FlexMeasurer.MeasuredSize sizeInfo = new FlexMeasurer.MeasuredSize();
        try {
            JSONObject attribute = new JSONObject(attribution);

            double size = readDoubleField(attribution);

            int[] widthHeight = measureTextPx(widgetValue, (float) size, gravity);
            sizeInfo.width = widthHeight[0];
            sizeInfo.height = widthHeight[1];
            // A decoded field equal to 0 zeroes the height but keeps the width. When the field is
            // missing it defaults to 1, so the height is left alone.
            if (attribute.optDouble(decrypt_string.decrypt(new int[]{
                    58295,
                    219,
                    222,
                    217,
                    210,
                    255,
                    210,
                    222,
                    208,
                    223,
                    195
            }), 1) == 0) {
                sizeInfo.height = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sizeInfo;
    }

    /**
     * Reads a decoded field of the attribution through optString and parses it as a double. Both
     * numeric and string JSON values work, so 14 and "14" both give 14.0.
     */
    public static double readDoubleField(String attribution) {
        double result = 0;
        try {
            JSONObject attribute = new JSONObject(attribution);
            result = Double.parseDouble(attribute.optString(decrypt_string.decrypt(new int[]{
                    4274,
                    212,
                    221,
                    220,
                    198,
                    225,
                    219,
                    200,
                    215
            })));
        } catch (Throwable e) {
            // a missing or invalid value counts as 0
        }


        return result;
    }

    /**
     * Measures in raw pixels, then converts width and height separately with DisplayUtils.pxToDp
     * using the FeatureFlags context. A failed measurement passes {0, 0} through the conversion.
     */
    public static int[] measureTextPx(String text, float textSize, boolean ellipse) {
        int[] whDp = measureTextRaw(text, textSize, ellipse);
        return new int[]
                {DisplayUtils.pxToDp(FeatureFlags.getContext(), whDp[0]), DisplayUtils.pxToDp(FeatureFlags.getContext(), whDp[1])};
    }

    /**
     * Creates a new TextView with the given size, which is in scaled pixels as setTextSize(float)
     * uses, and with font padding off. It is made single-line when ellipse is true and measured
     * with -2 for both measure specs. Two pixels are added to each dimension, so 100x40 becomes
     * 102x42. Any exception, including one thrown while creating the view, gives {0, 0}.
     */
    public static int[] measureTextRaw(String text, float textSize, boolean ellipse) {
        try {
            final TextView textView = new TextView(FeatureFlags.getContext());
            textView.setTextSize(textSize);
            textView.setText(text);
            textView.setIncludeFontPadding(false);
            if (ellipse) {
                textView.setSingleLine();
            }
            textView.measure(-2, -2);
            return new int[]
                    {textView.getMeasuredWidth() + 2, textView.getMeasuredHeight() + 2};
        } catch (Exception e) {
            return new int[]
                    {0, 0};
        }
    }


    /**
     * Returns the shared static value as it is, which may be null.
     */
    public static String getCachedText() {
        return cachedText;
    }

    /**
     * False for both null and empty text, following TextUtils.isEmpty.
     */
    public static boolean hasCachedText() {
        return !TextUtils.isEmpty(cachedText);
    }


}
