/*
 * Stand-in for Firebase instance id (stubs/, see README): the real one needs Google Play services and Google's
 * servers, which this host lacks. It hands out one token per app process, made on this device.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
