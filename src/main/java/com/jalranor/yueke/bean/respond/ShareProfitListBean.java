/*
 * Pairs a rewardTotalAmount with a list of nested entries; all amounts and times are strings, so
 * nothing here parses numbers.
 */
package com.jalranor.yueke.bean.respond;

import java.util.List;

public class ShareProfitListBean {

    /**
     * This type is separate from the top-level ShareListBean in the same package; inside this
     * class the name means this nested type.
     */
    public static class ShareListBean {
        public String account;
        public String nickname;
        public String avatar;
        public String gender;
        public String rewardAmount;
        public String createTime;

    }

    public String rewardTotalAmount;
    public List<ShareListBean> shareList;

}
