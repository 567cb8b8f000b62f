/*
 * Latest visitors of the agent's shop.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.base.BaseEntity;

import java.util.List;

public class HomeVisitorResponse extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<CustomerBean> visitors; //最新访客
        private int visitorCount; //访客总数

        public List<CustomerBean> getVisitors() {
            return visitors;
        }

        public int getVisitorCount() {
            return visitorCount;
        }
    }
}
