/*
 * Encrypts strings with AES in CBC mode using the key and IV held in the fields, and converts byte
 * arrays to lowercase hex and back. The cipher runs without padding, so encrypt first pads the
 * text with spaces to a multiple of 16 bytes. Its raw output is meant to go through bytesToHex.
 * decrypt takes that hex string, decodes it with hexToBytes and returns the plain bytes with the
 * padding spaces still attached.
 */
package com.bribezo.shareme.util;

import android.util.Log;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    private static final String TAG_DEBUG = "TAG";
    private String iv = "fedcba9876543210";
    private String SecretKey = "YOUR_AES_KEY_16B";
    private IvParameterSpec ivspec;
    private SecretKeySpec keyspec;
    private Cipher cipher;

    /**
     * Key and IV are the default-charset bytes of the two strings; AES needs a 16, 24 or 32 byte
     * key and CBC a 16 byte IV, or init fails inside encrypt or decrypt. A failed getInstance is
     * only logged.
     */
    public AESUtils() {
        ivspec = new IvParameterSpec(iv.getBytes());

        keyspec = new SecretKeySpec(SecretKey.getBytes(), "AES");

        try {
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
        } catch (GeneralSecurityException e) {
            Log.d(TAG_DEBUG,e.getMessage());
        }
    }

    public byte[] encrypt(String text) throws Exception
    {
        if(text == null || text.length() == 0)
            throw new Exception("Empty string");

        try
        {
            // Every call re-inits the one shared Cipher, so an instance must not be used from
            // several threads at once.
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
            return (cipher.doFinal(padString(text).getBytes()));
        }
        catch (Exception e)
        {
            Log.d(TAG_DEBUG,e.getMessage());
            throw new Exception("[encrypt] " + e.getMessage());
        }
    }

    public byte[] decrypt(String code) throws Exception
    {
        if(code == null || code.length() == 0)
            throw new Exception("Empty string");

        try
        {
            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
            return (cipher.doFinal(hexToBytes(code)));
        }
        catch (Exception e)
        {
            Log.d(TAG_DEBUG,e.getMessage());
            throw new Exception("[decrypt] " + e.getMessage());
        }
    }

    public static String bytesToHex(byte[] data)
    {
        if (data==null)
        {
            return null;
        }
        int len = data.length;
        String str = "";
        // Values under 16 get a leading zero so each byte is two digits: 10 becomes "0a" and -1
        // becomes "ff".
        for (int i=0; i<len; i++) {
            if ((data[i]&0xFF)<16)
                str = str + "0" + java.lang.Integer.toHexString(data[i]&0xFF);
            else
                str = str + java.lang.Integer.toHexString(data[i]&0xFF);
        }

        return str;
    }

    public static byte[] hexToBytes(String str) {
        if (str==null) {
            return null;
        } else if (str.length() < 2) {
            return null;
        } else {
            // An odd trailing character is dropped: "abc" yields one byte, 0xab.
            int len = str.length() / 2;
            byte[] buffer = new byte[len];
            for (int i=0; i<len; i++) {
                buffer[i] = (byte) Integer.parseInt(str.substring(i*2,i*2+2),16);
            }
            return buffer;
        }
    }

    private static String padString(String source)
    {
        // Counts the encoded bytes, as encrypt ciphers source.getBytes(), not the characters.
        int paddingCount = 16 - (source.getBytes().length % 16);
        // At least one space is always added: 5 bytes get 11, and 16 bytes get a full 16 more,
        // making 32.
        for (int i = 0; i < paddingCount; i++)
        {
            source += " "; //space is padding char
        }
        return source;
    }}
