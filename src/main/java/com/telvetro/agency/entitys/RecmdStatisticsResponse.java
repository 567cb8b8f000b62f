/*
 * Statistics of one of my recommendations.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.base.BaseEntity;

public class RecmdStatisticsResponse extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String title; //标题
        private String theme; //主题
        private String recommendDescription; //描述
        private String createTime; //创建时间
        private String backgroundImagePath; //背景图
        private String backgroundThumbnailPath; //背景缩略图
        private int viewCount; //浏览次数
        private int customerCount; //浏览人数
        private int interactionCount; //互动次数

        public String getTitle() {
            return title;
        }

        public String getTheme() {
            return theme;
        }

        public String getRecommendDescription() {
            return recommendDescription;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getBackgroundImagePath() {
            return backgroundImagePath;
        }

        public String getBackgroundThumbnailPath() {
            return backgroundThumbnailPath;
        }

        public int getViewCount() {
            return viewCount;
        }

        public int getCustomerCount() {
            return customerCount;
        }

        public int getInteractionCount() {
            return interactionCount;
        }
    }
}
