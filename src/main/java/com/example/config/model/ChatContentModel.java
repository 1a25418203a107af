package com.example.config.model;

import java.io.Serializable;

/**
 * Body of a chat message, sent as the JSON content of a ChatItem and stored in
 * CHAT_CONTENT_MODEL as the to-one target of ChatItem.contentId. duration is in milliseconds.
 */
public class ChatContentModel implements Serializable {

    private Long id;
    private String type;
    private String text;
    private String name;
    private String content;
    private String translateStr;
    private String imageUrl;
    private String cover;
    private String playUrl;
    private String link;
    private boolean locked;
    private int coins;
    private int duration;
    private String momentId;
    private String whatsappNum;

    public ChatContentModel() {
    }

    public ChatContentModel(Long id, String type, String text, String name, String content, String translateStr, String imageUrl, String cover, String playUrl, String link, boolean locked, int coins, int duration, String momentId, String whatsappNum) {
        this.id = id;
        this.type = type;
        this.text = text;
        this.name = name;
        this.content = content;
        this.translateStr = translateStr;
        this.imageUrl = imageUrl;
        this.cover = cover;
        this.playUrl = playUrl;
        this.link = link;
        this.locked = locked;
        this.coins = coins;
        this.duration = duration;
        this.momentId = momentId;
        this.whatsappNum = whatsappNum;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTranslateStr() {
        return translateStr;
    }

    public void setTranslateStr(String translateStr) {
        this.translateStr = translateStr;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getMomentId() {
        return momentId;
    }

    public void setMomentId(String momentId) {
        this.momentId = momentId;
    }

    public String getWhatsappNum() {
        return whatsappNum;
    }

    public void setWhatsappNum(String whatsappNum) {
        this.whatsappNum = whatsappNum;
    }
}
