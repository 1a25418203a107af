package com.example.config.model;

import java.util.List;

/**
 * Answer of the own-profile read: data holds avatars, nickname and gender.
 */
public class UserRequset extends CommonResponseT<UserRequset.Data> {

    public static class Data {
        private List<Girl.AvatarBean> avatarList;
        private String nickname;
        private String gender;

        public List<Girl.AvatarBean> getAvatarList() {
            return avatarList;
        }

        public String getNickname() {
            return nickname;
        }

        public String getGender() {
            return gender;
        }
    }
}
