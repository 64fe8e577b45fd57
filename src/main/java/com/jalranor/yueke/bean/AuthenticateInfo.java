/*
 * Carries one user's authentication record: ids, image and video locations, a verification code,
 * review notes and times kept as strings, and several integer status flags. Every field has a
 * plain getter and setter, and nothing is validated or derived.
 */
package com.jalranor.yueke.bean;

public class AuthenticateInfo {
	public int id;
	public int uid;
	public String imgUrl;
	public String verifyCode;
	/**
	 * isVerified, reviewStatus and isSetSelfPhoto are plain ints. The class gives no meaning to
	 * their values, so any code that branches on them defines the meaning itself.
	 */
	public int isVerified;
	/**
	 * addTime and reviewTime are held as unparsed strings, so ordering or comparing them needs
	 * parsing by the caller.
	 */
	public String addTime;
	public String reviewTime;
	public String videoPath;
	public String videoImgUrl;
	/**
	 * host is stored on its own. This class never joins it with imgUrl, videoPath or videoImgUrl.
	 */
	public String host;
	public String reviewRemarks;
	public int reviewStatus;
	public int isSetSelfPhoto;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getUid() {
		return uid;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setIsVerified(int isVerified) {
		this.isVerified = isVerified;
	}

	public int getIsVerified() {
		return isVerified;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setReviewTime(String reviewTime) {
		this.reviewTime = reviewTime;
	}

	public String getReviewTime() {
		return reviewTime;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoImgUrl(String videoImgUrl) {
		this.videoImgUrl = videoImgUrl;
	}

	public String getVideoImgUrl() {
		return videoImgUrl;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getHost() {
		return host;
	}

	public void setReviewRemarks(String reviewRemarks) {
		this.reviewRemarks = reviewRemarks;
	}

	public String getReviewRemarks() {
		return reviewRemarks;
	}

	public void setReviewStatus(int reviewStatus) {
		this.reviewStatus = reviewStatus;
	}

	public int getReviewStatus() {
		return reviewStatus;
	}

	public void setIsSetSelfPhoto(int isSetSelfPhoto) {
		this.isSetSelfPhoto = isSetSelfPhoto;
	}

	public int getIsSetSelfPhoto() {
		return isSetSelfPhoto;
	}
}
