/*
 * Holds the reply for the house poster page. The data wrapper's nested DataBean groups three
 * parts: the house detail, its community and its view statistics. Each part is read and written
 * through plain accessors and has no logic.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.base.BaseEntity;

/**
 * 房源海报页面的响应数据
 */
public class HouseShopDetailResponse extends BaseEntity{

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Each of the three parts stays null until it is set, so a caller must check for null before
     * reading its contents.
     */
    public static  class DataBean{
        private HouseDetailBean house;
        private CommunityBean community;
        private StatisticsBean statistics;

        public HouseDetailBean getHouse() {
            return house;
        }

        public void setHouse(HouseDetailBean house) {
            this.house = house;
        }

        public CommunityBean getCommunity() {
            return community;
        }

        public void setCommunity(CommunityBean community) {
            this.community = community;
        }

        public StatisticsBean getStatistics() {
            return statistics;
        }

        public void setStatistics(StatisticsBean statistics) {
            this.statistics = statistics;
        }
    }
}
