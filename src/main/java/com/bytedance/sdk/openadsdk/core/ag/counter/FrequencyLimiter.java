/*
 * Keeps per-rule integer counters and timestamped record-id sets in one preferences store, named
 * by getName(), and is reached through a double-checked lazy singleton. getCount only reads a
 * counter, and for four specific rules it returns a fixed string in place of a zero count. record
 * serves two pairs of rules, each pair sharing one id set: it trims that set once it reaches 100
 * entries, undoes counter increments for the ids it drops, increments the counter for the given
 * rule, adds the new id and writes the set back. Each id is expected to be a millisecond timestamp
 * followed by one suffix character that tells which counter it was counted under.
 */
package com.bytedance.sdk.openadsdk.core.ag.counter;

import com.bytedance.sdk.component.prefs.SharedPrefs;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.bytedance.sdk.openadsdk.core.frequency.FrequencyCounter;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class FrequencyLimiter implements FrequencyCounter {

    /**
     * volatile so that a thread reading a non-null instance outside the lock sees a fully
     * constructed object.
     */
    private static volatile FrequencyLimiter instance;

    public static FrequencyLimiter getInstance() {
        if (instance == null) {
            synchronized (FrequencyLimiter.class) {
                if (instance == null) {
                    instance = new FrequencyLimiter();
                }
            }
        }
        return instance;
    }

    @Override
    public String getCount(String rule) {
        // An absent key reads as 0, which is also the value that sends the four listed rules to
        // the fixed string below.
        int count = CacheFactory.get(getName()).getInt(rule, 0);

        if (count != 0 || (!rule.equals(decrypt_string.decrypt(new int[]{14422, 62, 99, 9, 36, 51, 56, 50, 51, 36, 9, 37, 35, 53, 53, 51, 37, 37}))
                && !rule.equals(decrypt_string.decrypt(new int[]{21154, 202, 151, 253, 208, 199, 204, 198, 199, 208, 253, 196, 195, 203, 206}))
                && !rule.equals(decrypt_string.decrypt(new int[]{35926, 56, 55, 34, 63, 32, 51, 9, 36, 51, 56, 50, 51, 36, 9, 37, 35, 53, 53, 51, 37, 37}))
                && !rule.equals(decrypt_string.decrypt(new int[]{28369, 191, 176, 165, 184, 167, 180, 142, 163, 180, 191, 181, 180, 163, 142, 183, 176, 184, 189})))) {
            return String.valueOf(count);
        } else {
            return decrypt_string.decrypt(new int[]{16266, 186});
        }

    }

    @Override
    public void record(String rule, String recordId) {
        SharedPrefs store = CacheFactory.get(getName());
        // Locking on the store object serializes every read-modify-write of the sets and counters
        // done here, though other code touching the same store is not covered by this lock.
        synchronized (store) {

            if (rule.equals(decrypt_string.decrypt(new int[]{8943, 135, 218, 176, 157, 138, 129, 139, 138, 157, 176, 156, 154, 140, 140, 138, 156, 156}))
                    || rule.equals(decrypt_string.decrypt(new int[]{17795, 235, 182, 220, 241, 230, 237, 231, 230, 241, 220, 229, 226, 234, 239}))) {

                // The stored set is copied into a LinkedHashSet so the order set by sortByTime
                // holds while iterating and removing.
                Set<String> time_curr_set = store.getStringSet(decrypt_string.decrypt(new int[]{20397, 198, 200, 212, 242, 197, 152, 242, 223, 200, 195, 201, 200, 223, 242, 223, 200, 222, 216, 193, 217, 242, 193, 196, 222, 217}), new HashSet<>());
                Set<String> time_curr_set_clone = new LinkedHashSet<>(time_curr_set);
                // Trimming starts only at 100 entries; once there, entries are removed oldest
                // first while they are older than 168 hours or the set still holds at least 100.
                // For example, with 100 entries all less than a week old, only the oldest is
                // removed and the loop breaks at 99, so the set holds 100 after the new id is
                // added.
                if (time_curr_set_clone.size() >= 100) {
                    time_curr_set_clone = sortByTime(time_curr_set_clone);
                    for (Iterator<String> iterator = time_curr_set_clone.iterator(); iterator.hasNext(); ) {
                        String tmp = iterator.next();
                        // The id minus its last character must parse as a long, otherwise
                        // NumberFormatException escapes record with nothing written.
                        long time_tmp = Long.parseLong(tmp.substring(0, tmp.length() - 1));
                        // 单位：小时
                        double date_number = (System.currentTimeMillis() - time_tmp) / (3600 * 1000.0);
                        if (date_number > 168 || time_curr_set_clone.size() >= 100) {
                            iterator.remove();
                            // The dropped id's suffix character picks which counter is
                            // decremented, so that counter keeps matching the ids still in the
                            // set.
                            if (tmp.endsWith(decrypt_string.decrypt(new int[]{22107, 107}))) {
                                int time_day_offline = store.getInt(decrypt_string.decrypt(new int[]{58554, 210, 143, 229, 200, 223, 212, 222, 223, 200, 229, 201, 207, 217, 217, 223, 201, 201}), 0);
                                store.putInt(decrypt_string.decrypt(new int[]{58576, 184, 229, 143, 162, 181, 190, 180, 181, 162, 143, 163, 165, 179, 179, 181, 163, 163}), time_day_offline - 1);
                            } else if (tmp.endsWith(decrypt_string.decrypt(new int[]{51675, 234}))) {
                                int time_hour_offline = store.getInt(decrypt_string.decrypt(new int[]{52690, 186, 231, 141, 160, 183, 188, 182, 183, 160, 141, 180, 179, 187, 190}), 0);
                                store.putInt(decrypt_string.decrypt(new int[]{17583, 199, 154, 240, 221, 202, 193, 203, 202, 221, 240, 201, 206, 198, 195}), time_hour_offline - 1);
                            }
                        } else {
                            break;
                        }
                    }
                }
                // Only this rule increments the time_day counter; the other rule of the pair
                // increments time_hour.
                if (rule.equals(decrypt_string.decrypt(new int[]{9083, 19, 78, 36, 9, 30, 21, 31, 30, 9, 36, 8, 14, 24, 24, 30, 8, 8}))) {
                    int time_day = store.getInt(decrypt_string.decrypt(new int[]{30880, 200, 149, 255, 210, 197, 206, 196, 197, 210, 255, 211, 213, 195, 195, 197, 211, 211}), 0);
                    store.putInt(decrypt_string.decrypt(new int[]{43335, 47, 114, 24, 53, 34, 41, 35, 34, 53, 24, 52, 50, 36, 36, 34, 52, 52}), time_day + 1);
                } else {
                    int time_hour = store.getInt(decrypt_string.decrypt(new int[]{38789, 237, 176, 218, 247, 224, 235, 225, 224, 247, 218, 227, 228, 236, 233}), 0);
                    store.putInt(decrypt_string.decrypt(new int[]{49023, 23, 74, 32, 13, 26, 17, 27, 26, 13, 32, 25, 30, 22, 19}), time_hour + 1);
                }
                time_curr_set_clone.add(recordId);

                List<String> list = new ArrayList<>(time_curr_set_clone);
                // Written back as a plain HashSet, so order is lost, which is why each trimming
                // pass sorts again first.
                store.putStringSet(decrypt_string.decrypt(new int[]{9130, 193, 207, 211, 245, 194, 159, 245, 216, 207, 196, 206, 207, 216, 245, 216, 207, 217, 223, 198, 222, 245, 198, 195, 217, 222}), new HashSet<>(list));
            }
            // Not an else-if, so a rule matching both groups would be recorded twice, once in each
            // set.
            if (rule.equals(decrypt_string.decrypt(new int[]{48174, 64, 79, 90, 71, 88, 75, 113, 92, 75, 64, 74, 75, 92, 113, 93, 91, 77, 77, 75, 93, 93})) ||
                    rule.equals(decrypt_string.decrypt(new int[]{44561, 127, 112, 101, 120, 103, 116, 78, 99, 116, 127, 117, 116, 99, 78, 119, 112, 120, 125}))) {
                Set<String> set = store.getStringSet(decrypt_string.decrypt(new int[]{43479, 185, 182, 163, 190, 161, 178, 136, 188, 178, 174, 136, 165, 178, 185, 179, 178, 165, 136, 165, 178, 164, 162, 187, 163, 136, 187, 190, 164, 163}), new HashSet<>());
                Set<String> set_clone = new LinkedHashSet<>(set);
                if (set_clone.size() >= 100) {
                    set_clone = sortByTime(set_clone);
                    for (Iterator<String> iterator = set_clone.iterator(); iterator.hasNext(); ) {
                        String tmp = iterator.next();
                        long time_tmp = Long.parseLong(tmp.substring(0, tmp.length() - 1));
                        // 单位：小时
                        double date_number = (System.currentTimeMillis() - time_tmp) / (3600 * 1000.0);
                        if (date_number > 168 || set_clone.size() >= 100) {
                            iterator.remove();

                            if (tmp.endsWith(decrypt_string.decrypt(new int[]{46182, 86}))) {
                                int time_day_offline = store.getInt(decrypt_string.decrypt(new int[]{65450, 196, 203, 222, 195, 220, 207, 245, 216, 207, 196, 206, 207, 216, 245, 217, 223, 201, 201, 207, 217, 217}), 0);
                                store.putInt(decrypt_string.decrypt(new int[]{47859, 157, 146, 135, 154, 133, 150, 172, 129, 150, 157, 151, 150, 129, 172, 128, 134, 144, 144, 150, 128, 128}), time_day_offline - 1);
                            } else if (tmp.endsWith(decrypt_string.decrypt(new int[]{60407, 198}))) {
                                int time_hour_offline = store.getInt(decrypt_string.decrypt(new int[]{38418, 124, 115, 102, 123, 100, 119, 77, 96, 119, 124, 118, 119, 96, 77, 116, 115, 123, 126}), 0);
                                store.putInt(decrypt_string.decrypt(new int[]{30519, 89, 86, 67, 94, 65, 82, 104, 69, 82, 89, 83, 82, 69, 104, 81, 86, 94, 91}), time_hour_offline - 1);
                            }
                        } else {
                            break;
                        }
                    }
                }

                if (rule.equals(decrypt_string.decrypt(new int[]{44581, 75, 68, 81, 76, 83, 64, 122, 87, 64, 75, 65, 64, 87, 122, 86, 80, 70, 70, 64, 86, 86}))) {
                    int time_day = store.getInt(decrypt_string.decrypt(new int[]{17881, 183, 184, 173, 176, 175, 188, 134, 171, 188, 183, 189, 188, 171, 134, 170, 172, 186, 186, 188, 170, 170}), 0);
                    store.putInt(decrypt_string.decrypt(new int[]{53646, 224, 239, 250, 231, 248, 235, 209, 252, 235, 224, 234, 235, 252, 209, 253, 251, 237, 237, 235, 253, 253}), time_day + 1);
                } else {
                    int time_hour = store.getInt(decrypt_string.decrypt(new int[]{60365, 163, 172, 185, 164, 187, 168, 146, 191, 168, 163, 169, 168, 191, 146, 171, 172, 164, 161}), 0);
                    store.putInt(decrypt_string.decrypt(new int[]{62062, 0, 15, 26, 7, 24, 11, 49, 28, 11, 0, 10, 11, 28, 49, 8, 15, 7, 2}), time_hour + 1);
                }
                set_clone.add(recordId);

                List<String> list = new ArrayList<>(set_clone);
                store.putStringSet(decrypt_string.decrypt(new int[]{60379, 181, 186, 175, 178, 173, 190, 132, 176, 190, 162, 132, 169, 190, 181, 191, 190, 169, 132, 169, 190, 168, 174, 183, 175, 132, 183, 178, 168, 175}), new HashSet<>(list));
            }

        }
    }

    /**
     * Orders ids ascending by their numeric prefix, the last character being dropped, and returns
     * them in a LinkedHashSet so that iteration follows that order.
     */
    private static Set<String> sortByTime(Set<String> ids) {
        List<String> sorted = new ArrayList<>(ids);
        Collections.sort(sorted, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Long.compare(Long.parseLong(a.substring(0, a.length() - 1)),
                        Long.parseLong(b.substring(0, b.length() - 1)));
            }
        });
        return new LinkedHashSet<>(sorted);
    }

    @Override
    public String getName() {
        // Selects which store CacheFactory hands back, so getCount and record always work on the
        // same data.
        return decrypt_string.decrypt(new int[]{24469, 224, 242, 240, 251, 202, 231, 240, 251, 241, 240, 231});
    }

}
