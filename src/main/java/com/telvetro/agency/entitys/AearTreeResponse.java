/*
 * Area tree of a city (districts with their streets), from /house/area/tree.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.base.BaseEntity;

import java.util.List;

public class AearTreeResponse extends BaseEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id; //区域id
        private String name; //名称
        private String originalName; //原始名称
        private int companyCode;
        private List<DataBean> child; //下级区域（板块）
        private boolean check; //本地选中状态

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOriginalName() {
            return originalName;
        }

        public int getCompanyCode() {
            return companyCode;
        }

        public List<DataBean> getChild() {
            return child;
        }

        public void setChild(List<DataBean> child) {
            this.child = child;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
