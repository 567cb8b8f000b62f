/*
 * Posters of an estate: a page of posters plus the recommended ones.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.base.BaseEntity;

import java.util.List;

public class EstatePosteresponse extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private PosterPageBean posterPage; //海报分页
        private List<PosterBean> recommendPosterList; //推荐海报

        public PosterPageBean getPosterPage() {
            return posterPage;
        }

        public List<PosterBean> getRecommendPosterList() {
            return recommendPosterList;
        }

        public static class PosterPageBean {

            private List<PosterBean> list; //海报列表

            public List<PosterBean> getList() {
                return list;
            }
        }
    }
}
