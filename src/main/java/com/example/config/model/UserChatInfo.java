package com.example.config.model;

import java.io.Serializable;
import java.util.List;

/**
 * Free-message use of one user: fe_data holds an author id once per free message sent to
 * that author.
 */
public class UserChatInfo implements Serializable {

    private Long id;
    private String userId;
    private List<String> fe_data;

    public UserChatInfo() {
    }

    public UserChatInfo(Long id, String userId, List<String> fe_data) {
        this.id = id;
        this.userId = userId;
        this.fe_data = fe_data;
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

    public List<String> getFe_data() {
        return fe_data;
    }

    public void setFe_data(List<String> fe_data) {
        this.fe_data = fe_data;
    }
}
