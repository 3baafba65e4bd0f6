package com.bytedance.sdk.openadsdk.core.multipro;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.bytedance.sdk.openadsdk.ITTProvider;

import java.util.Arrays;
import java.util.List;

/**
 * The content provider that other processes reach. Each URI's first path segment names the
 * ITTProvider that serves it.
 */
public class MultiProviderHost extends ContentProvider {
    private List<ITTProvider> providers;

    @Override
    public boolean onCreate() {
        providers = Arrays.<ITTProvider>asList(
                new com.bytedance.sdk.openadsdk.core.multipro.u.MultiProcessProvider(),
                new com.bytedance.sdk.openadsdk.core.multipro.provider.MultiProcessProvider());
        for (ITTProvider provider : providers) {
            provider.injectContext(getContext());
            provider.init();
        }
        return true;
    }

    private ITTProvider find(Uri uri) {
        List<String> segments = uri == null ? null : uri.getPathSegments();
        if (segments == null || segments.isEmpty()) {
            return null;
        }
        for (ITTProvider provider : providers) {
            if (segments.get(0).equals(provider.getTableName())) {
                return provider;
            }
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ITTProvider provider = find(uri);
        return provider == null ? null : provider.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        ITTProvider provider = find(uri);
        return provider == null ? null : provider.getType(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ITTProvider provider = find(uri);
        return provider == null ? null : provider.insert(uri, values);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        ITTProvider provider = find(uri);
        return provider == null ? 0 : provider.delete(uri, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ITTProvider provider = find(uri);
        return provider == null ? 0 : provider.update(uri, values, selection, selectionArgs);
    }
}
