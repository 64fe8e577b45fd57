/*
 * Holds a list of user entries as plain data, with no parcelling or persistence logic. Each entry
 * carries display fields, a selection flag and a nested pair of account strings.
 */
package com.jalranor.yueke.bean;

import java.util.List;

public class UsersBean {
    public List<UserInfoBean> userInfo;

    public List<UserInfoBean> getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(List<UserInfoBean> userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * One user entry in userInfo. It has public fields with accessors.
     */
    public static class UserInfoBean {
        public int age;
        public String avatar;
        public String chatContent;
        public String nickname;
        public List<String> tag;
        public YunInfoBean yunInfo;
        /**
         * Starts true on each new instance, so an entry counts as selected until setSelect(false)
         * is called.
         */
        public boolean isSelect = true;

        /**
         * The boolean getter uses the isX form, and the field shares the name isSelect.
         */
        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getChatContent() {
            return chatContent;
        }

        public void setChatContent(String chatContent) {
            this.chatContent = chatContent;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public List<String> getTag() {
            return tag;
        }

        public void setTag(List<String> tag) {
            this.tag = tag;
        }

        public YunInfoBean getYunInfo() {
            return yunInfo;
        }

        public void setYunInfo(YunInfoBean yunInfo) {
            this.yunInfo = yunInfo;
        }

        /**
         * Groups the two strings accid and neteaseToken, with accessors and no other logic.
         */
        public static class YunInfoBean {
            public String accid;
            public String neteaseToken;

            public String getAccid() {
                return accid;
            }

            public void setAccid(String accid) {
                this.accid = accid;
            }

            public String getNeteaseToken() {
                return neteaseToken;
            }

            public void setNeteaseToken(String neteaseToken) {
                this.neteaseToken = neteaseToken;
            }
        }
    }

}
