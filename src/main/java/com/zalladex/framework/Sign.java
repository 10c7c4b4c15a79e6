/*
 * Signs request parameters. A sorted copy of the map is joined into one string that ends with the
 * key, hashed with MD5 and written as 32 lower-case hex digits.
 */
package com.zalladex.framework;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signature: MD5 hex of "k1=v1&k2=v2...&key=<key>", the parameters sorted by name, a null
 * value written as empty.
 */
public class Sign {

    public static String buildParams(Map<String, Object> map, String key) {
        StringBuilder text = new StringBuilder();
        // The TreeMap copy sorts names in String order, so the result does not depend on how the
        // caller's map iterates; {b=2, a=null} with key K gives "a=&b=2&key=K". A null name
        // throws.
        for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(map).entrySet()) {
            Object value = entry.getValue();
            text.append(entry.getKey()).append('=').append(value == null ? "" : value).append('&');
        }
        text.append("key=").append(key);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(
                    text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The mask keeps each byte within 0..255, and %02x pads it, so every byte adds
                // exactly two digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this is not expected in practice.
            throw new IllegalStateException(e);
        }
    }
}
