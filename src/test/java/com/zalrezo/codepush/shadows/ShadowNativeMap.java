/*
 * Shadow that empties NativeMap's static initializer so the class loads without the JNI bridge;
 * construction and disposal come from ShadowCountable.
 */
package com.zalrezo.codepush.shadows;

import com.facebook.react.bridge.NativeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** React Native's native map base: its static initialiser would load the JNI bridge. */
@Implements(value = NativeMap.class, isInAndroidSdk = false)
public class ShadowNativeMap extends ShadowCountable {

    @Implementation
    protected static void __staticInitializer__() {
    }
}
