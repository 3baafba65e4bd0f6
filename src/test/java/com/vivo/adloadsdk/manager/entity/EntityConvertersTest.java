package com.vivo.adloadsdk.manager.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.common.decrypt_string;
import com.vivo.adloadsdk.loader.ActivityConfig;
import com.vivo.adloadsdk.loader.ReceiverInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The plugin records and the converters that keep their parts in text. Keys are the hidden ones
 * the code reads, taken from the same encoded values.
 */
@RunWith(RobolectricTestRunner.class)
public class EntityConvertersTest {

    private static String key(int... encoded) {
        return decrypt_string.decrypt(encoded);
    }

    @Test
    public void parseJsonUpdatesInPlaceAndKeepsWhatIsMissing() throws Exception {
        DownloadInfo2 info = new DownloadInfo2(7, 3, Arrays.asList(1, 2), "dir", "old.apk", "abc", 4);
        info.size = 99;
        JSONObject json = new JSONObject();
        json.put(key(36594, 130, 158, 135, 149, 155, 156, 161, 132), 12);
        json.put(key(2081, 76, 69, 20), "md5-new");
        JSONObject load = new JSONObject();
        load.put(key(20981, 133, 153, 128, 146, 156, 155, 166, 131), 5);
        json.put(key(250, 152, 155, 137, 159, 170, 150, 143, 157, 147, 148), load);

        info.parseJson(json.toString());

        assertEquals(12, info.getVersionCode());
        assertEquals("md5-new", info.getMd5());
        // A missing int resets to 0, a missing size keeps the current one, and a missing array
        // keeps the earlier list.
        assertEquals(0, info.getStatus());
        assertEquals(0, info.position);
        assertEquals(99, info.getSize());
        assertEquals(Arrays.asList(1, 2), info.getTypeIds());
        assertEquals(5, info.loadConfig.priority);
        assertTrue(info.isEnabled());

        // Text that is not JSON changes nothing.
        info.parseJson("not json");
        assertEquals(12, info.getVersionCode());
    }

    @Test
    public void loadConfigCategoriesAreNullWhenAbsentAndZeroForBadEntries() throws Exception {
        assertNull(new LoadConfig(new JSONObject()).categoryIds);

        JSONObject json = new JSONObject();
        json.put(key(5849, 184, 169, 169, 181, 160, 151, 188, 173, 141, 160, 169, 188), new JSONArray("[3,\"x\",4]"));
        assertEquals(Arrays.asList(3, 0, 4), new LoadConfig(json).categoryIds);
    }

    @Test
    public void configConverterParsesAndRejectsBadText() throws Exception {
        ConfigJsonConverter converter = new ConfigJsonConverter();
        JSONObject json = new JSONObject();
        json.put(key(11618, 18, 14, 23, 5, 11, 12, 35, 18, 11, 52, 7, 16, 17, 11, 13, 12), 30);
        json.put(key(46545, 176, 161, 161, 189, 168, 159, 180, 165, 133, 168, 161, 180), new JSONArray("[8]"));
        LoadConfig config = converter.parse(json.toString());
        assertEquals(30, config.interval);
        assertEquals(Collections.singletonList(8), config.categoryIds);
        // A config without categories still parses, with none.
        assertTrue(converter.parse("{}").categoryIds.isEmpty());

        assertNull(converter.parse("{"));
        // Empty text never reaches parse; a null value serializes to the fixed text.
        assertNull(converter.parseOne(""));
        assertEquals(key(2428), converter.serializeOne(null));
    }

    @Test
    public void activityListParsesItemsAndSkipsBadOnes() throws Exception {
        JSONObject item = new JSONObject();
        item.put(key(27687, 73, 70, 74, 66), "com.example.Page");
        item.put(key(51045, 9, 4, 16, 11, 6, 13, 40, 10, 1, 0), 2);
        String separator = key(34011, 253, 253);
        LoaderItemConverter converter = new LoaderItemConverter();

        List<ActivityConfig> items = converter.parseList(item + separator + "{" + separator);

        assertEquals(1, items.size());
        assertEquals("com.example.Page", items.get(0).className);
        assertEquals(2, items.get(0).launchMode);
        assertNull(converter.parseList(""));
        assertEquals(key(64984), converter.serializeList(null));
    }

    @Test
    public void activityWithoutProcessNameLeavesItsKeyOut() throws Exception {
        ActivityConfig config = new ActivityConfig();
        config.className = "com.example.Page";
        LoaderItemConverter converter = new LoaderItemConverter();
        String processKey = key(2683, 11, 9, 20, 24, 30, 8, 8, 53, 26, 22, 30);

        assertFalse(new JSONObject(converter.serialize(config)).has(processKey));
        config.processName = ":plugin";
        assertEquals(":plugin", new JSONObject(converter.serialize(config)).getString(processKey));
        // Each item is followed by the separator.
        assertTrue(converter.serializeList(Arrays.asList(config, config)).endsWith(key(37764, 162, 162)));
    }

    @Test
    public void receiverValuesSplitOnTheSeparatorAndStayNullWhenEmpty() throws Exception {
        ResourceItemConverter converter = new ResourceItemConverter();
        String valuesKey = key(35034, 187, 185, 174, 179, 181, 180);
        String separator = key(39586, 153);
        JSONObject json = new JSONObject();
        json.put(valuesKey, "a" + separator + "b");
        assertEquals(Arrays.asList("a", "b"), converter.parse(json.toString()).metaValues);

        json.put(valuesKey, "");
        assertNull(converter.parse(json.toString()).metaValues);
        assertNull(converter.parse("["));

        ReceiverInfo receiver = new ReceiverInfo();
        receiver.metaValues = Arrays.asList("x", "y");
        String written = new JSONObject(converter.serialize(receiver)).getString(key(63969, 128, 130, 149, 136, 142, 143));
        String writeSeparator = key(61417, 210);
        assertEquals("x" + writeSeparator + "y" + writeSeparator, written);
    }

    @Test
    public void integerListsRoundTripThroughTheirText() {
        IntegerListConverter converter = new IntegerListConverter();
        assertEquals(Arrays.asList(4, 5), converter.parseIntegers(converter.serializeIntegers(Arrays.asList(4, 5))));
        assertTrue(converter.parseIntegers(null).isEmpty());
        assertTrue(converter.parseIntegers("oops").isEmpty());
    }

    @Test
    public void fileNameNeedsTheSuffixAndASeparator() {
        DownloadInfo2 info = new DownloadInfo2();
        String suffix = key(23073, 15, 64, 81, 74);
        String slash = key(26938, 21);
        info.setFilePath("dir" + slash + "plugin" + suffix);
        assertEquals("plugin", info.getFileName());
        info.setFilePath("plugin" + suffix);
        assertEquals(key(50418), info.getFileName());
    }
}
