/*
 * Shadow for ReadableNativeMap that answers hasKey and getString from a per-instance HashMap
 * instead of native code, with an empty static initializer so loading the class never touches JNI.
 * The writable subclass fills the same map, and getString returns null for an absent key.
 */
package com.zalrezo.codepush.shadows;

import com.facebook.react.bridge.ReadableNativeMap;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** React Native's readable native map, backed by a HashMap in place of the JNI bridge. */
@Implements(value = ReadableNativeMap.class, isInAndroidSdk = false)
public class ShadowReadableNativeMap extends ShadowNativeMap {
    protected final Map<String, Object> values = new HashMap<>();

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected boolean hasKey(String name) {
        return values.containsKey(name);
    }

    @Implementation
    protected String getString(String name) {
        return (String) values.get(name);
    }
}
