package com.qq.e.comm.plugin.edgeanalytics;

/**
 * What an edge analytics script may call on the host: its event tables (it, q, sql, del), stored
 * results (oc, gr), settings (gexp, gsm), the device (ge), reports (te, tp) and the log.
 */
interface IEAB {
    String del(String table, String where);

    String ge();

    String gexp(String name, String defaultValue, String dependPosIds);

    String gr(String key, String name, String dependPosIds);

    String gsm(String id, String defaultValue);

    String it(String table, String rows);

    void log(String args);

    String oc(String key, String eventName, String result);

    String q(String sql);

    String sql(String sql);

    void te(String event);

    void tp(String stat);
}
