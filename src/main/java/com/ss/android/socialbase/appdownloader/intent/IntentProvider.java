package com.ss.android.socialbase.appdownloader.intent;

import android.content.Intent;

/**
 * Builds one intent of the app downloader's install and jump flows.
 */
public interface IntentProvider {

    Intent buildIntent();
}
