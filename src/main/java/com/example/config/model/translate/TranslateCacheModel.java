package com.example.config.model.translate;

import java.io.Serializable;

/**
 * A translation kept for reuse, looked up by the MD5 of the message text (msgMd5).
 */
public class TranslateCacheModel implements Serializable {

    private Long id;
    private String msg;
    private String msgMd5;
    private String translateStr;

    public TranslateCacheModel() {
    }

    public TranslateCacheModel(Long id, String msg, String msgMd5, String translateStr) {
        this.id = id;
        this.msg = msg;
        this.msgMd5 = msgMd5;
        this.translateStr = translateStr;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsgMd5() {
        return msgMd5;
    }

    public void setMsgMd5(String msgMd5) {
        this.msgMd5 = msgMd5;
    }

    public String getTranslateStr() {
        return translateStr;
    }

    public void setTranslateStr(String translateStr) {
        this.translateStr = translateStr;
    }
}
