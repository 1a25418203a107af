// Stand-in for SVGAPlayer (not served here): reads an animation's frame count and fps, then plays it as a timed run of frames calling SVGACallback; nothing is drawn.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.text.StaticLayout;
import java.util.HashMap;
import java.util.Map;

/** Replacement images and texts for named layers of an animation. */
public class SVGADynamicEntity {
    final Map<String, Bitmap> dynamicImage = new HashMap<>();
    final Map<String, StaticLayout> dynamicStaticLayoutText = new HashMap<>();

    public void setDynamicImage(Bitmap bitmap, String forKey) { dynamicImage.put(forKey, bitmap); }

    public void setDynamicText(StaticLayout layoutText, String forKey) { dynamicStaticLayoutText.put(forKey, layoutText); }
}
