package com.tencent.turingfd.sdk.ams.au;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Reads the host's package list (Damson.packageSource) and joins package sets the same way. */
public class Sculptor {
    /** The list's separator is not known from the callers; a comma is the plainest one. */
    public static final String SEPARATOR = ",";

    /** The non-empty, trimmed names of the list; a null or empty list gives an empty one. */
    public static List<String> listPackages(String source) {
        ArrayList<String> packages = new ArrayList<>();
        if (TextUtils.isEmpty(source)) {
            return packages;
        }
        for (String name : source.split(SEPARATOR)) {
            String trimmed = name.trim();
            if (!trimmed.isEmpty()) {
                packages.add(trimmed);
            }
        }
        return packages;
    }

    public static String join(Collection<String> packages) {
        return TextUtils.join(SEPARATOR, packages);
    }
}
