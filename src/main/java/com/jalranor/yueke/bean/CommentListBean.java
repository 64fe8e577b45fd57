package com.jalranor.yueke.bean;

/**
 * A comment under a plaza post: its author (userInfo) and, for a reply, the user replied to
 * (bUserInfo, whose nickname is empty for a plain comment).
 */
public class CommentListBean {
    public int commentId;
    public String content;
    public UserInfoBean userInfo;
    public UserInfoBean bUserInfo;

    public int getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public UserInfoBean getBUserInfo() {
        return bUserInfo;
    }

    public static class UserInfoBean {
        public int uid;
        public String nickname;
        public int gender;

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public int getGender() {
            return gender;
        }
    }
}
