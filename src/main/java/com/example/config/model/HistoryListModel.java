/*
 * Carries one page of chat history: the items found, a count, the latest conversation entry, a
 * reason string, a remaining-message number and four flags. It has no logic, and the flags are
 * public fields with no accessors.
 */
package com.example.config.model;

import java.io.Serializable;
import java.util.List;

public class HistoryListModel implements Serializable {

    private int count;// 查询的数量
    private List<ChatItem> itemList;
    /**
     * Uses the same entry type that MsgList keeps in its list, so ItemList.equals can match an
     * entry from here against MsgList entries.
     */
    private MsgList.ItemList latestContent;
    private String reason;
    private int remainingMsgNum;
    /**
     * The four flags start false, so an instance whose flags were never set reads all four as
     * false.
     */
    public boolean sendServerMode;
    public boolean playSound;
    public boolean vibrate;
    public boolean sayHello;

    public int getCount() {
        return count;
    }

    public List<ChatItem> getItemList() {
        return this.itemList;
    }

    public MsgList.ItemList getLatestContent() {
        return latestContent;
    }

    public String getReason() {
        return reason;
    }

    public int getRemainingMsgNum() {
        return remainingMsgNum;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setItemList(List<ChatItem> itemList) {
        this.itemList = itemList;
    }

    public void setLatestContent(MsgList.ItemList latestContent) {
        this.latestContent = latestContent;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRemainingMsgNum(int remainingMsgNum) {
        this.remainingMsgNum = remainingMsgNum;
    }

}
