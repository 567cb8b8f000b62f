/*
 * Agents and houses found near the agent for importing.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.base.BaseEntity;

import java.util.List;

public class ImportHouseSearchResponse extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<AgentBean> agentList; //附近经纪人
        private List<HouseBean> houseList; //附近房源

        public List<AgentBean> getAgentList() {
            return agentList;
        }

        public List<HouseBean> getHouseList() {
            return houseList;
        }
    }
}
