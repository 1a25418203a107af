/*
 * Models a page of the conversation list: ItemList entries, counts, an unread total, lists of
 * users, and an optional stranger-chat summary. StrangerChatConvertItemList turns that summary
 * into a made-up first entry, so it has an effect only after strangerChatBean is set. ItemList
 * entries compare by chat id, message id and user id and hash by chat id alone, which lets hash
 * collections and list searches find them. User supplies a placeholder avatar whenever its avatar
 * list is empty.
 */
package com.example.config.model;

import app.constants.CallTypeKeys;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MsgList implements Serializable {

    private int count;
    private List<ItemList> itemList;
    private List<Girl> likeMeList;
    private int remainingChatNum;
    private Girl videoCallGirl;
    private int unread;
    /**
     * Kept apart from itemList, and reaches the list only when StrangerChatConvertItemList runs.
     */
    public StrangerChatBean strangerChatBean;
    public static class StrangerChatBean implements Serializable{
        public String title;
        public String desc;
        public long sendTime;
        public int unread;
    }

    /**
     * Does nothing when strangerChatBean is null. Otherwise it creates itemList if needed and
     * inserts a new entry at index 0, which shifts existing entries down by one. Each call adds
     * another entry, so calling it twice leaves two stranger entries at the top.
     */
    public void StrangerChatConvertItemList(){
        if (strangerChatBean != null) {
            if (itemList == null) {
                itemList = new ArrayList<>();
            }
            ItemList item = new ItemList();
            item.user = new ItemList.User();
            // With an empty id rather than null, equals on this entry does not throw. Two such
            // entries, both with chatId 0, msgId 0 and id "", compare equal.
            item.user.id = "";
            item.user.udid = "";
            item.user.nickname = strangerChatBean.title;
            item.content = strangerChatBean.desc;
            item.sendTime = strangerChatBean.sendTime;
            item.unread = strangerChatBean.unread;
            item.type = CallTypeKeys.INSTANCE.getStranger();
            item.needTop = true;//  数据不在ItemList里，要拿strangerChatBean转成ItemList，所以这个要置为true
            itemList.add(0, item);
        }
    }

    public int getCount() {
        return count;
    }

    public List<ItemList> getItemList() {
        return this.itemList;
    }

    public int getUnread() {
        return unread;
    }

    public List<Girl> getLikeMeList() {
        return likeMeList;
    }

    public int getRemainingChatNum() {
        return remainingChatNum;
    }

    public Girl getVideoCallGirl() {
        return videoCallGirl;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setItemList(List<ItemList> itemList) {
        this.itemList = itemList;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public void setLikeMeList(List<Girl> likeMeList) {
        this.likeMeList = likeMeList;
    }

    public void setRemainingChatNum(int remainingChatNum) {
        this.remainingChatNum = remainingChatNum;
    }

    public void setVideoCallGirl(Girl videoCallGirl) {
        this.videoCallGirl = videoCallGirl;
    }

    /**
     * One conversation in the list. The getters for content, type and lastMsgFromUid turn null
     * into "", but getUser can still return null.
     */
    public static class ItemList implements Serializable {

        /**
         * Public with no accessor and false by default; StrangerChatConvertItemList sets it true
         * on the entry it builds.
         */
        public boolean needTop;
        private User user;
        private long sendTime;
        private long msgId;// 消息ID
        private int unread;
        private int chatId;// 会话ID
        private String content;// 描述 / 消息内容
        private String type;
        private String translateStr;

        private String lastMsgFromUid; // 会话最后一条消息来自 Uid
        private int index;

        public String getTranslateStr() {
            return translateStr;
        }

        public void setTranslateStr(String translateStr) {
            this.translateStr = translateStr;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public String getLastMsgFromUid() {
            // Null reads as "", so callers can use equals on the result without a null check,
            // while the field itself stays null.
            return lastMsgFromUid == null ? "" : lastMsgFromUid;
        }

        public void setLastMsgFromUid(String lastMsgFromUid) {
            this.lastMsgFromUid = lastMsgFromUid;
        }

        public User getUser() {
            return user;
        }

        public long getSendTime() {
            return sendTime;
        }

        public int getUnread() {
            return unread;
        }

        public int getChatId() {
            return chatId;
        }

        public String getContent() {
            return content == null ? "" : content;
        }

        public String getType() {
            return type == null ? "" : type;
        }

        public long getMsgId() {
            return msgId;
        }

        public void setUser(User user) {
            this.user = user;
        }

        public void setSendTime(long sendTime) {
            this.sendTime = sendTime;
        }

        public void setUnread(int unread) {
            this.unread = unread;
        }

        public void setChatId(int chatId) {
            this.chatId = chatId;
        }

        public void setMsgId(long msgId) {
            this.msgId = msgId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Two entries match only when both have a user and share chatId, msgId and user id. If
         * this entry's user is null the result is false even when obj is this same object, so list
         * searches never find such an entry. If both users exist but this user's id is null, the
         * id comparison throws NullPointerException. Example: chatId 5, msgId 9 and user id "a" on
         * both sides gives true, and changing either msgId gives false.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (obj instanceof ItemList && user != null) {
                ItemList itemList = (ItemList) obj;
                if (itemList.user != null && itemList.chatId == chatId && itemList.msgId == msgId && user.id.equals(itemList.user.id)) {
                    return true;
                }
            } else {
                return false;
            }

            return false;
        }

        /**
         * Both branches return chatId, so the hash ignores msgId and user. Equal entries always
         * share a chatId and therefore a hash, as hash collections require. Entries with chatId 7
         * but different messages all land in the same bucket.
         */
        @Override
        public int hashCode() {
            if (user == null) {
                return chatId;
            } else {
                return chatId;
            }
        }

        /**
         * Plain user data; only getAvatarList does more than return its field.
         */
        public static class User implements Serializable {
            private String id;
            private String type;
            private String nickname;
            private String avatar;
            private ArrayList<Girl.AvatarBean> avatarList;
            private String udid;
            private int age;
            private String locale;
            private String gender;
            private String description;
            private boolean vAccount;
            private String whatsAppNum;
            private boolean unLockWhatsappNum;
            private String girlOnlineStatus;

            public boolean isUnLockWhatsappNum() {
                return unLockWhatsappNum;
            }

            public void setUnLockWhatsappNum(boolean unLockWhatsappNum) {
                this.unLockWhatsappNum = unLockWhatsappNum;
            }

            public boolean isvAccount() {
                return vAccount;
            }

            public void setvAccount(boolean vAccount) {
                this.vAccount = vAccount;
            }

            public String getWhatsAppNum() {
                return whatsAppNum;
            }

            public void setWhatsAppNum(String whatsAppNum) {
                this.whatsAppNum = whatsAppNum;
            }


            public String getGirlOnlineStatus() {
                return girlOnlineStatus;
            }

            public void setGirlOnlineStatus(String girlOnlineStatus) {
                this.girlOnlineStatus = girlOnlineStatus;
            }

            public int getAge() {
                return age;
            }

            public String getLocale() {
                return locale;
            }

            public String getGender() {
                return gender;
            }

            public String getDescription() {
                return description;
            }

            public void setAge(int age) {
                this.age = age;
            }

            public void setLocale(String locale) {
                this.locale = locale;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            /**
             * Never returns null or an empty list. When the list is missing or empty, it stores
             * and returns a new list holding one AvatarBean("", 0, 0), so callers can read index 0
             * without checking the size. Because the placeholder is stored, later calls return
             * that same list until setAvatarList replaces it.
             */
            public ArrayList<Girl.AvatarBean> getAvatarList() {
                if (avatarList == null || avatarList.size() == 0) {
                    Girl.AvatarBean avatarBean = new Girl.AvatarBean("", 0, 0);
                    avatarList = new ArrayList<>();
                    avatarList.add(avatarBean);
                }
                return avatarList;
            }

            public String getUdid() {
                return udid;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            /**
             * Null or an empty list is accepted; the next getAvatarList call puts the placeholder
             * back.
             */
            public void setAvatarList(ArrayList<Girl.AvatarBean> avatarList) {
                this.avatarList = avatarList;
            }

            public void setUdid(String udid) {
                this.udid = udid;
            }
        }
    }
}
