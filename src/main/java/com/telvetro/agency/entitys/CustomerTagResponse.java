/*
 * Carries a BaseEntity response whose data is a list of tag types. Each tag type has a name, an
 * int id and its own list of CustomerTagBean entries.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.base.BaseEntity;

import java.util.List;

/**
 * 客户标签
 */
public class CustomerTagResponse extends BaseEntity {


    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One tag type. tagList is declared after the accessors for name and id but belongs to the
     * same entry, and all three are stored and returned as given.
     */
    public static class DataBean {

        private String tagTypeName;
        private int tagTypeId;

        public String getTagTypeName() {
            return tagTypeName;
        }

        public void setTagTypeName(String tagTypeName) {
            this.tagTypeName = tagTypeName;
        }

        public int getTagTypeId() {
            return tagTypeId;
        }

        public void setTagTypeId(int tagTypeId) {
            this.tagTypeId = tagTypeId;
        }

        private List<CustomerTagBean> tagList;


        public List<CustomerTagBean> getTagList() {
            return tagList;
        }

        public void setTagList(List<CustomerTagBean> tagList) {
            this.tagList = tagList;
        }


    }
}
