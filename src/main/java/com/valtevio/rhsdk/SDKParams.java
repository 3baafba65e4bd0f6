/*
 * Stores string-keyed SDK settings in its own HashMap and parses them on demand. The map
 * constructor copies each entry through put. The typed getters read the raw string through
 * getString and then parse it. For a missing key, getInt returns 0 and the others return null.
 */
package com.valtevio.rhsdk;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK初始化参数
 */
public class SDKParams {

    private Map<String, String> configs;

    public SDKParams(){
        configs = new HashMap<>();
    }

    public SDKParams(Map<String, String> params){
        this();
        // A null map leaves the params empty instead of throwing.
        if (params != null){
            for (String key : params.keySet()){
                put(key, params.get(key));
            }
        }
    }

    public boolean contains(String key){
        return configs.containsKey(key);
    }

    public void put(String key, String value){
        configs.put(key, value);
    }

    public String getString(String key){
        // A key stored with a null value also yields null, the same as an absent key.
        if (configs.containsKey(key)){
            return configs.get(key);
        }
        return null;
    }

    /**
     * A missing key gives 0, which cannot be told apart from a stored "0". Malformed text throws
     * NumberFormatException to the caller.
     */
    public int getInt(String key){
        String result = getString(key);
        if (result == null){
            return 0;
        }
        return Integer.parseInt(result);
    }

    public Float getFloat(String key){
        String result = getString(key);
        if (result == null){
            return null;
        }
        return Float.parseFloat(result);
    }

    public Double getDouble(String key){
        String result = getString(key);
        if (result == null){
            return null;
        }
        return Double.parseDouble(result);
    }

    public Long getLong(String key){
        String result = getString(key);
        if (result == null){
            return null;
        }
        return Long.parseLong(result);
    }

    /**
     * Any text other than "true", in any letter case, parses to false rather than throwing.
     */
    public Boolean getBoolean(String key){
        String result = getString(key);
        if (result == null){
            return null;
        }
        return Boolean.parseBoolean(result);
    }

    public Short getShort(String key){
        String result = getString(key);
        if (result == null){
            return null;
        }
        return Short.parseShort(result);
    }

    public Byte getByte(String key){
        String result = getString(key);
        if (result == null){
            return null;
        }
        return Byte.parseByte(result);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Entry order follows HashMap iteration, so it is not insertion order.
        for (String key : configs.keySet()){
            sb.append(key).append(decrypt_string.decrypt(new int[]{35516, 129})).append(configs.get(key)).append(decrypt_string.decrypt(new int[]{7899, 209}));
        }
        return sb.toString();
    }
}
