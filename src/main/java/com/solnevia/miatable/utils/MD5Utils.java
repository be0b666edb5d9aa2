/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as hex text.
 */
package com.solnevia.miatable.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5（32 位小写十六进制）。
 */
public class MD5Utils {
    public static String getMD5Str(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff and padding to two digits keeps leading zeros. The 16 digest
                // bytes therefore always give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Unchecked, so callers do not handle the missing-algorithm case.
            throw new IllegalStateException(e);
        }
    }
}
