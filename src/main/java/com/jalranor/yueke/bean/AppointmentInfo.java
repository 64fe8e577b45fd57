/*
 * Holds one appointment entry: a PlazaInfo, an integer type and the related UserInfo, each with a
 * plain getter and setter.
 */
package com.jalranor.yueke.bean;

import com.google.gson.annotations.SerializedName;

public class AppointmentInfo {
	/**
	 * Maps the JSON key "plazaInfo" for Gson. Because the key equals the field name, default
	 * mapping would read the same key.
	 */
	@SerializedName("plazaInfo")

	public PlazaInfo plazaInfo;

	public int type;

	public UserInfo userInfo;

	public void setPlazaInfo(PlazaInfo plazaInfo) {
		this.plazaInfo = plazaInfo;
	}

	public PlazaInfo getPlazaInfo() {
		return plazaInfo;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}
}
