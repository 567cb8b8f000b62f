/*
 * All tags offered for a recommendation.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.base.BaseEntity;

import java.util.List;

public class RecommendTagInfoResponse extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<String> tagAll; //全部标签

        public List<String> getTagAll() {
            return tagAll;
        }
    }
}
