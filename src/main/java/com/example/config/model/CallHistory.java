package com.example.config.model;

import java.io.Serializable;
import java.util.List;

/**
 * One call in the local call history: the girl called (first of girls), the outcome and the
 * call length.
 */
public class CallHistory implements Serializable {

    private Long id;
    private List<Girl> girls;
    private String contentType;
    private String time;

    public CallHistory() {
    }

    public CallHistory(Long id, List<Girl> girls, String contentType, String time) {
        this.id = id;
        this.girls = girls;
        this.contentType = contentType;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public List<Girl> getGirls() {
        return girls;
    }

    public void setGirls(List<Girl> girls) {
        this.girls = girls;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
