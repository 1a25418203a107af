/*
 * Holds integer identifiers for XML resources as static final constants that cannot be
 * instantiated.
 */
package com.example.cache;

public final class R$xml {
    public static final int com_android_billingclient_phenotype = 0x7f160000;
    /**
     * The numbering is not consecutive: it jumps from 0x7f160000 to 0x7f160003 here, and from
     * 0x7f160003 to 0x7f160005 at the next line.
     */
    public static final int image_share_filepaths = 0x7f160003;
    public static final int standalone_badge = 0x7f160005;
    public static final int standalone_badge_gravity_bottom_end = 0x7f160006;
    public static final int standalone_badge_gravity_bottom_start = 0x7f160007;
    public static final int standalone_badge_gravity_top_start = 0x7f160008;

    private R$xml() {
    }
}
