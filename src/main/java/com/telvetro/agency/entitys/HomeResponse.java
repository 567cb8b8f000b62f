/*
 * Holds the home screen response and flattens it into an ordered list of typed feed rows. DataBean
 * carries each section as it was set, and getFeedBeans reads those sections in a fixed order. It
 * wraps them in FeedBean rows tagged with FeedMultipleItem codes. Some sections give one row per
 * element, while others become one row built from the whole list plus the slogen value. Null or
 * empty sections add nothing.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class HomeResponse extends BaseEntity {
    /**
     * Null until setData runs, and in that state getFeedBeans returns an empty list.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Each section field is null until its setter runs, and each getter returns the stored list
     * itself rather than a copy.
     */
    public static class DataBean {
        private TimesBean times;

        public RecommendBean getRecommend() {
            return recommend;
        }

        public void setRecommend(RecommendBean recommend) {
            this.recommend = recommend;
        }

        private RecommendBean recommend;
        private List<TrendsBean> operationTrends;
        private List<RecmdTempletBean> recommendTemplates;
        private List<TrendsBean> estateTrends;
        private List<ArticlesBean> articles;
        private List<PosterBean> posters;
        private List<HouseBean> houses;
        private List<AdvertsBean> adverts; // 首页轮播广告内容
        private SlogenBean slogen;

        public TimesBean getTimes() {
            return times;
        }

        public void setTimes(TimesBean times) {
            this.times = times;
        }

        public List<TrendsBean> getOperationTrends() {
            return operationTrends;
        }

        public void setOperationTrends(List<TrendsBean> operationTrends) {
            this.operationTrends = operationTrends;
        }

        public List<RecmdTempletBean> getRecommendTemplates() {
            return recommendTemplates;
        }

        public void setRecommendTemplates(List<RecmdTempletBean> recommendTemplates) {
            this.recommendTemplates = recommendTemplates;
        }

        public List<TrendsBean> getEstateTrends() {
            return estateTrends;
        }

        public void setEstateTrends(List<TrendsBean> estateTrends) {
            this.estateTrends = estateTrends;
        }

        public List<ArticlesBean> getArticles() {
            return articles;
        }

        public void setArticles(List<ArticlesBean> articles) {
            this.articles = articles;
        }

        public List<PosterBean> getPosters() {
            return posters;
        }

        public void setPosters(List<PosterBean> posters) {
            this.posters = posters;
        }

        public List<HouseBean> getHouses() {
            return houses;
        }

        public void setHouses(List<HouseBean> houses) {
            this.houses = houses;
        }


        public List<AdvertsBean> getAdverts() {
            return adverts;
        }

        public void setAdverts(List<AdvertsBean> adverts) {
            this.adverts = adverts;
        }

        public SlogenBean getSlogen() {
            return slogen;
        }

        public void setSlogen(SlogenBean slogen) {
            this.slogen = slogen;
        }
    }


    /**
     * Builds a new list from the current DataBean on each call. The order is operation trends,
     * recommend templates, recommend, adverts, estate trends, articles, posters, then houses.
     * Example: 2 operation trends, 1 advert and 3 houses, with every other section null, give 2 +
     * 1 + (1 + 3 + 1) = 8 rows.
     */
    public List<FeedBean> getFeedBeans() {
        List<FeedBean> list = new ArrayList<>();
        if (data == null) {
            return list;
        }

        // One row per trend, each built from a single element; estate trends and articles follow
        // the same pattern below.
        if (data.getOperationTrends() != null && data.getOperationTrends().size() > 0) {
            for (int i = 0; i < data.getOperationTrends().size(); i++) {
                list.add(new FeedBean(FeedMultipleItem.OPERATION_TRENDS, data.getOperationTrends().get(i)));
            }
        }


        if (data.getRecommendTemplates() != null && data.getRecommendTemplates().size() > 0) {
            // Templates, adverts and posters each become a single row built from the whole list
            // plus the slogen, which may itself be null.
            list.add(new FeedBean(FeedMultipleItem.RECMD_TEMPLET, this.data.getRecommendTemplates(), this.data.getSlogen()));
        }
        // Recommend is a single object, so only null is checked here, not size.
        if (data.getRecommend() != null) {
            list.add(new FeedBean(FeedMultipleItem.RECOMMEND, data.getRecommend(), this.data.getSlogen()));
        }

        if (data.getAdverts() != null && data.getAdverts().size() > 0) {
            list.add(new FeedBean(FeedMultipleItem.ADVERTS, data.getAdverts(), data.getSlogen()));
        }

        if (data.getEstateTrends() != null && data.getEstateTrends().size() > 0) {
            for (int i = 0; i < data.getEstateTrends().size(); i++) {
                list.add(new FeedBean(FeedMultipleItem.ESTATE_TRENDS, data.getEstateTrends().get(i)));
            }
        }

        if (data.getArticles() != null && data.getArticles().size() > 0) {
            for (int i = 0; i < data.getArticles().size(); i++) {
                list.add(new FeedBean(FeedMultipleItem.ARTICLES, data.getArticles().get(i)));
            }
        }

        if (data.getPosters() != null && data.getPosters().size() > 0) {
            list.add(new FeedBean(FeedMultipleItem.POSTER, data.getPosters(), data.getSlogen()));
        }

        // Houses are bracketed by a fixed title row first and a fixed text row last, so a
        // non-empty house list of n items adds n + 2 rows.
        if (data.getHouses() != null && data.getHouses().size() > 0) {
            list.add(new FeedBean(FeedMultipleItem.TITLE, "附近新增房源"));

            for (int i = 0; i < data.getHouses().size(); i++) {
                list.add(new FeedBean(FeedMultipleItem.HOUSE, data.getHouses().get(i)));
            }
            list.add(new FeedBean(FeedMultipleItem.HOUSE_MORE, "查看更多>>"));
        }

        return list;
    }


}
