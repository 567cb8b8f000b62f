/*
 * A recommendation article being made or edited.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class RecmdTempletDetialResponse extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int recommendTemplateId; //帮选模板id
        private int recommendId; //帮选id
        private String title; //标题
        private String theme; //主题
        private String recommendDescription; //描述
        private String backgroundImagePath; //背景图
        private int budgetMin; //最低预算（万）
        private int budgetMax; //最高预算（万）
        private List<String> houseType; //户型
        private List<String> tags; //标签
        private List<EstateBean> estateList; //推荐楼盘
        private List<HouseBean> houseList; //推荐房源
        private List<Integer> houseIds; //推荐房源id
        private List<ArticleListBean> articleList; //相关文章

        public int getRecommendTemplateId() {
            return recommendTemplateId;
        }

        public void setRecommendTemplateId(int recommendTemplateId) {
            this.recommendTemplateId = recommendTemplateId;
        }

        public int getRecommendId() {
            return recommendId;
        }

        public void setRecommendId(int recommendId) {
            this.recommendId = recommendId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTheme() {
            return theme;
        }

        public String getRecommendDescription() {
            return recommendDescription;
        }

        public void setRecommendDescription(String recommendDescription) {
            this.recommendDescription = recommendDescription;
        }

        public String getBackgroundImagePath() {
            return backgroundImagePath;
        }

        public int getBudgetMin() {
            return budgetMin;
        }

        public void setBudgetMin(int budgetMin) {
            this.budgetMin = budgetMin;
        }

        public int getBudgetMax() {
            return budgetMax;
        }

        public void setBudgetMax(int budgetMax) {
            this.budgetMax = budgetMax;
        }

        public List<String> getHouseType() {
            return houseType;
        }

        public void setHouseType(List<String> houseType) {
            this.houseType = houseType;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public List<EstateBean> getEstateList() {
            if (estateList == null) {
                estateList = new ArrayList<>();
            }
            return estateList;
        }

        public List<HouseBean> getHouseList() {
            if (houseList == null) {
                houseList = new ArrayList<>();
            }
            return houseList;
        }

        public void setHouseList(List<HouseBean> houseList) {
            this.houseList = houseList;
        }

        public void setHouseIds(List<Integer> houseIds) {
            this.houseIds = houseIds;
        }

        public List<ArticleListBean> getArticleList() {
            return articleList;
        }

        public static class ArticleListBean {

            private String title; //标题
            private String source; //来源
            private List<String> images; //图片

            public String getTitle() {
                return title;
            }

            public String getSource() {
                return source;
            }

            public List<String> getImages() {
                return images;
            }
        }
    }
}
