/*
 * Computes the MD5 of a string as a fixed-length lowercase hex string.
 */
package com.caldario.epaper.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Hashes of text. */
public class HashUtil {

    /** The MD5 of text as 32 lowercase hex digits; null gives the hash of "". */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(
                    String.valueOf(text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            // Sign 1 makes BigInteger read the digest as positive, and %032x pads leading zeros,
            // so a digest starting with zero bytes still gives 32 digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
