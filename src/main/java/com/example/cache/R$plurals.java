/*
 * Holds integer identifiers for plural string resources, numbered upward by one from 0x7f110001.
 */
package com.example.cache;

public final class R$plurals {
    public static final int exo_controls_fastforward_by_amount_description = 0x7f110001;
    public static final int exo_controls_rewind_by_amount_description = 0x7f110002;
    public static final int mtrl_badge_content_description = 0x7f110003;

    private R$plurals() {
    }
}
