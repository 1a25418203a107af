package com.example.config.model;

import java.io.Serializable;

/**
 * A video URL and the local file it was saved to.
 */
public class CachedVideoModel implements Serializable {

    private Long id;
    private String url;
    private String path;
    private long updateTime;

    public CachedVideoModel() {
    }

    public CachedVideoModel(Long id, String url, String path, long updateTime) {
        this.id = id;
        this.url = url;
        this.path = path;
        this.updateTime = updateTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
