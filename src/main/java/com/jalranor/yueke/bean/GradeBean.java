/*
 * Describes one grade tier: an int icon value, a points threshold kept as a string, and text
 * describing its benefits. Because fraction is a string, any numeric comparison needs parsing by
 * the caller.
 */
package com.jalranor.yueke.bean;

public class GradeBean {
	/**
	 * 等级图标
	 */
	public int icon;

	/**
	 * 积分
	 */
	public String fraction;

	/**
	 * 权益描述
	 */
	public String content;

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getFraction() {
		return fraction;
	}

	public void setFraction(String fraction) {
		this.fraction = fraction;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
