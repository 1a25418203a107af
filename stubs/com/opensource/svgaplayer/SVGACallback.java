// Stand-in for SVGAPlayer (not served here): reads an animation's frame count and fps, then plays it as a timed run of frames calling SVGACallback; nothing is drawn.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();
    void onFinished();
    void onRepeat();
    void onStep(int frame, double percentage);
}
