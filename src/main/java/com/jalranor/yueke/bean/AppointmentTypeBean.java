/*
 * Describes one appointment type (an int icon value, an int type and a display name) and can
 * travel between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * agree field for field, and CREATOR rebuilds instances from a parcel.
 */
package com.jalranor.yueke.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 约体类型
 */
public class AppointmentTypeBean implements Parcelable {
	//图标
	public int url;
	//类型
	public int type;
	//名称
	public String name;

	public int getUrl() {
		return url;
	}

	public void setUrl(int url) {
		this.url = url;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "AppointmentTypeBean{" +
				"url=" + url +
				", type=" + type +
				", name='" + name + '\'' +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the fields in a fixed order: url, type, then name. The Parcel constructor reads them
	 * back in exactly that order, so changing one side alone mixes up the values.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.url);
		dest.writeInt(this.type);
		dest.writeString(this.name);
	}

	public AppointmentTypeBean() {
	}

	public AppointmentTypeBean(Parcel in) {
		this.url = in.readInt();
		this.type = in.readInt();
		this.name = in.readString();
	}

	/**
	 * Android looks up this static CREATOR field by name when unparceling. It returns fresh beans,
	 * or arrays of nulls for newArray.
	 */
	public static final Parcelable.Creator<AppointmentTypeBean> CREATOR = new Parcelable.Creator<AppointmentTypeBean>() {
		@Override
		public AppointmentTypeBean createFromParcel(Parcel source) {return new AppointmentTypeBean(source);}

		@Override
		public AppointmentTypeBean[] newArray(int size) {return new AppointmentTypeBean[size];}
	};
}
