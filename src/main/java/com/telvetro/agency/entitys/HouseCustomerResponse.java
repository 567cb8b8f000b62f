/*
 * Customers who viewed a house.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.base.BaseEntity;

import java.util.List;

public class HouseCustomerResponse extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<CustomerBean> list; //浏览客户

        public List<CustomerBean> getList() {
            return list;
        }
    }
}
