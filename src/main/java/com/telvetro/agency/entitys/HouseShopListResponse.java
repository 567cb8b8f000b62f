/*
 * A page of houses (my shop, repository, an agent's houses).
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.base.BaseEntity;

import java.util.List;

public class HouseShopListResponse extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<HouseBean> list; //房源列表

        public List<HouseBean> getList() {
            return list;
        }
    }
}
