/*
 * A page of estates the agent can distribute.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.base.BaseEntity;

import java.util.List;

public class EstateHousePageResponse extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<EstateBean> list; //楼盘列表

        public List<EstateBean> getList() {
            return list;
        }
    }
}
