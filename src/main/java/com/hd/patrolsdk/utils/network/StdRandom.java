/*
 * Builds random strings from 62 characters, each position picked independently and uniformly with
 * one shared Random.
 */
package com.hd.patrolsdk.utils.network;

import java.util.Random;

/**
 * 随机数工具
 */
public class StdRandom {

    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * java.util.Random is thread-safe, so one instance serves all callers.
     */
    private static final Random RANDOM = new Random();

    /**
     * A string of the given length, of digits and ASCII letters.
     */
    public static String genRandomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        // Length 0 gives ""; a negative length throws from the StringBuilder capacity before the
        // loop runs.
        for (int i = 0; i < length; i++) {
            builder.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return builder.toString();
    }
}
