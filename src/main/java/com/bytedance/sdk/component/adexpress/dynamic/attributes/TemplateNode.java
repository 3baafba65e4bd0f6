/*
 * Describes one template element: a type string, a name, a label, a description, a vertical offset
 * and two DynamicAdConfig objects, attrs and extras. getTypeCode turns the type into an integer
 * code. It first checks a name-based case for one type, then looks the string up in the shared
 * TYPE_CODES table, which is built once when the class loads. getStyleValue reads attrs directly,
 * so attrs must be set before it is called. LayoutNode2 reads its type and attrs through this
 * class.
 */
package com.bytedance.sdk.component.adexpress.dynamic.attributes;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public class TemplateNode {
    /**
     * Raw type string; getTypeCode maps it to 0 when null or empty and to -1 when the table has no
     * entry.
     */
    private String type;
    private String name;
    private String label;
    /**
     * Main config, from which LayoutNode2 reads insets, the click URL, the template and its sign
     * checks.
     */
    private DynamicAdConfig attrs;
    /**
     * Second config, only stored, returned and printed by toString here.
     */
    private DynamicAdConfig extras;
    private String description;
    /**
     * Defaults to 0 until setOffsetY is called, and toString leaves it out.
     */
    private float offsetY;

    /**
     * Shared by every instance and filled once in the static block. final only fixes the
     * reference, so entries can still be added or changed through this public map, and that would
     * affect every later getTypeCode call.
     */
    public static final Map<String, Integer> TYPE_CODES = new HashMap<String, Integer>();

    static {
        // Many different type strings share one code, so a code alone cannot show which string
        // produced it. The codes used run from 0 to 29, and if a key were put twice the later
        // value would win.
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{4944, 34, 63, 63, 36}), 8);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{52122, 252, 245, 245, 238, 255, 232}), 6);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{21032, 77, 69, 88, 92, 81}), 6);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{9779, 71, 90, 71, 95, 86}), 0);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{56344, 107, 109, 122, 108, 113, 108, 116, 125}), 0);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{37143, 100, 120, 98, 101, 116, 114}), 0);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{27509, 6, 22, 26, 7, 16, 88, 22, 26, 0, 27, 1}), 0);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{18910, 170, 187, 166, 170, 129, 173, 170, 191, 172}), 0);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{34380, 56, 41, 52, 56}), 0);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{28624, 164, 177, 183, 253, 183, 162, 191, 165, 160}), 17);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{38968, 89, 72, 72, 21, 78, 93, 74, 75, 81, 87, 86}), 0);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{38493, 57, 56, 43, 56, 49, 50, 45, 48, 56, 51, 41, 112, 51, 60, 48, 56}), 0);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{5606, 150, 148, 143, 144, 135, 133, 159, 203, 130, 131, 146, 135, 143, 138}), 23);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{38352, 185, 189, 177, 183, 181}), 1);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{1980, 213, 209, 221, 219, 217, 145, 203, 213, 216, 217}), 1);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{34810, 147, 151, 155, 157, 159, 215, 137, 139, 143, 155, 136, 159}), 1);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{2523, 178, 182, 186, 188, 190, 246, 183, 180, 181, 188}), 1);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{19153, 184, 188, 176, 182, 180, 252, 162, 161, 189, 176, 162, 185}), 1);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{16245, 28, 24, 20, 18, 16, 88, 22, 26, 3, 16, 7}), 1);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{3862, 119, 102, 102, 59, 127, 117, 121, 120}), 1);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{37136, 121, 115, 127, 126, 61, 116, 127, 103, 126, 124, 127, 113, 116}), 1);
        // Code 4 is also what getTypeCode returns in its name-based case, so either path can yield
        // it.
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{28453, 73, 74, 66, 74, 68, 65}), 4);
        // Likewise, code 5 matches the second name-based result in getTypeCode.
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{30088, 228, 231, 239, 231, 253, 230, 225, 231, 230}), 5);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{58308, 168, 171, 163, 171, 233, 177, 170, 173, 171, 170}), 9);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{37785, 253, 240, 234, 245, 240, 242, 252}), 3);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{48262, 229, 234, 233, 245, 227}), 3);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{27692, 79, 64, 67, 95, 73, 1, 74, 69, 64, 64}), 3);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{63267, 84, 70, 65, 85, 74, 70, 84, 14, 64, 79, 76, 80, 70}), 22);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{24858, 124, 127, 127, 126, 120, 123, 121, 113, 55, 126, 115, 105, 118, 115, 113, 127}), 12);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{9007, 77, 90, 91, 91, 64, 65}), 2);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{62911, 219, 208, 200, 209, 211, 208, 222, 219, 232, 214, 203, 215, 246, 220, 208, 209}), 2);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{57729, 229, 238, 246, 239, 237, 238, 224, 229, 195, 244, 245, 245, 238, 239}), 2);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{59564, 202, 197, 192, 192, 238, 217, 216, 216, 195, 194}), 2);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{45189, 233, 228, 230, 224, 199, 240, 241, 241, 234, 235}), 2);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{15903, 124, 126, 109, 123, 93, 106, 107, 107, 112, 113}), 2);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{54310, 69, 73, 74, 73, 83, 84, 107, 79, 94, 82, 83, 84, 67, 100, 83, 82, 82, 73, 72}), 2);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{60268, 13, 30, 30, 3, 27, 46, 25, 24, 24, 3, 2}), 1);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{65286, 98, 105, 113, 104, 106, 105, 103, 98, 43, 118, 116, 105, 97, 116, 99, 117, 117, 43, 100, 115, 114, 114, 105, 104}), 2);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{23590, 80, 67, 85, 85, 67, 74}), 6);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{43532, 101, 97, 109, 107, 105, 33, 107, 126, 99, 121, 124}), 6);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{10406, 197, 211, 213, 210, 201, 203, 139, 197, 201, 203, 214, 201, 200, 195, 200, 210, 139, 208, 195, 213, 213, 195, 202}), 6);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{26015, 252, 254, 237, 240, 234, 236, 250, 243}), 24);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{27189, 86, 84, 71, 90, 64, 70, 80, 89, 24, 67, 80, 70, 70, 80, 89}), 26);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{13794, 142, 135, 139, 145, 151, 144, 135, 207, 139, 140, 150, 135, 144, 131, 129, 150}), 25);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{9100, 250, 229, 232, 233, 227, 161, 228, 232}), 7);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{30337, 247, 232, 229, 228, 238}), 7);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{4571, 173, 178, 191, 190, 180, 246, 173, 191}), 7);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{24474, 236, 243, 254, 255, 245, 183, 233, 235}), 7);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{12038, 107, 115, 114, 99, 98}), 10);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{63784, 91, 92, 73, 90}), 11);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{3757, 222, 198, 196, 221, 128, 206, 194, 216, 195, 217, 201, 194, 218, 195, 222}), 19);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{35555, 144, 136, 138, 147, 206, 148, 138, 151, 139, 206, 128, 140, 150, 141, 151, 135, 140, 148, 141, 144, 206, 144, 136, 138, 147, 206, 129, 151, 141}), 21);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{61320, 251, 227, 225, 248, 165, 255, 225, 252, 224, 165, 235, 231, 253, 230, 252, 236, 231, 255, 230, 251, 165, 254, 225, 236, 237, 231, 165, 235, 231, 253, 230, 252, 236, 231, 255, 230}), 13);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{5251, 240, 232, 234, 243, 174, 244, 234, 247, 235, 174, 224, 236, 246, 237, 247, 231, 236, 244, 237, 240, 174, 240, 232, 234, 243, 174, 224, 236, 246, 237, 247, 231, 236, 244, 237}), 20);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{29108, 199, 223, 221, 196, 153, 195, 221, 192, 220, 153, 192, 221, 217, 209}), 14);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{11046, 85, 77, 79, 86, 11, 81, 79, 82, 78, 11, 82, 79, 75, 67, 11, 69, 73, 83, 72, 82, 66, 73, 81, 72}), 13);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{42166, 197, 221, 223, 198, 155, 193, 223, 194, 222, 155, 194, 223, 219, 211, 155, 197, 221, 223, 198, 155, 212, 194, 216}), 15);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{13594, 105, 113, 115, 106}), 27);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{25753, 237, 240, 244, 252, 253, 246, 238, 247}), 13);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{46508, 197, 207, 195, 194}), 16);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{65283, 112, 96, 108, 113, 102, 64, 108, 118, 109, 119, 84, 106, 119, 107, 74, 96, 108, 109}), 6);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{36559, 188, 191, 163, 166, 187, 226, 163, 166, 161, 170}), 18);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{43461, 166, 183, 160, 164, 177, 172, 179, 160, 232, 181, 169, 164, 188, 164, 167, 169, 160, 232, 167, 164, 172, 177}), 0);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{23294, 141, 157, 145, 140, 155, 211, 157, 145, 139, 144, 138, 211, 138, 135, 142, 155, 211, 204}), 0);
        // The two highest codes, 28 and 29, come last, and every code from 0 to 29 is used
        // somewhere in the table.
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{49548, 224, 227, 248, 248, 229, 233}), 28);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{4062, 183, 179, 191, 185, 187, 243, 184, 178, 183, 174, 243, 173, 178, 183, 186, 187}), 29);
    }

    /**
     * 0 is also a table value, so a caller cannot tell an empty type from a type that maps to 0,
     * but -1 always means not found.
     */
    public int getTypeCode() {
        if (TextUtils.isEmpty(type)) {
            return 0;
        }

        // For this type the node name decides the code. The name is appended to a local copy, so
        // the stored field stays as set and a later call gives the same code.
        String type = this.type;
        // Only this one type triggers the name check. For it, name is appended before the
        // substring tests, and a null name is appended as the text null by Java string
        // concatenation.
        if (type.equals(decrypt_string.decrypt(new int[]{28480, 44, 47, 39, 47}))) {
            type += name;
            // This test runs first, so when both substrings are present the result is 4, not 5.
            if (type.contains(decrypt_string.decrypt(new int[]{48587, 167, 164, 172, 164, 170, 175}))) {
                return 4;
            }
            if (type.contains(decrypt_string.decrypt(new int[]{32929, 205, 206, 198, 206, 212, 207, 200, 206, 207}))) {
                return 5;
            }
        }

        // For the name-based type that matched neither substring, the lookup uses type plus name,
        // not the bare type, so it finds a code only if that joined string is itself a key.
        if (TYPE_CODES.get(type) != null) {
            return TYPE_CODES.get(type);
        }

        // Unknown types fall through to -1.
        return -1;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public DynamicAdConfig getAttrs() {
        return attrs;
    }

    /**
     * Returns the card version of attrs, the same value LayoutNode2.hasNegativeAttrs checks for
     * being below zero; it throws NullPointerException when attrs is unset.
     */
    public int getStyleValue() {
        return attrs.getCardVersion();
    }

    public void setAttrs(DynamicAdConfig attrs) {
        this.attrs = attrs;
    }

    public void setExtras(DynamicAdConfig extras) {
        this.extras = extras;
    }

    public DynamicAdConfig getExtras() {
        return extras;
    }

    /**
     * Vertical offset of the element within its parent, in dp; negative moves it up.
     */
    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    @Override
    public String toString() {
        // Prints type, name, attrs, extras and description but leaves out label and offsetY; null
        // fields print as null through string concatenation.
        return decrypt_string.decrypt(new int[]{43247, 171, 150, 129, 142, 130, 134, 140, 163, 142, 150, 128, 154, 155, 173, 157, 134, 140, 132, 148, 155, 150, 159, 138, 210, 200}) + type + '\'' +
                decrypt_string.decrypt(new int[]{42635, 167, 171, 239, 234, 255, 234, 182, 172}) + name + '\'' +
                decrypt_string.decrypt(new int[]{12864, 108, 96, 54, 33, 44, 53, 37, 125}) + attrs +
                decrypt_string.decrypt(new int[]{59784, 164, 168, 252, 224, 237, 229, 237, 222, 233, 228, 253, 237, 181}) + extras +
                decrypt_string.decrypt(new int[]{5015, 187, 183, 243, 246, 227, 246, 210, 239, 227, 229, 246, 222, 249, 241, 248, 170, 176}) + description + '\'' +
                '}';
    }
}
