/*
 * Holds one city list entry made of optional mic, user, home and YunInfo parts, each with a plain
 * getter and setter. As a MultiItemEntity it tells a multi-type adapter which layout type to use.
 */
package com.jalranor.yueke.bean;

import com.jalranor.yueke.fragment.CityFragment;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CityForestListBean implements MultiItemEntity {
	public MicDetail micInfo;

	public UserInfo userInfo;

	public HomeInfo homeInfo;

	public YunInfo yunInfo;

	public HomeInfo getHomeInfo() {
		return homeInfo;
	}

	public void setHomeInfo(HomeInfo homeInfo) {
		this.homeInfo = homeInfo;
	}

	public void setMicInfo(MicDetail micInfo) {
		this.micInfo = micInfo;
	}

	public MicDetail getMicInfo() {
		return micInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public YunInfo getYunInfo() {
		return yunInfo;
	}

	public void setYunInfo(YunInfo yunInfo) {
		this.yunInfo = yunInfo;
	}

	/**
	 * The type comes from the static CityFragment.tabMode at the moment of the call, not from this
	 * entry. All entries therefore report the same type, and that type changes whenever tabMode
	 * changes.
	 */
	@Override
	public int getItemType() {
		return CityFragment.tabMode;
	}
}
