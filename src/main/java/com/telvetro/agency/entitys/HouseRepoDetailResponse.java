/*
 * Wraps a house detail response whose data groups the house, its community and its agent, each
 * null until set.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.base.BaseEntity;

public class HouseRepoDetailResponse extends BaseEntity{

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * house is typed as HouseDetailBean, so it carries both the detail fields and those inherited
     * from HouseBean; the getters return the stored objects, not copies.
     */
    public static class DataBean {
        private HouseDetailBean house;
        private CommunityBean community;
        private AgentBean agent;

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

        public AgentBean getAgent() {
            return agent;
        }

        public void setAgent(AgentBean agent) {
            this.agent = agent;
        }
    }
}
