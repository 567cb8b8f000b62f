/*
 * A page of recommendation templates.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.base.BaseEntity;

import java.util.List;

public class RecmdElectTempletListResponse extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<RecmdTempletBean> list; //帮选模板列表

        public List<RecmdTempletBean> getList() {
            return list;
        }
    }
}
