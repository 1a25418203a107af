package com.example.config.model;

import java.io.Serializable;

/**
 * One chat message, stored in CHAT_ITEM by ChatItemDao and read from the server through Gson.
 * contentModel is the to-one link over contentId; feedbackNode lives only in memory.
 */
public class ChatItem implements Serializable {

    private Long id;
    private Long contentId;
    private int chatId;
    private Long index;
    private String fromId;
    private String dbAuthorId;
    private String toId;
    private String content;
    private String local_key;
    private String localPath;
    private String translateStr;
    private String localCoverContentUri;
    private String localCoverPath;
    private boolean switchStatus;
    private String localContentUri;
    private int remainingMsgNum;
    private String reason;
    private boolean showAlert;
    private String tips;
    private String replyMsgId;
    private String replyMsgStr;
    private boolean hideTransBtn;
    private String msgType;
    private long sendTime;
    private boolean latestMsg;
    private boolean read;
    private int sendStatus;

    private transient ChatContentModel contentModel;
    private transient Long contentModel__resolvedKey;
    private transient FeedbackNode feedbackNode;
    private transient DaoSession daoSession;

    public ChatItem() {
    }

    public ChatItem(Long id, Long contentId, int chatId, Long index, String fromId, String dbAuthorId, String toId, String content, String local_key, String localPath, String translateStr, String localCoverContentUri, String localCoverPath, boolean switchStatus, String localContentUri, int remainingMsgNum, String reason, boolean showAlert, String tips, String replyMsgId, String replyMsgStr, boolean hideTransBtn, String msgType, long sendTime, boolean latestMsg, boolean read, int sendStatus) {
        this.id = id;
        this.contentId = contentId;
        this.chatId = chatId;
        this.index = index;
        this.fromId = fromId;
        this.dbAuthorId = dbAuthorId;
        this.toId = toId;
        this.content = content;
        this.local_key = local_key;
        this.localPath = localPath;
        this.translateStr = translateStr;
        this.localCoverContentUri = localCoverContentUri;
        this.localCoverPath = localCoverPath;
        this.switchStatus = switchStatus;
        this.localContentUri = localContentUri;
        this.remainingMsgNum = remainingMsgNum;
        this.reason = reason;
        this.showAlert = showAlert;
        this.tips = tips;
        this.replyMsgId = replyMsgId;
        this.replyMsgStr = replyMsgStr;
        this.hideTransBtn = hideTransBtn;
        this.msgType = msgType;
        this.sendTime = sendTime;
        this.latestMsg = latestMsg;
        this.read = read;
        this.sendStatus = sendStatus;
    }

    /** Called by ChatItemDao when the entity is attached to a session. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /** To-one over contentId: loaded once per key from the session, or the model last set. */
    public ChatContentModel getContentModel() {
        Long key = this.contentId;
        if (daoSession != null && key != null && (contentModel__resolvedKey == null || !contentModel__resolvedKey.equals(key))) {
            ChatContentModel model = daoSession.getChatContentModelDao().load(key);
            synchronized (this) {
                contentModel = model;
                contentModel__resolvedKey = key;
            }
        }
        return contentModel;
    }

    public void setContentModel(ChatContentModel contentModel) {
        synchronized (this) {
            this.contentModel = contentModel;
            contentId = contentModel == null ? null : contentModel.getId();
            contentModel__resolvedKey = contentId;
        }
    }

    public FeedbackNode getFeedbackNode() {
        return feedbackNode;
    }

    public void setFeedbackNode(FeedbackNode feedbackNode) {
        this.feedbackNode = feedbackNode;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getContentId() {
        return contentId;
    }

    public void setContentId(Long contentId) {
        this.contentId = contentId;
    }

    public int getChatId() {
        return chatId;
    }

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }

    public Long getIndex() {
        return index;
    }

    public void setIndex(Long index) {
        this.index = index;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getDbAuthorId() {
        return dbAuthorId;
    }

    public void setDbAuthorId(String dbAuthorId) {
        this.dbAuthorId = dbAuthorId;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLocal_key() {
        return local_key;
    }

    public void setLocal_key(String local_key) {
        this.local_key = local_key;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getTranslateStr() {
        return translateStr;
    }

    public void setTranslateStr(String translateStr) {
        this.translateStr = translateStr;
    }

    public String getLocalCoverContentUri() {
        return localCoverContentUri;
    }

    public void setLocalCoverContentUri(String localCoverContentUri) {
        this.localCoverContentUri = localCoverContentUri;
    }

    public String getLocalCoverPath() {
        return localCoverPath;
    }

    public void setLocalCoverPath(String localCoverPath) {
        this.localCoverPath = localCoverPath;
    }

    public boolean getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(boolean switchStatus) {
        this.switchStatus = switchStatus;
    }

    public boolean isSwitchStatus() {
        return switchStatus;
    }

    public String getLocalContentUri() {
        return localContentUri;
    }

    public void setLocalContentUri(String localContentUri) {
        this.localContentUri = localContentUri;
    }

    public int getRemainingMsgNum() {
        return remainingMsgNum;
    }

    public void setRemainingMsgNum(int remainingMsgNum) {
        this.remainingMsgNum = remainingMsgNum;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean getShowAlert() {
        return showAlert;
    }

    public void setShowAlert(boolean showAlert) {
        this.showAlert = showAlert;
    }

    public boolean isShowAlert() {
        return showAlert;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getReplyMsgId() {
        return replyMsgId;
    }

    public void setReplyMsgId(String replyMsgId) {
        this.replyMsgId = replyMsgId;
    }

    public String getReplyMsgStr() {
        return replyMsgStr;
    }

    public void setReplyMsgStr(String replyMsgStr) {
        this.replyMsgStr = replyMsgStr;
    }

    public boolean getHideTransBtn() {
        return hideTransBtn;
    }

    public void setHideTransBtn(boolean hideTransBtn) {
        this.hideTransBtn = hideTransBtn;
    }

    public boolean isHideTransBtn() {
        return hideTransBtn;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public boolean getLatestMsg() {
        return latestMsg;
    }

    public void setLatestMsg(boolean latestMsg) {
        this.latestMsg = latestMsg;
    }

    public boolean isLatestMsg() {
        return latestMsg;
    }

    public boolean getRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isRead() {
        return read;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    /** The chat partner's locale, stamped on a message when it is unlocked; not stored. */
    private transient String locale;

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }
}
