/*
 * Shadow for WritableNativeMap whose putString stores into the inherited values map, so a map
 * written in Java reads back through getString and hasKey; a repeated key overwrites the earlier
 * value.
 */
package com.zalrezo.codepush.shadows;

import com.facebook.react.bridge.WritableNativeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** React Native's writable native map, writing into the HashMap of ShadowReadableNativeMap. */
@Implements(value = WritableNativeMap.class, isInAndroidSdk = false)
public class ShadowWritableNativeMap extends ShadowReadableNativeMap {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void putString(String key, String value) {
        values.put(key, value);
    }
}
