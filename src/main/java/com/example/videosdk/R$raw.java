/*
 * Holds integer IDs for raw resources, files Android packages unchanged and code opens as streams;
 * the 0x12 type byte marks this kind.
 */
package com.example.videosdk;

public final class R$raw {
    public static final int call = 0x7f120000;
    public static final int com_android_billingclient_heterodyne_info = 0x7f120001;
    public static final int com_android_billingclient_registration_info = 0x7f120002;
    public static final int firebase_common_keep = 0x7f120003;
    public static final int hung_up = 0x7f120004;
    public static final int msg_hint = 0x7f120005;

    private R$raw() {
    }
}
