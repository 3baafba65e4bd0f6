package com.bytedance.sdk.component.adexpress.core.config;

import android.content.Context;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Handler;

import com.bytedance.sdk.component.adexpress.template.LayoutNode;
import com.bytedance.sdk.component.adexpress.template.ResourceMeta;
import com.bytedance.sdk.component.download.FileDownloader;

/**
 * What the host app lends the express renderer: its context, template config, database, threads,
 * network and limits. Each part is null until the host sets it, and the renderer checks for that.
 */
public class AdConfigManager {
    private static final AdConfigManager INSTANCE = new AdConfigManager();

    public interface Adapter {
        Context getContext();
    }

    /**
     * The template config: the newest template, and a refresh of it run on its handler.
     */
    public interface Config {
        Context getContext();

        Handler getHandler();

        LayoutNode getLatestTemplate();

        void refresh();
    }

    public interface HandlerProvider {
        Handler getHandler();
    }

    /**
     * The resource records of cached templates, by template and by scope.
     */
    public interface MetaStore {
        void update(String templateId, ResourceMeta meta);

        void delete(String scopeId, String targetId);
    }

    /**
     * The host's database of cached templates; the calls work as SQLiteDatabase's do.
     */
    public interface Database {
        Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
                String having, String orderBy);

        long insert(String table, ContentValues values);

        int update(String table, ContentValues values, String whereClause, String[] whereArgs);

        int delete(String table, String whereClause, String[] whereArgs);
    }

    public interface NetClient {
        FileDownloader newFileDownloader();
    }

    public interface Settings {
        int getMaxWidth();
    }

    public interface StatusReporter {
        void report(int code);
    }

    private volatile Adapter adapter;
    private volatile Config config;
    private volatile Database database;
    private volatile HandlerProvider handlerProvider;
    private volatile MetaStore metaStore;
    private volatile NetClient netClient;
    private volatile PoolConfig poolConfig;
    private volatile Settings settings;
    private volatile StatusReporter statusReporter;

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public Database getDatabase() {
        return database;
    }

    public void setDatabase(Database database) {
        this.database = database;
    }

    public HandlerProvider getHandlerProvider() {
        return handlerProvider;
    }

    public void setHandlerProvider(HandlerProvider handlerProvider) {
        this.handlerProvider = handlerProvider;
    }

    public MetaStore getMetaStore() {
        return metaStore;
    }

    public void setMetaStore(MetaStore metaStore) {
        this.metaStore = metaStore;
    }

    public NetClient getNetClient() {
        return netClient;
    }

    public void setNetClient(NetClient netClient) {
        this.netClient = netClient;
    }

    public PoolConfig getPoolConfig() {
        return poolConfig;
    }

    public void setPoolConfig(PoolConfig poolConfig) {
        this.poolConfig = poolConfig;
    }

    public Settings getSettings() {
        return settings;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    public StatusReporter getStatusReporter() {
        return statusReporter;
    }

    public void setStatusReporter(StatusReporter statusReporter) {
        this.statusReporter = statusReporter;
    }
}
