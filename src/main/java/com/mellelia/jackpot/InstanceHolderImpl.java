/*
 * Keeps instances in one unsynchronized HashMap, where set replaces any earlier instance under the
 * key and get returns null for an absent key.
 */
package com.mellelia.jackpot;

import java.util.HashMap;
import java.util.Map;

/**
 * The map behind an InstanceHolder.
 */
public class InstanceHolderImpl implements InstanceHolder {
    private final Map<String, Object> mInstances = new HashMap<>();

    @Override
    public void set(String key, Object instance) {
        mInstances.put(key, instance);
    }

    @Override
    public Object get(String key) {
        return mInstances.get(key);
    }

    @Override
    public void remove(String key) {
        mInstances.remove(key);
    }
}
