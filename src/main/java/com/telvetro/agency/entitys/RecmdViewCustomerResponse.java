/*
 * A page of customers (recommendation viewers, visitors, customer groups).
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.base.BaseEntity;

import java.util.List;

public class RecmdViewCustomerResponse extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<CustomerBean> list; //客户列表
        private int total; //总条数

        public List<CustomerBean> getList() {
            return list;
        }

        public int getTotal() {
            return total;
        }
    }
}
