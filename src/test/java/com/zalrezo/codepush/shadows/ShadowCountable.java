/*
 * Robolectric shadow that turns Countable's constructor and dispose into no-ops, so React Native
 * map objects can be created and released in the JVM without a native library.
 */
package com.zalrezo.codepush.shadows;

import com.facebook.jni.Countable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** React Native's JNI-counted base: no native library to load, nothing to free. */
@Implements(value = Countable.class, isInAndroidSdk = false)
public class ShadowCountable {

    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected void dispose() {
    }
}
