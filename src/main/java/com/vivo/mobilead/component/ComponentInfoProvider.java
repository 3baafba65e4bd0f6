package com.vivo.mobilead.component;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An ad view that describes its parts (the ad, its buttons, its close button) for the reports,
 * and its default size.
 */
public interface ComponentInfoProvider {
    JSONObject getAdCompntInfo();

    JSONArray getBtnCompntInfos();

    JSONObject getCloseCompntInfo();

    int getDefaultWidth();

    int getDefaultHeight();
}
