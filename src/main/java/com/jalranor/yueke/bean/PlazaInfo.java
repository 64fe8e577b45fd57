/*
 * Server data for one plaza entry: content, meeting details, images, likes, applications and
 * comments. Most fields are read only through getters. Only likeStatus, likeNum, applyStatus and
 * commentStatus have setters, so those are the values callers change locally after an action.
 */
package com.jalranor.yueke.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * An appointment (type 1) or a post on the plaza. Times are in seconds.
 */
public class PlazaInfo {
    public int plazaId;
    public int type;
    public String typeName;
    public String content;
    public long createTime;
    public long meetDate;
    public String meetTimeName;
    public String meetCityName;
    public List<String> imgList;
    /**
     * The like flag and likeNum are separate fields, and neither setter adjusts the other, so a
     * local like toggle has to set both.
     */
    public int likeStatus;
    public int likeNum;
    /**
     * Declared as an ArrayList of Parcelable LikeListBean rather than a List, unlike imgList and
     * commentList.
     */
    public ArrayList<LikeListBean> likeList;
    /**
     * applyNum has no setter, so a local applyStatus change leaves the count as the server sent
     * it.
     */
    public int applyNum;
    public int applyStatus;
    public int isApply;
    public int commentStatus;
    public List<CommentListBean> commentList;

    public int getPlazaId() {
        return plazaId;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getMeetDate() {
        return meetDate;
    }

    public String getMeetTimeName() {
        return meetTimeName;
    }

    public String getMeetCityName() {
        return meetCityName;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(int likeStatus) {
        this.likeStatus = likeStatus;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public ArrayList<LikeListBean> getLikeList() {
        return likeList;
    }

    public int getApplyNum() {
        return applyNum;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public int getIsApply() {
        return isApply;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }

    public List<CommentListBean> getCommentList() {
        return commentList;
    }
}
