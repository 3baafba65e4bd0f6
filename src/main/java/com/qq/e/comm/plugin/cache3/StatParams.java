/*
 * BaseParams subtype whose setters store values under fixed keys through the inherited put, mostly
 * returning this so calls can be chained; getTypeName supplies its type tag.
 */
package com.qq.e.comm.plugin.cache3;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.device.ConfigType;

public class StatParams extends BaseParams {
    public StatParams(int pos) {
        super(pos);
    }

    public StatParams(String posId) {
        super(posId);
    }

    /**
     * A null config type writes nothing.
     */
    public void setAdInfo(ConfigType configType) {
        if (configType != null) {
            Integer value = configType.getValue();
            put(decrypt_string.decrypt(new int[]{28537, 26, 13}), value);
        }
    }

    public StatParams setIntParam(int value) {
        Integer data = Integer.valueOf(value);
        put(decrypt_string.decrypt(new int[]{41914, 200, 201}), data);
        return this;
    }

    public StatParams setLongParam(long value) {
        Long data = Long.valueOf(value);
        put(decrypt_string.decrypt(new int[]{47630, 106, 123}), data);
        return this;
    }

    public StatParams setValue(int value) {
        put("value", value);
        return this;
    }

    public StatParams setTotal(long total) {
        put("total", total);
        return this;
    }

    /**
     * ReportParams is passed as a ConfigType, so its value is stored under the same key as in
     * setAdInfo.
     */
    public void setContext(ReportParams reportParams) {
        setAdInfo(reportParams);
    }

    @Override
    protected String getTypeName() {
        return decrypt_string.decrypt(new int[]{63977, 153, 128});
    }
}
