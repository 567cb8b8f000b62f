/*
 * A customer's file: base info, viewed houses and estates, exclusive recommendations.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.base.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomerDetailResponse extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private BaseInfoBean baseInfo; //基本信息
        private List<HouseBean> viewHouses; //浏览过的房源
        private List<EstateBean> viewEstates; //浏览过的楼盘
        private List<RecommendBean> privateRecommends; //专属帮选

        public BaseInfoBean getBaseInfo() {
            return baseInfo;
        }

        public List<HouseBean> getViewHouses() {
            return viewHouses;
        }

        public List<EstateBean> getViewEstates() {
            return viewEstates;
        }

        public List<RecommendBean> getPrivateRecommends() {
            return privateRecommends;
        }

        public static class BaseInfoBean implements Serializable {

            private int agentCustomerId; //客户id
            private String customerName; //姓名
            private String customerPhone; //电话
            private String customerWechat; //微信号
            private String avatarPath; //头像
            private String lastVisitTime; //最近访问时间
            private String description; //备注
            private int gender; //性别 0:未知 1:男 2:女
            private boolean isStar; //是否星标
            private boolean isPotential; //是否潜在客户
            private boolean isAgent; //是否经纪人
            private String customerLevel; //客户等级，如"A类"
            private List<String> tags; //客户标签
            private int visitCount; //访问次数
            private int viewHouseCount; //浏览房源数
            private int viewEstateCount; //浏览楼盘数
            private String propertyType; //意向物业类型
            private String budget; //预算
            private String houseType; //意向户型
            private String area; //意向面积
            private boolean pushable; //能否推送微信服务通知
            private int pushExpiryDays; //推送机会剩余天数

            public int getAgentCustomerId() {
                return agentCustomerId;
            }

            public String getCustomerName() {
                return customerName;
            }

            public String getCustomerPhone() {
                return customerPhone;
            }

            public String getCustomerWechat() {
                return customerWechat;
            }

            public String getAvatarPath() {
                return avatarPath;
            }

            public String getLastVisitTime() {
                return lastVisitTime;
            }

            public String getDescription() {
                return description;
            }

            public int getGender() {
                return gender;
            }

            public boolean isIsStar() {
                return isStar;
            }

            public void setIsStar(boolean isStar) {
                this.isStar = isStar;
            }

            public boolean isIsPotential() {
                return isPotential;
            }

            public boolean isIsAgent() {
                return isAgent;
            }

            public String getCustomerLevel() {
                return customerLevel == null ? "" : customerLevel;
            }

            public List<String> getTags() {
                if (tags == null) {
                    tags = new ArrayList<>();
                }
                return tags;
            }

            public int getVisitCount() {
                return visitCount;
            }

            public int getViewHouseCount() {
                return viewHouseCount;
            }

            public int getViewEstateCount() {
                return viewEstateCount;
            }

            public String getPropertyType() {
                return propertyType;
            }

            public String getBudget() {
                return budget;
            }

            public String getHouseType() {
                return houseType;
            }

            public String getArea() {
                return area;
            }

            public boolean isPushable() {
                return pushable;
            }

            public int getPushExpiryDays() {
                return pushExpiryDays;
            }
        }
    }
}
