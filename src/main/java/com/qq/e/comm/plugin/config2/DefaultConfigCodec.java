/*
 * Converts an AdResult between its string fields and JSON text, and merges one AdResult into
 * another. toJson writes a subset of the fields, chosen by bit masks tested against its id
 * argument. fromJson parses text and copies values into an existing AdResult. mergeConfig overlays
 * one AdResult onto another and fills any field left empty with a default. Every JSON key is built
 * at run time by decrypt_string.decrypt from an int array. The class holds no fields, so each call
 * works only on the objects and strings passed to it.
 */
package com.qq.e.comm.plugin.config2;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.source.ConfigCodec;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ConfigCodec implementation with no state of its own, so all data lives in the AdResult objects
 * passed in. Two of the three methods change those objects in place rather than building new ones.
 * Being final, the per-field rules below can't be replaced by a subclass. Changing how a field is
 * handled means editing its block in each method that touches it.
 */
public final class DefaultConfigCodec implements ConfigCodec {

    /**
     * Returns the text of a new JSONObject holding each selected field of config. A field is
     * selected when (id & mask) > 0 for its mask of 2, 3, 4 or 7, that is, when id shares at least
     * one bit with the mask. Traced: id = 1 selects only mask-3 and mask-7 fields; id = 2 selects
     * masks 2, 3 and 7; id = 4 selects masks 4 and 7; id = 6 or 7 selects all four; id = 0 or 8
     * selects none and returns "{}". Each mask is positive, so the AND is never negative, and id =
     * -1 selects every field.
     */
    @Override
    public String toJson(final AdResult config, final int id) {
        // The object is built fresh on each call, and config is only read, never changed. config
        // is not null-checked: with id 0 or 8 it is never read and "{}" comes back. Any id that
        // selects a field throws NullPointerException at the first field access, and the
        // JSONException handler below does not catch it.
        final JSONObject jsonObject = new JSONObject();
        // A field is written only when its group bits intersect the given flags;
        // the first failure stops serialization and keeps what was written so far.
        try {
            // Fields a through j carry mask 2, so only an id with the 2 bit set (2, 3, 6, 7 and so
            // on) writes them; id 1, 4 or 5 leaves all of them out. An empty string is not null,
            // so putOpt still writes it as ""; fromJson later treats such a value like a missing
            // key.
            if ((id & 2) > 0) {
                // putOpt skips a null value, so an unset field is left out and fromJson keeps the
                // value it had.
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{13150, 57}), config.a);
            }
            if ((id & 2) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{57064, 155, 139}), config.b);
            }
            if ((id & 2) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{8993, 68, 66}), config.c);
            }
            if ((id & 2) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{20862, 31, 31}), config.d);
            }
            if ((id & 2) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{9684, 181, 182}), config.e);
            }
            if ((id & 2) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{10323, 49, 50}), config.f);
            }
            if ((id & 2) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{25746, 240, 240}), config.g);
            }
            if ((id & 2) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{11416, 252}), config.h);
            }
            if ((id & 2) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{26461, 45}), config.i);
            }
            if ((id & 2) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{58786, 196}), config.j);
            }
            // Fields k through p widen to mask 3, so they are written for id 1 as well as for any
            // id with the 2 bit. An id of 4 alone still omits them. This is the first block where
            // id 1 produces output.
            if ((id & 3) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{61812, 16, 21}), config.k);
            }
            if ((id & 3) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{991, 187, 189}), config.l);
            }
            if ((id & 3) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{59462, 34, 62}), config.m);
            }
            if ((id & 3) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{60505, 61, 32}), config.n);
            }
            if ((id & 3) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{32649, 251, 232}), config.o);
            }
            if ((id & 3) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{40724, 102, 118}), config.p);
            }
            // q and r return to mask 2, so id 1 skips them even though it wrote the fields just
            // above. The masks change field by field rather than in sorted groups.
            if ((id & 2) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{63870, 10, 14}), config.q);
            }
            if ((id & 2) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{36566, 162, 165}), config.r);
            }
            // s through v use mask 3 again, matching k through p: present for id 1, 2 or 3, absent
            // for id 4.
            if ((id & 3) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{10246, 112, 117}), config.s);
            }
            if ((id & 3) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{38458, 94, 74, 84}), config.t);
            }
            if ((id & 3) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{1029, 102, 119}), config.u);
            }
            if ((id & 3) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{1915, 9, 15}), config.v);
            }
            // w through H use mask 7, the widest: any id with at least one of the 1, 2 or 4 bits
            // set writes them. They are therefore the fields an id of 4 shares with ids 1 and 2.
            // Only an id whose low three bits are all zero skips them, such as 0 or 16, since 16 &
            // 7 = 0.
            if ((id & 7) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{35525, 181, 178}), config.w);
            }
            if ((id & 7) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{29446, 118, 110}), config.x);
            }
            if ((id & 7) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{41265, 87, 86}), config.y);
            }
            if ((id & 7) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{17088, 163, 175}), config.z);
            }
            if ((id & 7) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{25273, 202, 213}), config.A);
            }
            if ((id & 7) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{5638, 126, 111}), config.B);
            }
            if ((id & 7) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{53596, 53, 63}), config.C);
            }
            if ((id & 7) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{46139, 78, 88}), config.D);
            }
            if ((id & 7) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{31405, 196, 201}), config.E);
            }
            if ((id & 7) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{28087, 196, 199}), config.F);
            }
            if ((id & 7) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{29007, 63, 36}), config.G);
            }
            if ((id & 7) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{4266, 217, 195}), config.H);
            }
            if ((id & 3) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{11007, 156, 151}), config.I);
            }
            if ((id & 7) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{49827, 194, 208}), config.J);
            }
            if ((id & 7) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{6764, 15, 28, 7}), config.K);
            }
            if ((id & 7) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{60625, 178, 162, 184}), config.L);
            }
            if ((id & 7) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{25816, 187, 185, 171}), config.M);
            }
            if ((id & 3) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{65141, 13, 26}), config.N);
            }
            if ((id & 3) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{22943, 230, 240}), config.O);
            }
            // P is the one mask-2 field inside this run of mask-3 and mask-7 fields, so id 1
            // writes N, O and Q but not P.
            if ((id & 2) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{39346, 214, 194}), config.P);
            }
            if ((id & 3) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{18162, 155, 159, 151, 155}), config.Q);
            }
            // R and S use mask 7, so they join the set written for id 4 as well as for ids 1 and
            // 2.
            if ((id & 7) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{58236, 8, 24}), config.R);
            }
            if ((id & 7) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{5885, 146, 153}), config.S);
            }
            // T, U and V use mask 4 alone: id 1, 2 or 3 omits them, while 4, 5, 6 or 7 includes
            // them. No other field in this method is gated on that bit alone.
            if ((id & 4) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{4980, 22, 6}), config.T);
            }
            if ((id & 4) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{13096, 69, 78}), config.U);
            }
            if ((id & 4) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{21890, 234, 245}), config.V);
            }
            // W uses mask 3, so it is written for id 1 or 2 but not for id 4, unlike the three
            // fields just before it.
            if ((id & 3) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{42925, 217, 196, 201}), config.W);
            }
            // X through a0 use mask 2 and are skipped for both id 1 and id 4.
            if ((id & 2) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{42333, 41, 43}), config.X);
            }
            if ((id & 2) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{3341, 110, 97, 100, 110, 102, 82, 108, 127, 104, 108}), config.Y);
            }
            if ((id & 2) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{697, 218, 214, 212, 201, 214}), config.Z);
            }
            if ((id & 2) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{20503, 116, 100, 113}), config.a0);
            }
            // b0 and c0 use mask 3, so id 1 picks them up while id 4 does not.
            if ((id & 3) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{28012, 31, 22}), config.b0);
            }
            if ((id & 3) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{27134, 136, 142}), config.c0);
            }
            // d0 uses mask 2, e0 mask 3, then f0 through k0 mask 2 again. From this stretch, id 1
            // writes only e0 and id 4 writes nothing.
            if ((id & 2) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{17225, 49}), config.d0);
            }
            if ((id & 3) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{23434, 249, 237}), config.e0);
            }
            if ((id & 2) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{55729, 194, 221, 213}), config.f0);
            }
            if ((id & 2) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{45882, 91, 87}), config.g0);
            }
            if ((id & 2) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{11714, 172, 186}), config.h0);
            }
            if ((id & 2) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{58701, 35, 52}), config.i0);
            }
            if ((id & 2) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{43856, 62, 42}), config.j0);
            }
            if ((id & 2) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{15664, 94, 68}), config.k0);
            }
            // l0 and m0 use mask 3, written for id 1, 2 or 3.
            if ((id & 3) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{25118, 125, 127}), config.l0);
            }
            if ((id & 3) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{11570, 64, 69, 86}), config.m0);
            }
            // n0 through s0 use mask 7, so they are written for every id with any of the low three
            // bits set, including 4.
            if ((id & 7) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{44172, 225, 233, 232, 229, 237, 211, 233, 244, 248}), config.n0);
            }
            if ((id & 7) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{20664, 218, 222, 214}), config.o0);
            }
            if ((id & 7) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{6503, 5, 1, 8, 9}), config.p0);
            }
            if ((id & 7) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{5514, 249, 231}), config.q0);
            }
            if ((id & 7) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{24143, 38, 33}), config.r0);
            }
            if ((id & 7) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{35460, 244, 231, 247}), config.s0);
            }
            // t0 uses mask 3, u0 mask 7, v0 mask 2 and w0 mask 7: four neighbouring fields with
            // three different masks. So id 4 writes u0 and w0 but neither t0 nor v0, and id 1
            // writes t0, u0 and w0 but not v0.
            if ((id & 3) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{13608, 91, 77}), config.t0);
            }
            if ((id & 7) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{61590, 242, 249}), config.u0);
            }
            if ((id & 2) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{38578, 211, 209}), config.v0);
            }
            if ((id & 7) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{14700, 3, 24}), config.w0);
            }
            // x0 through G0 all use mask 2, so only ids with the 2 bit set write this run.
            if ((id & 2) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{6297, 253, 234, 255}), config.x0);
            }
            if ((id & 2) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{55537, 131, 144, 144}), config.y0);
            }
            if ((id & 2) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{18306, 240, 227, 224}), config.z0);
            }
            if ((id & 2) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{23496, 172, 187, 171, 166}), config.A0);
            }
            if ((id & 2) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{47096, 141, 139, 158}), config.B0);
            }
            if ((id & 2) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{25661, 79, 95, 92}), config.C0);
            }
            if ((id & 2) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{19425, 147, 131, 131}), config.D0);
            }
            if ((id & 2) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{56382, 75, 77, 93, 80}), config.E0);
            }
            if ((id & 2) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{29748, 82, 87}), config.F0);
            }
            if ((id & 2) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{36418, 36, 33, 33}), config.G0);
            }
            // H0 uses mask 3, then I0, J0 and K0 mask 2, and L0 and M0 mask 7. For id 4 only L0
            // and M0 come out of this stretch.
            if ((id & 3) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{36655, 70, 65, 74, 87}), config.H0);
            }
            if ((id & 2) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{5251, 224, 245, 234}), config.I0);
            }
            if ((id & 2) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{33789, 136, 148, 137}), config.J0);
            }
            if ((id & 2) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{4388, 71, 67, 76, 71, 72}), config.K0);
            }
            if ((id & 7) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{51533, 40, 53, 61, 36, 41}), config.L0);
            }
            if ((id & 7) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{38947, 70, 91, 83, 85, 66, 79, 86, 70}), config.M0);
            }
            // N0, O0 and P0 use mask 3, so id 4 omits the final three fields while id 1 or 2
            // includes them.
            if ((id & 3) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{50686, 138, 157}), config.N0);
            }
            if ((id & 3) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{59866, 179, 168}), config.O0);
            }
            if ((id & 3) > 0) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{30834, 0, 2, 6}), config.P0);
            }
        } catch (JSONException e) {
            // The exception is printed and not rethrown, so the return value gives the caller no
            // way to tell a partial object from a complete one.
            e.printStackTrace();
        }
        // Compact JSON text of whatever was added. JSONObject escapes string values, so quotes or
        // control characters inside a field don't break the output.
        return jsonObject.toString();
    }


    /**
     * Parses jsonString once and writes into config in place, returning nothing. Each field is
     * looked up with optString, which yields "" for a missing key. A key the text lacks therefore
     * falls into the same case as an empty value and leaves the field alone. Example: text with a
     * single matching key set to "1" and an empty bypass list changes just that field to "1".
     * Listing that key in bypassConfigList makes the same call change nothing.
     */
    @Override
    public void fromJson(final String jsonString, final AdResult config, final List<String> bypassConfigList) {
        // Null text or a null config returns at once with nothing done. bypassConfigList is not
        // checked here; it is first used only when some value turns out non-empty. A null list
        // then throws NullPointerException, which escapes because the handler below catches only
        // JSONException. That happens at the first non-empty value, before that field is assigned.
        if (jsonString == null || config == null) {
            return;
        }
        // Non-empty values overwrite the config unless their key is in the bypass list.
        try {
            // Text that isn't a JSON object, including "" and "[]", throws JSONException here and
            // skips every assignment, so config stays exactly as passed in.
            final JSONObject jsonObject = new JSONObject(jsonString);
            // One holder reused for every field; it keeps the current value only until the next
            // optString call overwrites it.
            String value;
            // optString turns a non-string value into text, so a JSON number 30 arrives as "30"
            // and a boolean true as "true"; the field always receives a String.
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{56076, 107}));
            // The emptiness test comes first, so the list is searched only for keys that carry a
            // value. contains compares with equals, so a bypass entry must match the key exactly,
            // including case. Duplicate entries in the list behave like a single one.
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{56076, 107}))) {
                // The assignment ignores whatever text the field already held, so the JSON takes
                // priority over config's earlier contents for every key not bypassed.
                config.a = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{39091, 192, 208}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{39091, 192, 208}))) {
                config.b = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{35942, 3, 5}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{35942, 3, 5}))) {
                config.c = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{59675, 122, 122}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{59675, 122, 122}))) {
                config.d = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{1821, 124, 127}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{1821, 124, 127}))) {
                config.e = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{60257, 3, 0}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{60257, 3, 0}))) {
                config.f = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{47818, 168, 168}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{47818, 168, 168}))) {
                config.g = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{35838, 154}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{35838, 154}))) {
                config.h = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{43581, 77}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{43581, 77}))) {
                config.i = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{27322, 220}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{27322, 220}))) {
                config.j = value;
            }
            // No mask is applied while reading. Every field is tried on each call, whichever id
            // the text was produced with, and keys the text lacks leave their fields alone.
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{1429, 241, 244}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{1429, 241, 244}))) {
                config.k = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{37977, 61, 59}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{37977, 61, 59}))) {
                config.l = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{40458, 110, 114}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{40458, 110, 114}))) {
                config.m = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{8511, 91, 70}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{8511, 91, 70}))) {
                config.n = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{11140, 246, 229}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{11140, 246, 229}))) {
                config.o = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{57570, 144, 128}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{57570, 144, 128}))) {
                config.p = value;
            }
            // Since an empty value never assigns, no text passed here can make a field empty
            // again. Clearing a field has to be done on the AdResult directly.
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{25798, 178, 182}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{25798, 178, 182}))) {
                config.q = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{44851, 71, 64}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{44851, 71, 64}))) {
                config.r = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{172, 218, 223}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{172, 218, 223}))) {
                config.s = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{13556, 144, 132, 154}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{13556, 144, 132, 154}))) {
                config.t = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{287, 124, 109}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{287, 124, 109}))) {
                config.u = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{50441, 123, 125}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{50441, 123, 125}))) {
                config.v = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{10860, 28, 27}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{10885, 245, 242}))) {
                config.w = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{32930, 210, 202}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{4015, 223, 199}))) {
                config.x = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{40937, 143, 142}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{61900, 170, 171}))) {
                config.y = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{9908, 215, 219}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{60467, 80, 92}))) {
                config.z = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{47462, 21, 10}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{1906, 1, 30}))) {
                config.A = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{63829, 45, 60}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{53461, 173, 188}))) {
                config.B = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{57561, 176, 186}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{42548, 93, 87}))) {
                config.C = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{42089, 28, 10}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{45750, 195, 213}))) {
                config.D = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{49223, 46, 35}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{16598, 191, 178}))) {
                config.E = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{26801, 194, 193}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{17314, 209, 210}))) {
                config.F = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{39169, 113, 106}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{26278, 214, 205}))) {
                config.G = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{46923, 56, 34}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{15503, 252, 230}))) {
                config.H = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{19830, 21, 30}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{25491, 240, 251}))) {
                config.I = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{38219, 42, 56}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{48954, 91, 73}))) {
                config.J = value;
            }
            // Each block reads and writes only its own field, so the blocks don't depend on one
            // another. Their order affects nothing but which assignment happens first.
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{30510, 77, 94, 69}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{63040, 35, 48, 43}))) {
                config.K = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{34518, 181, 165, 191}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{18987, 72, 88, 66}))) {
                config.L = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{60369, 178, 176, 162}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{14296, 187, 185, 171}))) {
                config.M = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{40779, 51, 36}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{47829, 173, 186}))) {
                config.N = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{53882, 3, 21}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{44902, 31, 9}))) {
                config.O = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{2702, 234, 254}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{47147, 79, 91}))) {
                config.P = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{3879, 78, 74, 66, 78}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{28824, 241, 245, 253, 241}))) {
                config.Q = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{42740, 128, 144}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{38600, 188, 172}))) {
                config.R = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{29804, 3, 8}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{4282, 213, 222}))) {
                config.S = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{57586, 144, 128}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{37582, 172, 188}))) {
                config.T = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{35010, 175, 164}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{49161, 100, 111}))) {
                config.U = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{38017, 233, 246}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{60295, 239, 240}))) {
                config.V = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{16038, 210, 207, 194}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{65238, 162, 191, 178}))) {
                config.W = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{62157, 185, 187}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{45884, 72, 74}))) {
                config.X = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{56577, 98, 109, 104, 98, 106, 94, 96, 115, 100, 96}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{64551, 68, 75, 78, 68, 76, 120, 70, 85, 66, 70}))) {
                config.Y = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{41629, 254, 242, 240, 237, 242}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{14550, 181, 185, 187, 166, 185}))) {
                config.Z = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{7330, 193, 209, 196}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{2165, 22, 6, 19}))) {
                config.a0 = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{6780, 15, 6}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{11415, 228, 237}))) {
                config.b0 = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{61991, 81, 87}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{44238, 184, 190}))) {
                config.c0 = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{47338, 146}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{57857, 121}))) {
                config.d0 = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{56934, 21, 1}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{55891, 32, 52}))) {
                config.e0 = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{35776, 179, 172, 164}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{18470, 85, 74, 66}))) {
                config.f0 = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{791, 118, 122}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{36907, 74, 70}))) {
                config.g0 = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{38522, 20, 2}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{31871, 17, 7}))) {
                config.h0 = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{43458, 172, 187}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{31976, 134, 145}))) {
                config.i0 = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{35138, 44, 56}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{42449, 191, 171}))) {
                config.j0 = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{57250, 204, 214}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{28507, 53, 47}))) {
                config.k0 = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{52313, 58, 56}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{7401, 138, 136}))) {
                config.l0 = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{45407, 45, 40, 59}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{29630, 204, 201, 218}))) {
                config.m0 = value;
            }
            // Key order inside the JSON text is irrelevant here, since every lookup is by key
            // rather than by position.
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{48654, 99, 107, 106, 103, 111, 81, 107, 118, 122}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{60583, 202, 194, 195, 206, 198, 248, 194, 223, 211}))) {
                config.n0 = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{63547, 89, 93, 85}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{64819, 81, 85, 93}))) {
                config.o0 = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{34817, 99, 103, 110, 111}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{10135, 245, 241, 248, 249}))) {
                config.p0 = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{38548, 231, 249}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{8755, 64, 94}))) {
                config.q0 = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{39553, 232, 239}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{2908, 53, 50}))) {
                config.r0 = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{24598, 102, 117, 101}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{55601, 65, 82, 66}))) {
                config.s0 = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{11747, 144, 134}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{16973, 62, 40}))) {
                config.t0 = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{6669, 82, 105, 98}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{50891, 148, 175, 164}))) {
                config.u0 = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{30534, 39, 37}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{63293, 92, 94}))) {
                config.v0 = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{36354, 109, 118}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{63883, 228, 255}))) {
                config.w0 = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{15387, 127, 104, 125}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{3971, 231, 240, 229}))) {
                config.x0 = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{52719, 157, 142, 142}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{64285, 111, 124, 124}))) {
                config.y0 = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{37840, 162, 177, 178}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{25689, 43, 56, 59}))) {
                config.z0 = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{577, 37, 50, 34, 47}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{45078, 114, 101, 117, 120}))) {
                config.A0 = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{54305, 84, 82, 71}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{39421, 136, 142, 155}))) {
                config.B0 = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{2373, 55, 39, 36}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{5076, 166, 182, 181}))) {
                config.C0 = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{53986, 144, 128, 128}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{1722, 200, 216, 216}))) {
                config.D0 = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{8382, 203, 205, 221, 208}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{47565, 184, 190, 174, 163}))) {
                config.E0 = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{11805, 123, 126}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{40556, 10, 15}))) {
                config.F0 = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{36279, 209, 212, 212}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{27376, 150, 147, 147}))) {
                config.G0 = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{28915, 154, 157, 150, 139}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{49705, 64, 71, 76, 81}))) {
                config.H0 = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{31378, 241, 228, 251}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{62969, 154, 143, 144}))) {
                config.I0 = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{21472, 149, 137, 148}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{633, 12, 16, 13}))) {
                config.J0 = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{51399, 164, 160, 175, 164, 171}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{47867, 152, 156, 147, 152, 151}))) {
                config.K0 = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{63828, 49, 44, 36, 61, 48}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{25357, 104, 117, 125, 100, 105}))) {
                config.L0 = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{14463, 26, 7, 15, 9, 30, 19, 10, 26}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{51267, 38, 59, 51, 53, 34, 47, 54, 38}))) {
                config.M0 = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{28195, 87, 64}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{48805, 209, 198}))) {
                config.N0 = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{60350, 215, 204}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{60448, 73, 82}))) {
                config.O0 = value;
            }
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{42132, 230, 228, 224}));
            if (!TextUtils.isEmpty(value) && !bypassConfigList.contains(decrypt_string.decrypt(new int[]{20590, 28, 30, 26}))) {
                config.P0 = value;
            }
        } catch (JSONException e) {
            // A parse failure from the constructor lands here before any assignment. It is printed
            // and swallowed, so the caller gets a normal return and cannot tell bad text from text
            // with no usable values.
            e.printStackTrace();
        }
    }


    /**
     * Overlays config onto oriConfig in place and returns oriConfig itself, not a copy; config is
     * only read. Each field gets two steps: a non-empty value from config replaces the original,
     * then a field that is still empty takes defValue. Traced: original "a" with new "b" gives
     * "b"; original "a" with new "" gives "a"; original null with new null and defValue "0" gives
     * "0".
     */
    @Override
    public AdResult mergeConfig(final AdResult oriConfig, final AdResult config,
                                                   String defValue) {
        // When either input is null, nothing is changed and null comes back, so callers must check
        // the result before using it.
        if (oriConfig == null || config == null) {
            return null;
        } else {
            // Holds each field of config in turn, so the emptiness test and the assignment read
            // the same value.
            String newValue = null;
            // If the same object is passed as both arguments, the overwrite step assigns each
            // field to itself, and only the default step has any effect.
            newValue = config.a;
            // TextUtils.isEmpty treats null and "" alike, so neither can wipe out a value
            // oriConfig already holds.
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.a = newValue;
            }
            // This check runs after the overwrite, so defValue applies only when both inputs were
            // empty for this field. defValue itself is not checked: an empty original with a null
            // default ends as null, and with a "" default it ends as "".
            if (TextUtils.isEmpty(oriConfig.a)) {
                oriConfig.a = defValue;
            }
            newValue = config.b;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.b = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.b)) {
                oriConfig.b = defValue;
            }
            newValue = config.c;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.c = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.c)) {
                oriConfig.c = defValue;
            }
            newValue = config.d;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.d = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.d)) {
                oriConfig.d = defValue;
            }
            newValue = config.e;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.e = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.e)) {
                oriConfig.e = defValue;
            }
            newValue = config.f;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.f = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.f)) {
                oriConfig.f = defValue;
            }
            newValue = config.g;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.g = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.g)) {
                oriConfig.g = defValue;
            }
            newValue = config.h;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.h = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.h)) {
                oriConfig.h = defValue;
            }
            newValue = config.i;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.i = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.i)) {
                oriConfig.i = defValue;
            }
            newValue = config.j;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.j = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.j)) {
                oriConfig.j = defValue;
            }
            newValue = config.k;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.k = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.k)) {
                oriConfig.k = defValue;
            }
            newValue = config.l;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.l = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.l)) {
                oriConfig.l = defValue;
            }
            newValue = config.m;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.m = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.m)) {
                oriConfig.m = defValue;
            }
            newValue = config.n;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.n = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.n)) {
                oriConfig.n = defValue;
            }
            newValue = config.o;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.o = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.o)) {
                oriConfig.o = defValue;
            }
            newValue = config.p;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.p = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.p)) {
                oriConfig.p = defValue;
            }
            newValue = config.q;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.q = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.q)) {
                oriConfig.q = defValue;
            }
            newValue = config.r;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.r = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.r)) {
                oriConfig.r = defValue;
            }
            newValue = config.s;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.s = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.s)) {
                oriConfig.s = defValue;
            }
            newValue = config.t;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.t = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.t)) {
                oriConfig.t = defValue;
            }
            newValue = config.u;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.u = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.u)) {
                oriConfig.u = defValue;
            }
            newValue = config.v;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.v = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.v)) {
                oriConfig.v = defValue;
            }
            // Every field gets the same two steps. Unlike toJson there is no mask, so all fields
            // are merged even when one side was built from a subset.
            newValue = config.w;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.w = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.w)) {
                oriConfig.w = defValue;
            }
            newValue = config.x;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.x = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.x)) {
                oriConfig.x = defValue;
            }
            newValue = config.y;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.y = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.y)) {
                oriConfig.y = defValue;
            }
            newValue = config.z;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.z = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.z)) {
                oriConfig.z = defValue;
            }
            newValue = config.A;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.A = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.A)) {
                oriConfig.A = defValue;
            }
            newValue = config.B;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.B = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.B)) {
                oriConfig.B = defValue;
            }
            newValue = config.C;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.C = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.C)) {
                oriConfig.C = defValue;
            }
            newValue = config.D;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.D = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.D)) {
                oriConfig.D = defValue;
            }
            newValue = config.E;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.E = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.E)) {
                oriConfig.E = defValue;
            }
            newValue = config.F;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.F = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.F)) {
                oriConfig.F = defValue;
            }
            newValue = config.G;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.G = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.G)) {
                oriConfig.G = defValue;
            }
            newValue = config.H;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.H = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.H)) {
                oriConfig.H = defValue;
            }
            newValue = config.I;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.I = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.I)) {
                oriConfig.I = defValue;
            }
            newValue = config.J;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.J = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.J)) {
                oriConfig.J = defValue;
            }
            newValue = config.K;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.K = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.K)) {
                oriConfig.K = defValue;
            }
            newValue = config.L;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.L = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.L)) {
                oriConfig.L = defValue;
            }
            newValue = config.M;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.M = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.M)) {
                oriConfig.M = defValue;
            }
            newValue = config.N;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.N = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.N)) {
                oriConfig.N = defValue;
            }
            newValue = config.O;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.O = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.O)) {
                oriConfig.O = defValue;
            }
            newValue = config.P;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.P = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.P)) {
                oriConfig.P = defValue;
            }
            newValue = config.Q;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.Q = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.Q)) {
                oriConfig.Q = defValue;
            }
            newValue = config.R;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.R = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.R)) {
                oriConfig.R = defValue;
            }
            newValue = config.S;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.S = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.S)) {
                oriConfig.S = defValue;
            }
            // T, U and V, which toJson writes only for ids with the 4 bit, are merged and
            // defaulted here exactly like the rest.
            newValue = config.T;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.T = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.T)) {
                oriConfig.T = defValue;
            }
            newValue = config.U;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.U = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.U)) {
                oriConfig.U = defValue;
            }
            newValue = config.V;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.V = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.V)) {
                oriConfig.V = defValue;
            }
            newValue = config.W;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.W = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.W)) {
                oriConfig.W = defValue;
            }
            newValue = config.X;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.X = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.X)) {
                oriConfig.X = defValue;
            }
            newValue = config.Y;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.Y = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.Y)) {
                oriConfig.Y = defValue;
            }
            newValue = config.Z;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.Z = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.Z)) {
                oriConfig.Z = defValue;
            }
            newValue = config.a0;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.a0 = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.a0)) {
                oriConfig.a0 = defValue;
            }
            newValue = config.b0;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.b0 = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.b0)) {
                oriConfig.b0 = defValue;
            }
            newValue = config.c0;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.c0 = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.c0)) {
                oriConfig.c0 = defValue;
            }
            newValue = config.d0;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.d0 = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.d0)) {
                oriConfig.d0 = defValue;
            }
            newValue = config.e0;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.e0 = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.e0)) {
                oriConfig.e0 = defValue;
            }
            newValue = config.f0;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.f0 = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.f0)) {
                oriConfig.f0 = defValue;
            }
            newValue = config.g0;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.g0 = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.g0)) {
                oriConfig.g0 = defValue;
            }
            newValue = config.h0;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.h0 = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.h0)) {
                oriConfig.h0 = defValue;
            }
            newValue = config.i0;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.i0 = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.i0)) {
                oriConfig.i0 = defValue;
            }
            newValue = config.j0;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.j0 = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.j0)) {
                oriConfig.j0 = defValue;
            }
            newValue = config.k0;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.k0 = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.k0)) {
                oriConfig.k0 = defValue;
            }
            newValue = config.l0;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.l0 = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.l0)) {
                oriConfig.l0 = defValue;
            }
            newValue = config.m0;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.m0 = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.m0)) {
                oriConfig.m0 = defValue;
            }
            // A single defValue serves every field, so after the merge every field that started
            // empty on both sides holds the same default text.
            newValue = config.n0;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.n0 = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.n0)) {
                oriConfig.n0 = defValue;
            }
            newValue = config.o0;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.o0 = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.o0)) {
                oriConfig.o0 = defValue;
            }
            newValue = config.p0;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.p0 = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.p0)) {
                oriConfig.p0 = defValue;
            }
            newValue = config.q0;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.q0 = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.q0)) {
                oriConfig.q0 = defValue;
            }
            newValue = config.r0;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.r0 = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.r0)) {
                oriConfig.r0 = defValue;
            }
            newValue = config.s0;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.s0 = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.s0)) {
                oriConfig.s0 = defValue;
            }
            newValue = config.t0;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.t0 = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.t0)) {
                oriConfig.t0 = defValue;
            }
            newValue = config.u0;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.u0 = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.u0)) {
                oriConfig.u0 = defValue;
            }
            newValue = config.v0;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.v0 = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.v0)) {
                oriConfig.v0 = defValue;
            }
            newValue = config.w0;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.w0 = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.w0)) {
                oriConfig.w0 = defValue;
            }
            newValue = config.x0;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.x0 = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.x0)) {
                oriConfig.x0 = defValue;
            }
            newValue = config.y0;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.y0 = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.y0)) {
                oriConfig.y0 = defValue;
            }
            newValue = config.z0;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.z0 = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.z0)) {
                oriConfig.z0 = defValue;
            }
            newValue = config.A0;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.A0 = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.A0)) {
                oriConfig.A0 = defValue;
            }
            newValue = config.B0;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.B0 = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.B0)) {
                oriConfig.B0 = defValue;
            }
            newValue = config.C0;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.C0 = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.C0)) {
                oriConfig.C0 = defValue;
            }
            newValue = config.D0;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.D0 = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.D0)) {
                oriConfig.D0 = defValue;
            }
            newValue = config.E0;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.E0 = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.E0)) {
                oriConfig.E0 = defValue;
            }
            newValue = config.F0;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.F0 = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.F0)) {
                oriConfig.F0 = defValue;
            }
            newValue = config.G0;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.G0 = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.G0)) {
                oriConfig.G0 = defValue;
            }
            newValue = config.H0;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.H0 = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.H0)) {
                oriConfig.H0 = defValue;
            }
            newValue = config.I0;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.I0 = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.I0)) {
                oriConfig.I0 = defValue;
            }
            newValue = config.J0;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.J0 = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.J0)) {
                oriConfig.J0 = defValue;
            }
            newValue = config.K0;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.K0 = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.K0)) {
                oriConfig.K0 = defValue;
            }
            newValue = config.L0;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.L0 = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.L0)) {
                oriConfig.L0 = defValue;
            }
            newValue = config.M0;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.M0 = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.M0)) {
                oriConfig.M0 = defValue;
            }
            newValue = config.N0;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.N0 = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.N0)) {
                oriConfig.N0 = defValue;
            }
            newValue = config.O0;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.O0 = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.O0)) {
                oriConfig.O0 = defValue;
            }
            newValue = config.P0;
            if (!TextUtils.isEmpty(newValue)) {
                oriConfig.P0 = newValue;
            }
            if (TextUtils.isEmpty(oriConfig.P0)) {
                oriConfig.P0 = defValue;
            }
            // This is the same object the caller passed as oriConfig, so every other holder of
            // that reference sees the merged values too.
            return oriConfig;
        }
    }

}
