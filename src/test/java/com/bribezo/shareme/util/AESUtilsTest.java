/*
 * Checks that encrypting text with non-ASCII letters gives whole 16-byte blocks, and that
 * decrypting the hex form gives the text back.
 */
package com.bribezo.shareme.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/**
 * AESUtils pads the text to whole cipher blocks with spaces.
 */
@RunWith(RobolectricTestRunner.class)
public class AESUtilsTest {

    @Test
    public void textWithLettersBeyondAsciiComesBack() throws Exception {
        AESUtils aes = new AESUtils();
        byte[] encrypted = aes.encrypt("Grüße aus Köln");
        assertEquals(0, encrypted.length % 16);
        byte[] decrypted = aes.decrypt(AESUtils.bytesToHex(encrypted));
        // Decoding uses UTF-8, where ü, ß and ö take two bytes each, and trim() drops the padding
        // spaces.
        assertEquals("Grüße aus Köln", new String(decrypted, StandardCharsets.UTF_8).trim());
    }
}
