/*
 * Combines a HomeInfo, a UserInfo and one VisitorListBean; the getters and setters only read and
 * write the public fields, so both routes see the same state.
 */
package com.jalranor.yueke.bean.respond;

import com.jalranor.yueke.bean.HomeInfo;
import com.jalranor.yueke.bean.UserInfo;

public class VisitorBean {
    public HomeInfo homeInfo;
    public UserInfo userInfo;
    /**
     * Despite its name, this field holds a single VisitorListBean, not a collection.
     */
    public VisitorListBean visitorList;

    public HomeInfo getHomeInfo() {
        return homeInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }


    public VisitorListBean getVisitorList() {
        return visitorList;
    }

    public void setHomeInfo(HomeInfo homeInfo) {
        this.homeInfo = homeInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setVisitorList(VisitorListBean visitorList) {
        this.visitorList = visitorList;
    }

    /**
     * A nested record with a createTime string and an int uid, with pass-through accessors.
     */
    public static class VisitorListBean {
        public String createTime;
        public int uid;


        public String getCreateTime() {
            return createTime;
        }

        public int getUid() {
            return uid;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }



}
