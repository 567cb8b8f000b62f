/*
 * A page of the agent's own recommendations.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.base.BaseEntity;

import java.util.List;

public class MineRecmdElectResponse extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<MineRecmdElectBean> list;

        public List<MineRecmdElectBean> getList() {
            return list;
        }
    }
}
