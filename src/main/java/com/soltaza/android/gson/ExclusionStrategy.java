package com.soltaza.android.gson;

import com.google.gson.FieldAttributes;

public interface ExclusionStrategy {
    boolean shouldSkipField(FieldAttributes f);

    boolean shouldSkipClass(Class<?> clazz);
}
