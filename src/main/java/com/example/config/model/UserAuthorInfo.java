package com.example.config.model;

import java.io.Serializable;

/**
 * Links a user to an author they have talked to.
 */
public class UserAuthorInfo implements Serializable {

    private Long id;
    private String userId;
    private String authorId;

    public UserAuthorInfo() {
    }

    public UserAuthorInfo(Long id, String userId, String authorId) {
        this.id = id;
        this.userId = userId;
        this.authorId = authorId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }
}
