package com.example.config.model;

import java.io.Serializable;

/**
 * Plain server answer: code 0 means success, msg carries the server's text otherwise.
 */
public class CommonResponse implements Serializable {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
