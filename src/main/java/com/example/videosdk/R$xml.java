/*
 * Holds integer IDs for compiled XML resources of type 0x16, which Android reads through its XML
 * resource parser.
 */
package com.example.videosdk;

public final class R$xml {
    public static final int com_android_billingclient_phenotype = 0x7f160000;
    public static final int image_share_filepaths = 0x7f160003;
    public static final int standalone_badge = 0x7f160005;
    public static final int standalone_badge_gravity_bottom_end = 0x7f160006;
    public static final int standalone_badge_gravity_bottom_start = 0x7f160007;
    public static final int standalone_badge_gravity_top_start = 0x7f160008;

    /**
     * The private constructor leaves the class serving only its static constants.
     */
    private R$xml() {
    }
}
