package com.example.config.model;

import java.io.Serializable;

/**
 * Avatar URL last loaded for an author, with a local file path when one was saved.
 */
public class AuthorCache implements Serializable {

    private Long id;
    private String authorId;
    private String url;
    private String path;
    private long updateTime;

    public AuthorCache() {
    }

    public AuthorCache(Long id, String authorId, String url, String path, long updateTime) {
        this.id = id;
        this.authorId = authorId;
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

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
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
