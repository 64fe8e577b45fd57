/*
 * Models update information. The top level holds a status, intro text, a download URL and a
 * mandatory_update flag, and it nests an AndroidVersionBean. That bean holds a version name and
 * code, its own mandatoryUpdate and downloadURL, a market package, description lines and a list of
 * MarketBean entries. Each MarketBean pairs a name with a package name. Every class here is a
 * plain holder with public fields and getter and setter pairs, and nothing in them validates or
 * compares values.
 */
package com.jalranor.yueke.bean;

import java.util.List;

public class UpdataDataBean {


    public int status;
    public String intro;
    public String download_url;
    /**
     * Null until set; getAndroid_version returns it as is, so callers must check it for null
     * before reading the nested fields.
     */
    public AndroidVersionBean android_version;
    /**
     * Kept apart from AndroidVersionBean.mandatoryUpdate; the two are independent fields, and
     * setting one leaves the other unchanged.
     */
    public int mandatory_update;

    public AndroidVersionBean getAndroid_version() {
        return android_version;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getIntro() {
        return intro;
    }

    public int getMandatory_update() {
        return mandatory_update;
    }

    public int getStatus() {
        return status;
    }

    public void setAndroid_version(AndroidVersionBean android_version) {
        this.android_version = android_version;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setMandatory_update(int mandatory_update) {
        this.mandatory_update = mandatory_update;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Declared static, so it can be created without an outer UpdataDataBean instance.
     */
    public static class AndroidVersionBean {

        public String versionName;
        public int versionCode;
        public int mandatoryUpdate;
        public String downloadURL;
        public String marketPackage;
        /**
         * The getter returns this same list reference, so changes made through it alter this
         * bean's contents.
         */
        public List<MarketBean> market;
        /**
         * Description lines kept as a list of strings, null until set.
         */
        public List<String> description;

        public String getDownloadURL() {
            return downloadURL;
        }

        public String getMarketPackage() {
            return marketPackage;
        }

        public String getVersionName() {
            return versionName;
        }

        public int getMandatoryUpdate() {
            return mandatoryUpdate;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public List<MarketBean> getMarket() {
            return market;
        }

        public List<String> getDescription() {
            return description;
        }

        public void setDownloadURL(String downloadURL) {
            this.downloadURL = downloadURL;
        }

        public void setMarketPackage(String marketPackage) {
            this.marketPackage = marketPackage;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public void setMandatoryUpdate(int mandatoryUpdate) {
            this.mandatoryUpdate = mandatoryUpdate;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public void setMarket(List<MarketBean> market) {
            this.market = market;
        }

        public void setDescription(List<String> description) {
            this.description = description;
        }

        /**
         * Pairs a market name with a package name.
         */
        public static class MarketBean {

            public String name;
            public String packageName;

            public String getName() {
                return name;
            }

            public String getPackageName() {
                return packageName;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPackageName(String packageName) {
                this.packageName = packageName;
            }
        }
    }
}
