/*
 * Model of the region list: each Province owns its City list. Only City is Parcelable, so a single
 * chosen city can be passed between screens without its province. Coordinates are stored as text
 * and have to be parsed before they are used as numbers.
 */
package com.jalranor.yueke.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A province of assets/region.json with its cities.
 */
public class Province {
    public String name;
    public String code;
    /**
     * getCities returns this field itself, so changes to the returned list change the province.
     */
    public List<City> cities;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }

    /**
     * A city with the coordinates the home list searches around.
     */
    public static class City implements Parcelable {
        public String name;
        public String code;
        public String latitude;
        public String longitude;

        /**
         * Looked up by name when a City is read back from a Parcel.
         */
        public static final Parcelable.Creator<City> CREATOR = new Parcelable.Creator<City>() {
            @Override
            public City createFromParcel(Parcel source) {
                return new City(source);
            }

            @Override
            public City[] newArray(int size) {
                return new City[size];
            }
        };

        public City() {
        }

        /**
         * Reads name, code, latitude and longitude, all strings, in writeToParcel's order. A swap
         * would not fail; it would put values into the wrong fields.
         */
        protected City(Parcel in) {
            name = in.readString();
            code = in.readString();
            latitude = in.readString();
            longitude = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(code);
            dest.writeString(latitude);
            dest.writeString(longitude);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        /**
         * Latitude and longitude have no setters, so after loading they change only through the
         * public fields.
         */
        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
