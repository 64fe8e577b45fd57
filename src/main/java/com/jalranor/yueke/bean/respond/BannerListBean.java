/*
 * Holds a list of banner entries, each a nested BannerDataListBean made only of public fields.
 */
package com.jalranor.yueke.bean.respond;

import java.util.List;

public class BannerListBean {

    public List<BannerDataListBean> bannerList;

    public static class BannerDataListBean {

        /**
         * isJump is an int, while the other six fields, including jumpNum and jumpType, are
         * Strings.
         */
        public int isJump;
        public String bannerId;
        public String bannerUrl;
        public String createTime;
        public String jumpUrl;
        public String jumpNum;
        public String jumpType;

    }
}
