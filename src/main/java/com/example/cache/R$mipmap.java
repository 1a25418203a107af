/*
 * Holds integer identifiers for launcher icon resources as static final constants. The icons come
 * in sets of three: a base entry, a foreground entry and a round entry. The class cannot be
 * instantiated and only serves as a holder for these values.
 */
package com.example.cache;

public final class R$mipmap {
    /**
     * Every value shares the upper half 0x7f0f and counts up by one in the lower half, so each set
     * of three takes consecutive values and no two constants are equal.
     */
    public static final int icon_datelove = 0x7f0f0000;
    public static final int icon_datelove_foreground = 0x7f0f0001;
    public static final int icon_datelove_round = 0x7f0f0002;
    public static final int icon_datingmatch = 0x7f0f0003;
    public static final int icon_datingmatch_foreground = 0x7f0f0004;
    public static final int icon_datingmatch_round = 0x7f0f0005;
    public static final int icon_matchlove = 0x7f0f0006;
    public static final int icon_matchlove_foreground = 0x7f0f0007;
    public static final int icon_matchlove_round = 0x7f0f0008;
    public static final int icon_matchx = 0x7f0f0009;
    public static final int icon_matchx_foreground = 0x7f0f000a;
    public static final int icon_matchx_round = 0x7f0f000b;
    public static final int icon_omeet = 0x7f0f000c;
    public static final int icon_omeet_foreground = 0x7f0f000d;
    public static final int icon_omeet_round = 0x7f0f000e;
    public static final int icon_polalive = 0x7f0f000f;
    public static final int icon_polalive_foreground = 0x7f0f0010;
    public static final int icon_polalive_round = 0x7f0f0011;
    public static final int icon_popa = 0x7f0f0012;
    public static final int icon_popa_foreground = 0x7f0f0013;
    public static final int icon_popa_round = 0x7f0f0014;
    public static final int icon_umeet = 0x7f0f0015;
    public static final int icon_umeet_foreground = 0x7f0f0016;
    public static final int icon_umeet_round = 0x7f0f0017;
    /**
     * For example, the base entry at 0x7f0f0018 is followed by its foreground at 0x7f0f0019 and
     * its round form at 0x7f0f001a.
     */
    public static final int icon_vdate = 0x7f0f0018;
    public static final int icon_vdate_foreground = 0x7f0f0019;
    public static final int icon_vdate_round = 0x7f0f001a;
    public static final int icon_whatslive = 0x7f0f001b;
    public static final int icon_whatslive_foreground = 0x7f0f001c;
    public static final int icon_whatslive_round = 0x7f0f001d;

    /**
     * The private constructor stops callers from creating instances, so the constants are reached
     * only statically.
     */
    private R$mipmap() {
    }
}
