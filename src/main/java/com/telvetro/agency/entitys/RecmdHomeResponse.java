/*
 * Carries the reply for the recommendation home page. It holds counts of recommendations on the
 * platform and for the agent, the agent's own recommendations and the available templates, and
 * three poster lists for house, theme and video posters. All of it is plain data with accessors
 * and no logic, so counts default to 0 and lists stay null until set.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.base.BaseEntity;

import java.util.List;

public class RecmdHomeResponse extends BaseEntity{

    private DataBean data;


    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean{

        /**
         * Four separate counts. None is computed from the lists below, so a count can differ from
         * the size of any list.
         */
        private int platformTotalCount;
        private int totalCount;
        private int sourceRecommendCount;
        private int recommendCount;
        /**
         * Both lists hold RecmdTempletBean: one for the agent's own recommendations and one for
         * templates to choose from.
         */
        private List<RecmdTempletBean> myRecommends;
        private List<RecmdTempletBean> recommendTemps;
        /**
         * The three poster lists share the PosterBean type and differ only in which group they
         * fill.
         */
        private List<PosterBean> housePoster;
        private List<PosterBean> themePoster;
        private List<PosterBean> videoPoster;

        public int getPlatformTotalCount() {
            return platformTotalCount;
        }

        public void setPlatformTotalCount(int platformTotalCount) {
            this.platformTotalCount = platformTotalCount;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getSourceRecommendCount() {
            return sourceRecommendCount;
        }

        public void setSourceRecommendCount(int sourceRecommendCount) {
            this.sourceRecommendCount = sourceRecommendCount;
        }

        public int getRecommendCount() {
            return recommendCount;
        }

        public void setRecommendCount(int recommendCount) {
            this.recommendCount = recommendCount;
        }

        /**
         * Returns the stored list itself, which may be null when the reply has none.
         */
        public List<RecmdTempletBean> getMyRecommends() {
            return myRecommends;
        }

        public void setMyRecommends(List<RecmdTempletBean> myRecommends) {
            this.myRecommends = myRecommends;
        }

        public List<RecmdTempletBean> getRecommendTemps() {
            return recommendTemps;
        }

        public void setRecommendTemps(List<RecmdTempletBean> recommendTemps) {
            this.recommendTemps = recommendTemps;
        }

        public List<PosterBean> getHousePoster() {
            return housePoster;
        }

        /**
         * Replaces the whole list; it does not merge with the previous one.
         */
        public void setHousePoster(List<PosterBean> housePoster) {
            this.housePoster = housePoster;

        }

        public List<PosterBean> getThemePoster() {
            return themePoster;
        }

        public void setThemePoster(List<PosterBean> themePoster) {
            this.themePoster = themePoster;

        }

        public List<PosterBean> getVideoPoster() {
            return videoPoster;
        }

        public void setVideoPoster(List<PosterBean> videoPoster) {
            this.videoPoster = videoPoster;
        }

    }
}
