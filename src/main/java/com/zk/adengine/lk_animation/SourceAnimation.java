/*
 * Switches the source shown by a container element according to a time-keyed list read from XML.
 * parseXml fills the list in document order and keeps the largest time as the duration. applyTime
 * then picks the entry for a given time and passes its source to the element only when it differs
 * from the last source passed, so repeated calls at the same position do no work. parseXml must
 * have added at least one entry before applyTime runs, because applyTime reads an entry by index.
 */
package com.zk.adengine.lk_animation;

import com.common.decrypt_string;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.zk.adengine.lk_view.ContainerElement;

public class SourceAnimation extends Animation2 {

    /**
     * Largest time among the parsed entries; it stays 0 until an entry is parsed.
     */
    private long duration;
    private ArrayList<SourceEntry> entries;
    private ContainerElement view;
    private String currentSource;

    public SourceAnimation(ContainerElement e) {
        this.view = e;
        this.entries = new ArrayList<SourceEntry>();
        // Starting value to compare against, so the first applyTime calls setSource only if the
        // chosen entry's source differs from this constant.
        this.currentSource = decrypt_string.decrypt(new int[] { 62132 });
    }

    private void addEntry(String source, long time) {
        SourceEntry e = new SourceEntry(source, time);
        this.entries.add(e);
    }

    @Override
    public long getDuration() {
        return this.duration;
    }

    @Override
    public void applyTime(long time) {
        int entryCount = this.entries.size();
        int i = 0;
        int entryIndex = 0;
        // first entry whose time is not before the given time, else the last one
        for (; i < entryCount; i++) {
            SourceEntry e = this.entries.get(i);
            // entryIndex is set before the break test, so when no entry qualifies it keeps the
            // last index. Example with times 100, 200, 300 in that order: time 150 picks index 1,
            // time 350 picks index 2 and time 0 picks index 0. Entries are scanned in parse order
            // and are not sorted.
            entryIndex = i;
            if (time <= e.time) {
                break;
            }
        }
        SourceEntry entry = this.entries.get(entryIndex);
        if (!this.currentSource.equals(entry.source)) {
            this.currentSource = entry.source;
            this.view.setSource(this.currentSource);
        }
    }

    /**
     * Collects matching child tags until the closing end tag and returns true there. Returns false
     * at end of document, on a parser error, or on a missing or non-numeric time.
     */
    @Override
    public boolean parseXml(XmlPullParser parser) {
        try {
            while (true) {
                int event = parser.next();
                if (event == XmlPullParser.END_DOCUMENT) {
                    return false;
                } else if (event == XmlPullParser.START_TAG) {
                    // Each matching start tag adds one entry. A missing time attribute makes
                    // Long.parseLong throw NumberFormatException, which is caught below, while a
                    // missing source attribute is stored as null.
                    if (parser.getName().equals(decrypt_string.decrypt(new int[] { 46060, 191, 131, 153, 158, 143, 137 }))) {
                        String source = parser.getAttributeValue(null, decrypt_string.decrypt(new int[] { 61841, 226, 227, 242 }));
                        long time = Long.parseLong(parser.getAttributeValue(null, decrypt_string.decrypt(new int[] { 45914, 46, 51, 55, 63 })));

                        // The duration follows the maximum time rather than the last one, so
                        // entries listed out of order still give the full span.
                        if (time > this.duration) {
                            this.duration = time;
                        }

                        this.addEntry(source, time);
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    // Start tags with other names are ignored, and end tags with other names do
                    // not stop the loop. Entries added before a later failure stay in the list.
                    if (parser.getName().equals(decrypt_string.decrypt(new int[] { 39391, 140, 176, 170, 173, 188, 186, 172, 158, 177, 182, 178, 190, 171, 182, 176, 177 }))) {
                        break;
                    }
                }
            }
            return true;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Pairs a source string with the time at which it becomes the chosen one.
     */
    private static class SourceEntry {
        String source;
        long time;

        public SourceEntry(String source, long time) {
            this.source = source;
            this.time = time;
        }
    }
}
