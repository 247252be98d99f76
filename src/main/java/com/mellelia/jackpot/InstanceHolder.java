package com.mellelia.jackpot;

/**
 * Per-activity store of named instances, such as the PermissionRequest of that activity.
 */
public interface InstanceHolder {
    void set(String key, Object instance);
    Object get(String key);
    void remove(String key);
}
