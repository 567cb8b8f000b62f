/*
 * A page of communities near a location or matching a name.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.base.BaseEntity;

import java.util.List;

public class CommunitySearchResponse extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<CommunityBean> list; //小区列表

        public List<CommunityBean> getList() {
            return list;
        }
    }
}
