/*
 * Checks that DesUtil's two encoder and decoder pairs each return one JSON text holding Chinese
 * characters and the characters + / = unchanged, that encode hides the plain word, and that encode
 * and encodeUC give different outputs for the same input.
 */
package com.zalrezo.pay.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DesUtilTest {

    @Test
    public void encodedTextDecodesBackWithItsOwnKey() {
        String text = "{\"pwd\":\"密码 pass+/=123\"}";
        String kp = DesUtil.encode(text);
        String uc = DesUtil.encodeUC(text);

        assertFalse(kp.contains("pass"));
        assertFalse(kp.equals(uc));
        assertEquals(text, DesUtil.decode(kp));
        assertEquals(text, DesUtil.decodeUC(uc));
    }
}
