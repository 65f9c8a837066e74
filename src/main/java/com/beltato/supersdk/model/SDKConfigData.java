/*
 * Wraps a string-to-string HashMap of SDK settings with lookup, put and remove helpers, and reads
 * values as strings or parses them as ints. getConfigs and setConfigs share the map by reference,
 * so changes made outside show up here.
 */
package com.beltato.supersdk.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Sdk配置信息
 */
public class SDKConfigData {

    protected HashMap<String, String> configs = new HashMap<>();

    public SDKConfigData() {
    }

    /**
     * Copies each entry into this object's own map; a null map leaves it empty.
     */
    public SDKConfigData(Map<String, String> configs) {
        this();
        if (configs != null) {
            for (String key : configs.keySet()) {
                put(key, configs.get(key));
            }
        }
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public HashMap<String, String> getConfigs() {
        return configs;
    }

    /**
     * A missing key makes getString return null, and parseInt then throws NumberFormatException,
     * as it also does for text such as "12a".
     */
    public Integer getInt(String key) {
        return Integer.parseInt(getString(key));
    }

    public String getString(String key) {
        if (configs.containsKey(key))
            return configs.get(key);
        return null;
    }

    public void put(String key, String value) {
        this.configs.put(key, value);
    }

    public void remove(String key) {
        this.configs.remove(key);
    }

    public void setConfigs(HashMap<String, String> configs) {
        this.configs = configs;
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        for (String key : configs.keySet()) {
            buffer.append(key).append("=").append(configs.get(key)).append("\n");
        }
        return buffer.toString();
    }
}
