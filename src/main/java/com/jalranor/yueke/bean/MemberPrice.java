package com.jalranor.yueke.bean;

import java.util.List;

/**
 * VIP prices offered to the user, of one membership type.
 */
public class MemberPrice {
    public int type;
    public List<ListBean> list;

    public int getType() {
        return type;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One price: the order key, its title, the price in yuan, the price before discount, the
     * average per month and whether it is recommended (1, or 2 for the highlighted one).
     */
    public static class ListBean {
        public String key;
        public String title;
        public int cashPrice;
        public int originCashPrice;
        public String average_month_cash;
        public int recommend;

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }

        public int getCashPrice() {
            return cashPrice;
        }

        public int getOriginCashPrice() {
            return originCashPrice;
        }

        public String getAverage_month_cash() {
            return average_month_cash;
        }

        public int getRecommend() {
            return recommend;
        }
    }
}
