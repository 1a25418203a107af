/*
 * Holds an overlay's bounds, which default to Rect.empty(), and optional callbacks for two
 * actions, a background tap and a back press.
 */
package overlay

import geometry.Rect

class OverlayConfig(
    private var rect: Rect = Rect.empty(),
    private var onActionPrimary: (() -> Unit)? = null,
    private var onActionSecondary: (() -> Unit)? = null,
    private var onBackgroundTap: (() -> Unit)? = null,
    private var onBackPress: (() -> Unit)? = null
)
