package com.example.config.model;

/**
 * A video post ("GraphVideo").
 */
public class VideoDetailModel extends DetailModel {
    public String video_url;
    public boolean is_video;

    public boolean isIs_video() {
        return is_video;
    }
}
