/*
 * A page of poster templates.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.base.BaseEntity;

import java.util.List;

public class PosterPageResponse extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<PosterBean> list; //海报列表

        public List<PosterBean> getList() {
            return list;
        }
    }
}
