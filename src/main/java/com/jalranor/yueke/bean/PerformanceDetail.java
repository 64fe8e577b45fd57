/*
 * One performance entry held as three strings and parcelled between screens. The time and grade
 * are not parsed here, so callers format or convert them.
 */
package com.jalranor.yueke.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of an agent's performance: where it came from, when, and the grade earned.
 */
public class PerformanceDetail implements Parcelable {
    public String source;
    public String addTime;
    public String grade;

    /**
     * Found by name when a PerformanceDetail is read back from a Parcel.
     */
    public static final Parcelable.Creator<PerformanceDetail> CREATOR = new Parcelable.Creator<PerformanceDetail>() {
        @Override
        public PerformanceDetail createFromParcel(Parcel source) {
            return new PerformanceDetail(source);
        }

        @Override
        public PerformanceDetail[] newArray(int size) {
            return new PerformanceDetail[size];
        }
    };

    public PerformanceDetail() {
    }

    /**
     * Reads source, addTime and grade as three strings, in the order writeToParcel writes them.
     * Because all three share one type, a reordering would not fail; it would silently swap the
     * values.
     */
    protected PerformanceDetail(Parcel in) {
        source = in.readString();
        addTime = in.readString();
        grade = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(source);
        dest.writeString(addTime);
        dest.writeString(grade);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getSource() {
        return source;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getGrade() {
        return grade;
    }
}
