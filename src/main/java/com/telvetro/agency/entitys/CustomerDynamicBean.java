/*
 * Groups the data for one customer's activity view: a date string, a CustomerViewHistoryBean with
 * visit counters and lists, and two lists of DateBean and FollowInfoBean entries. Every accessor
 * stores or returns the field reference itself. A list handed out is therefore the bean's own, and
 * it may be null when never set.
 */
package com.telvetro.agency.entitys;

import java.io.Serializable;
import java.util.List;

public class CustomerDynamicBean implements Serializable {

    private String date;
    private CustomerViewHistoryBean customerViewHistory;
    private List<DateBean> dateList;
    private List<FollowInfoBean> followInfo;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public CustomerViewHistoryBean getCustomerViewHistory() {
        return customerViewHistory;
    }

    public void setCustomerViewHistory(CustomerViewHistoryBean customerViewHistory) {
        this.customerViewHistory = customerViewHistory;
    }

    public List<DateBean> getDateList() {
        return dateList;
    }

    public void setDateList(List<DateBean> dateList) {
        this.dateList = dateList;
    }

    public List<FollowInfoBean> getFollowInfo() {
        return followInfo;
    }

    public void setFollowInfo(List<FollowInfoBean> followInfo) {
        this.followInfo = followInfo;
    }

    /**
     * Summarises viewing history as four int counters, a callable flag, and lists of ChannelBean,
     * HouseBean and RecommendBean entries. The counters are primitives and read as 0 when never
     * set, while the lists stay null until a setter supplies them.
     */
    public static class CustomerViewHistoryBean {

        /**
         * Each counter has its own setter, and nothing here derives one counter from another, so
         * visitTotalCount is not computed as a sum of the rest.
         */
        private int visitTotalCount;
        private int viewHouseCount;
        private int viewRecommendCount;
        private int shareShopCount;
        /**
         * Primitive flag, false unless setCallable(true) is called.
         */
        private boolean callable;

        private List<ChannelBean> channel;

        private List<HouseBean> houseList;

        private List<RecommendBean> recommendViews;


        public int getVisitTotalCount() {
            return visitTotalCount;
        }

        public void setVisitTotalCount(int visitTotalCount) {
            this.visitTotalCount = visitTotalCount;
        }

        public int getViewHouseCount() {
            return viewHouseCount;
        }

        public void setViewHouseCount(int viewHouseCount) {
            this.viewHouseCount = viewHouseCount;
        }

        public int getViewRecommendCount() {
            return viewRecommendCount;
        }

        public void setViewRecommendCount(int viewRecommendCount) {
            this.viewRecommendCount = viewRecommendCount;
        }

        public int getShareShopCount() {
            return shareShopCount;
        }

        public void setShareShopCount(int shareShopCount) {
            this.shareShopCount = shareShopCount;
        }

        public boolean isCallable() {
            return callable;
        }

        public void setCallable(boolean callable) {
            this.callable = callable;
        }

        /**
         * Returns the stored list reference, so edits made through it change this bean.
         */
        public List<ChannelBean> getChannel() {
            return channel;
        }

        public void setChannel(List<ChannelBean> channel) {
            this.channel = channel;
        }

        public List<HouseBean> getHouseList() {
            return houseList;
        }

        public void setHouseList(List<HouseBean> houseList) {
            this.houseList = houseList;
        }

        public List<RecommendBean> getRecommendViews() {
            return recommendViews;
        }

        public void setRecommendViews(List<RecommendBean> recommendViews) {
            this.recommendViews = recommendViews;
        }


    }

}
