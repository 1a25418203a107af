package com.example.config.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The host a video call (1:1 or random match) connects to: who she is, the room to join and the
 * video shown when the call plays a recorded stream.
 */
public class VideoCallBean implements Serializable {
    private String girlId;
    private String nickname;
    private String avatar;
    private int blurSec;
    private boolean freeMatch;
    private VideoBean video;
    private RoomInfo roomInfo;
    private ArrayList<Girl.AvatarBean> avatarList;
    private int age;
    private String locale;
    private String gender;
    /** "chatGirl" marks a host whose call audio plays unmuted. */
    private String userType;
    /** Free random matches left after this one. */
    private int remainTimes;
    /** When no host was free (girlId "-1"): the time the next free match opens. */
    private Long nextVcFreeChanceTime;

    public String getGirlId() { return girlId; }
    public void setGirlId(String girlId) { this.girlId = girlId; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public int getBlurSec() { return blurSec; }
    public void setBlurSec(int blurSec) { this.blurSec = blurSec; }
    public boolean getFreeMatch() { return freeMatch; }
    public void setFreeMatch(boolean freeMatch) { this.freeMatch = freeMatch; }
    public VideoBean getVideo() { return video; }
    public void setVideo(VideoBean video) { this.video = video; }
    public RoomInfo getRoomInfo() { return roomInfo; }
    public void setRoomInfo(RoomInfo roomInfo) { this.roomInfo = roomInfo; }
    public ArrayList<Girl.AvatarBean> getAvatarList() { return avatarList; }
    public void setAvatarList(ArrayList<Girl.AvatarBean> avatarList) { this.avatarList = avatarList; }
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    public String getLocale() { return locale; }
    public void setLocale(String locale) { this.locale = locale; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getUserType() { return userType; }
    public void setUserType(String userType) { this.userType = userType; }
    public int getRemainTimes() { return remainTimes; }
    public void setRemainTimes(int remainTimes) { this.remainTimes = remainTimes; }
    public Long getNextVcFreeChanceTime() { return nextVcFreeChanceTime; }
    public void setNextVcFreeChanceTime(Long nextVcFreeChanceTime) { this.nextVcFreeChanceTime = nextVcFreeChanceTime; }

    public static class VideoBean implements Serializable {
        private ArrayList<String> playUrlList;

        public ArrayList<String> getPlayUrlList() { return playUrlList; }
        public void setPlayUrlList(ArrayList<String> playUrlList) { this.playUrlList = playUrlList; }
    }

    /** The call room: its id, my stream and the host's stream. */
    public static class RoomInfo implements Serializable {
        private String roomId;
        private String streamId;
        private String hisStreamId;

        public String getRoomId() { return roomId; }
        public void setRoomId(String roomId) { this.roomId = roomId; }
        public String getStreamId() { return streamId; }
        public void setStreamId(String streamId) { this.streamId = streamId; }
        public String getHisStreamId() { return hisStreamId; }
        public void setHisStreamId(String hisStreamId) { this.hisStreamId = hisStreamId; }
    }
}
