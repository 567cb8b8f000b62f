/*
 * An estate project page: base info, rules, commissions, posters and trends.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class EstateProjectResponse extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int estateId; //楼盘id
        private String estateName; //楼盘名称
        private String title; //标题
        private String estateDescription; //楼盘描述
        private String logoPath; //楼盘logo
        private String address; //地址
        private String averagePrice; //均价
        private String managerPhone; //项目经理电话
        private int requestCount; //报备组数
        private int visitorCount; //访客数
        private List<String> visitorList; //访客头像
        private String requestRule; //报备规则
        private List<CommissionsBean> commissions; //佣金方案
        private List<PosterBean> posterList; //楼盘海报
        private List<TrendsBean> esateTrends; //楼盘动态
        private boolean companyMajor; //是否全民独家
        private boolean agentMajor; //是否独家

        public int getEstateId() {
            return estateId;
        }

        public String getEstateName() {
            return estateName;
        }

        public String getTitle() {
            return title;
        }

        public String getEstateDescription() {
            return estateDescription;
        }

        public String getLogoPath() {
            return logoPath;
        }

        public String getAddress() {
            return address;
        }

        public String getAveragePrice() {
            return averagePrice;
        }

        public String getManagerPhone() {
            return managerPhone;
        }

        public int getRequestCount() {
            return requestCount;
        }

        public int getVisitorCount() {
            return visitorCount;
        }

        public List<String> getVisitorList() {
            return visitorList;
        }

        public String getRequestRule() {
            return requestRule;
        }

        public List<CommissionsBean> getCommissions() {
            return commissions;
        }

        public List<PosterBean> getPosterList() {
            return posterList;
        }

        public List<TrendsBean> getEsateTrends() {
            if (esateTrends == null) {
                esateTrends = new ArrayList<>();
            }
            return esateTrends;
        }

        public boolean isCompanyMajor() {
            return companyMajor;
        }

        public boolean isAgentMajor() {
            return agentMajor;
        }

        public void setAgentMajor(boolean agentMajor) {
            this.agentMajor = agentMajor;
        }
    }
}
