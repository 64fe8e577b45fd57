/*
 * Holds one voice-mic offer, parcelled so it can travel between screens, and also carried as a
 * field of MicInfo. Price and voice duration stay as text, so a caller has to parse them before
 * doing any arithmetic. Read order and write order are kept identical.
 */
package com.jalranor.yueke.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user's voice-mic offer: id, price per minute (numeric text), state, introduction and the
 * recorded voice (host + voicePath, voiceDuration seconds).
 */
public class MicDetail implements Parcelable {
    public int mid;
    public String micPrice;
    public int micStatus;
    public String micIntroduction;
    public String host;
    public String voicePath;
    public String voiceDuration;

    /**
     * Static CREATOR that the platform looks up by name when unparcelling a MicDetail.
     */
    public static final Parcelable.Creator<MicDetail> CREATOR = new Parcelable.Creator<MicDetail>() {
        @Override
        public MicDetail createFromParcel(Parcel source) {
            return new MicDetail(source);
        }

        @Override
        public MicDetail[] newArray(int size) {
            return new MicDetail[size];
        }
    };

    public MicDetail() {
    }

    /**
     * Reads an int, a string, an int, then four strings. micStatus sits between two strings, so
     * swapping any pair of lines here or in writeToParcel mismatches types and corrupts everything
     * read after it.
     */
    protected MicDetail(Parcel in) {
        mid = in.readInt();
        micPrice = in.readString();
        micStatus = in.readInt();
        micIntroduction = in.readString();
        host = in.readString();
        voicePath = in.readString();
        voiceDuration = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mid);
        dest.writeString(micPrice);
        dest.writeInt(micStatus);
        dest.writeString(micIntroduction);
        dest.writeString(host);
        dest.writeString(voicePath);
        dest.writeString(voiceDuration);
    }

    /**
     * No file descriptors are written, so this returns 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getMid() {
        return mid;
    }

    public String getMicPrice() {
        return micPrice;
    }

    public int getMicStatus() {
        return micStatus;
    }

    public String getMicIntroduction() {
        return micIntroduction;
    }

    public String getHost() {
        return host;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public String getVoiceDuration() {
        return voiceDuration;
    }
}
