/*
 * A customer's house requirement: budget, area, property and house types.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class CustomerDemandResponse extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int budgetMin; //最低预算（万）
        private int budgetMax; //最高预算（万）
        private int areaMin; //最小面积
        private int areaMax; //最大面积
        private List<CustomerTagBean> propertyType; //物业类型
        private List<CustomerTagBean> houseType; //户型

        public int getBudgetMin() {
            return budgetMin;
        }

        public int getBudgetMax() {
            return budgetMax;
        }

        public int getAreaMin() {
            return areaMin;
        }

        public int getAreaMax() {
            return areaMax;
        }

        public List<CustomerTagBean> getPropertyType() {
            if (propertyType == null) {
                propertyType = new ArrayList<>();
            }
            return propertyType;
        }

        public List<CustomerTagBean> getHouseType() {
            if (houseType == null) {
                houseType = new ArrayList<>();
            }
            return houseType;
        }
    }
}
