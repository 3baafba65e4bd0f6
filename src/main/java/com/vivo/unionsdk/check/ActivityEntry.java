/*
 * Holds one manifest component's name (kept by ComponentEntry) together with its theme resource id
 * and its intent filters, so one type can describe both activities and receivers.
 */
package com.vivo.unionsdk.check;

import android.content.IntentFilter;

import com.common.decrypt_string;

import java.util.ArrayList;

public class ActivityEntry extends ComponentEntry {
    /**
     * Starts empty and grows only through addFilter, which drops nulls; getFilters hands out this
     * same list, so callers can change it directly.
     */
    private ArrayList<IntentFilter> filters = new ArrayList<>();
    private int theme;

    public ActivityEntry(String code) {
        super(code);
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public ArrayList<IntentFilter> getFilters() {
        return filters;
    }

    public int getTheme() {
        return theme;
    }

    @Override
    public String toString() {
        // Builds the text from fixed decoded pieces around the name and the filter list, which
        // prints through ArrayList.toString.
        return decrypt_string.decrypt(new int[]{2486, 247, 213, 194, 223, 192, 223, 194, 207, 245, 215, 197, 211, 205, 188, 191, 216, 215, 219, 211, 150, 139, 150}) +
                getName() + decrypt_string.decrypt(new int[]{40146, 216, 219, 187, 188, 166, 183, 188, 166, 148, 187, 190, 166, 183, 160, 161, 242, 239, 242}) + filters + decrypt_string.decrypt(new int[]{61790, 84, 87, 35});
    }

    public void addFilter(IntentFilter filter) {
        if (filter != null) {
            filters.add(filter);
        }
    }
}
