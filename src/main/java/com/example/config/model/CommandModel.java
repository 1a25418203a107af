/*
 * Holds one command as a string type plus a DataBean payload, and does nothing beyond reading and
 * writing fields. The payload is a flat set of values, and nothing here ties a field to a
 * particular type, so any field a given command leaves out stays unset. Both classes are
 * Serializable, so Java serialization can write an instance only if every non-null object it
 * references, such as the coupon and the option list entries, is serializable too. Some payload
 * fields are private with accessors, some are public with accessors, and many are public with
 * none.
 */
package com.example.config.model;

import java.io.Serializable;

/**
 * Neither field is initialized, so a fresh instance has a null type and a null payload until the
 * setters run.
 */
public class CommandModel implements Serializable {
    private String type;
    /**
     * May be null, so code that calls getData() must check it before reading payload fields.
     */
    private CommandModel.DataBean data;

    public CommandModel.DataBean getData() {
        return this.data;
    }

    public String getType() {
        return this.type;
    }

    public void setData(CommandModel.DataBean data) {
        this.data = data;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Static nested, so it can be created and serialized without an enclosing CommandModel. Its
     * only constructor takes no arguments and sets nothing, so every field starts at its Java
     * default: null for references, 0 for numbers and false for free.
     */
    public static class DataBean implements Serializable {
        private String anotherId;
        private String bundleId;
        private CouponModel coupon;
        private String desc;
        private String girlId;
        /**
         * Boxed Boolean, unlike free, so it has three states: true, false, and null when never
         * set. Unboxing a null here throws NullPointerException.
         */
        public Boolean ifRFM;
        private String message;
        /**
         * Public and also exposed through getNoViewMessageCount and setNoViewMessageCount, and
         * both paths read and write the same field.
         */
        public int noViewMessageCount;
        private String phone;
        private String ppPaymentId;
        private String ppTxId;
        /**
         * A primitive double, so an unset revenue reads as 0.0 and cannot be told apart from an
         * explicit zero.
         */
        private double revenue;
        private String toastDesc;
        private String userType;
        /**
         * Primitive long defaulting to 0; nothing here gives it a unit or limits its range.
         */
        private long vipExpireTime;
        private String callId;
        private boolean free;
        /**
         * Like the other primitive counts here, an absent value and an explicit 0 look the same to
         * readers.
         */
        private int coins;
        /**
         * campaignId, cardType and groupId are public yet also have accessors; their getters
         * return exactly what a direct field read gives.
         */
        public String campaignId;
        public String cardType;
        public String groupId;
        private String userStreamId;
        private int chatId;
        private String uri;
        public String rewardType;
        public int cardId;
        public String taskType;
        public String taskName;
        public int freeCoins;
        public String imageUrl;
        private String title;
        public String effectDay;
        public String campaignType;
        public String campaignName;
        /**
         * Separate from message: setMessage and getMessage never touch msg, so code that fills one
         * and reads the other sees null.
         */
        public String msg;
        /**
         * From here to the end of the field list every field is public with no getter or setter,
         * so it is read and written only through the field itself.
         */
        public int giftId;
        /**
         * Boxed like ifRFM, so null means never set, which is distinct from false.
         */
        public Boolean isSpecial;
        /**
         * A long, unlike the int ids such as giftId and cardId, and 0 when unset.
         */
        public long gameId;
        /** A game command's board: the prizes the host's game offers. */
        public java.util.ArrayList<GameOptionEntity> optionList;
        public String goodsId;
        public String loveTitle;
        public int orderNum;
        public int showSeconds;
        public String adsEventTitle;
        public String buttonTitle;
        public String girlAvatar;
        public int level;
        public String payType;
        public int subVipType;
        public String webUrl;

        public DataBean() {
        }

        public String getAnotherId() {
            return this.anotherId;
        }

        public String getBundleId() {
            return this.bundleId;
        }

        public String getCallId() {
            return this.callId;
        }

        public String getCampaignId() {
            return this.campaignId;
        }

        public String getCampaignName() {
            return this.campaignName;
        }

        public String getCampaignType() {
            return this.campaignType;
        }

        public int getCardId() {
            return this.cardId;
        }

        public String getCardType() {
            return this.cardType;
        }

        public int getChatId() {
            return this.chatId;
        }

        public int getCoins() {
            return this.coins;
        }

        public CouponModel getCoupon() {
            return this.coupon;
        }

        public String getDesc() {
            return this.desc;
        }

        public String getEffectDay() {
            return this.effectDay;
        }

        public int getFreeCoins() {
            return this.freeCoins;
        }

        public String getGirlId() {
            return this.girlId;
        }

        public String getGroupId() {
            return this.groupId;
        }

        /**
         * Returns the boxed value as is, so the result can be null, and assigning it to a boolean
         * then throws NullPointerException.
         */
        public Boolean getIfRFM() {
            return this.ifRFM;
        }

        public String getMessage() {
            return this.message;
        }

        public int getNoViewMessageCount() {
            return this.noViewMessageCount;
        }

        public String getPhone() {
            return this.phone;
        }

        public String getPpPaymentId() {
            return this.ppPaymentId;
        }

        public String getPpTxId() {
            return this.ppTxId;
        }

        public double getRevenue() {
            return this.revenue;
        }

        public String getRewardType() {
            return this.rewardType;
        }

        public String getTaskName() {
            return this.taskName;
        }

        public String getTaskType() {
            return this.taskType;
        }

        public String getTitle() {
            return this.title;
        }

        public String getToastDesc() {
            return this.toastDesc;
        }

        public String getUri() {
            return this.uri;
        }

        public String getUserType() {
            return this.userType;
        }

        public long getVipExpireTime() {
            return this.vipExpireTime;
        }

        /**
         * Follows the boolean getter convention, so bean-style property lookup sees this as the
         * property free.
         */
        public boolean isFree() {
            return this.free;
        }

        public void setAnotherId(String anotherId) {
            this.anotherId = anotherId;
        }

        public void setBundleId(String bundleId) {
            this.bundleId = bundleId;
        }

        public void setCallId(String callId) {
            this.callId = callId;
        }

        public void setCampaignId(String campaignId) {
            this.campaignId = campaignId;
        }

        public void setCampaignName(String campaignName) {
            this.campaignName = campaignName;
        }

        public void setCampaignType(String campaignType) {
            this.campaignType = campaignType;
        }

        public void setCardId(int cardId) {
            this.cardId = cardId;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public void setChatId(int chatId) {
            this.chatId = chatId;
        }

        public void setCoins(int coins) {
            this.coins = coins;
        }

        public void setCoupon(CouponModel coupon) {
            this.coupon = coupon;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setEffectDay(String effectDay) {
            this.effectDay = effectDay;
        }

        public void setFree(boolean free) {
            this.free = free;
        }

        public void setFreeCoins(int freeCoins) {
            this.freeCoins = freeCoins;
        }

        public void setGirlId(String girlId) {
            this.girlId = girlId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setIfRFM(Boolean ifRFM) {
            this.ifRFM = ifRFM;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setNoViewMessageCount(int noViewMessageCount) {
            this.noViewMessageCount = noViewMessageCount;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPpPaymentId(String ppPaymentId) {
            this.ppPaymentId = ppPaymentId;
        }

        public void setPpTxId(String ppTxId) {
            this.ppTxId = ppTxId;
        }

        public void setRevenue(double revenue) {
            this.revenue = revenue;
        }

        public void setRewardType(String rewardType) {
            this.rewardType = rewardType;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setToastDesc(String toastDesc) {
            this.toastDesc = toastDesc;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public void setVipExpireTime(long vipExpireTime) {
            this.vipExpireTime = vipExpireTime;
        }
    }
}
