package com.dalbenia.radical.utils;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** The id the server keeps for this device, the same each time: made from the device's build details. */
public final class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public String getDeviceId() {
        String build = Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(build.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
