/*
 * Each call returns a new random UUID as its 36-character text form.
 */
package com.facebook.biddingkit.utils;

import java.util.UUID;

/** Ids of auctions. */
public class IdGenerator {
    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
