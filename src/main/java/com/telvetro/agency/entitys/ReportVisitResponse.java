/*
 * A page of reports.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.base.BaseEntity;

import java.util.List;

public class ReportVisitResponse extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ReportVisitBean> list; //报备列表

        public List<ReportVisitBean> getList() {
            return list;
        }
    }
}
