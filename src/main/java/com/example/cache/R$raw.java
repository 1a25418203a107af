/*
 * Holds integer identifiers for raw resource files, numbered consecutively from 0x7f120000 as
 * static final constants.
 */
package com.example.cache;

public final class R$raw {
    public static final int call = 0x7f120000;
    public static final int com_android_billingclient_heterodyne_info = 0x7f120001;
    public static final int com_android_billingclient_registration_info = 0x7f120002;
    public static final int firebase_common_keep = 0x7f120003;
    public static final int hung_up = 0x7f120004;
    public static final int msg_hint = 0x7f120005;

    /**
     * Private constructor prevents instances, so the constants are only reached statically.
     */
    private R$raw() {
    }
}
