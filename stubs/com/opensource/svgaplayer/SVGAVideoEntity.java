// Stand-in for SVGAPlayer (not served here): reads an animation's frame count and fps, then plays it as a timed run of frames calling SVGACallback; nothing is drawn.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final int fps;
    private final int frames;
    private final double width;
    private final double height;

    public SVGAVideoEntity(int fps, int frames, double width, double height) {
        this.fps = fps > 0 ? fps : 20;
        this.frames = frames > 0 ? frames : 1;
        this.width = width;
        this.height = height;
    }

    public int getFPS() { return fps; }
    public int getFrames() { return frames; }
    public double getVideoWidth() { return width; }
    public double getVideoHeight() { return height; }
}
