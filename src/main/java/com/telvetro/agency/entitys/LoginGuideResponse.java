/*
 * Carries the reply read after login, which decides what guidance to show an agent. It tells
 * whether the agent has a benefit quota and where its page is, whether they own houses or estates,
 * and the state of their bank card binding with its remaining months and expiry text. It also
 * holds a list of gift records. Every field is a plain value with a getter and setter and no
 * logic, so booleans default to false and ints to 0 when absent.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.base.BaseEntity;

import java.util.List;

public class LoginGuideResponse extends BaseEntity{

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean{
        //是否有每薪宝名额
        private boolean hasBenefit;
        //每薪宝的H5地址
        private String benefitPageUrl;
        //是否拥有房源/楼盘
        private boolean hasHouse;
        //绑定银行卡剩余有效月数
        private int surplusMonths;
        //银行卡失效时间
        private String expiredDate;
        //当前经纪人是否绑定了银行卡
        private boolean bindCard;

        /**
         * Gift records, each naming a contributor and the months they gave. Null until set.
         */
        private List<GivesBean> gives;

        public boolean isHasBenefit() {
            return hasBenefit;
        }

        public void setHasBenefit(boolean hasBenefit) {
            this.hasBenefit = hasBenefit;
        }

        public String getBenefitPageUrl() {
            return benefitPageUrl;
        }

        public void setBenefitPageUrl(String benefitPageUrl) {
            this.benefitPageUrl = benefitPageUrl;
        }

        public boolean isHasHouse() {
            return hasHouse;
        }

        public void setHasHouse(boolean hasHouse) {
            this.hasHouse = hasHouse;
        }

        /**
         * The remaining months are kept as a count, while the expiry is kept separately as text.
         * Nothing here derives one from the other, so the two can disagree if the sender sets them
         * that way.
         */
        public int getSurplusMonths() {
            return surplusMonths;
        }

        public void setSurplusMonths(int surplusMonths) {
            this.surplusMonths = surplusMonths;
        }

        public String getExpiredDate() {
            return expiredDate;
        }

        public void setExpiredDate(String expiredDate) {
            this.expiredDate = expiredDate;
        }

        /**
         * False both when the agent has no card and when the flag was never set; the two cases
         * cannot be told apart here.
         */
        public boolean isBindCard() {
            return bindCard;
        }

        public void setBindCard(boolean bindCard) {
            this.bindCard = bindCard;
        }

        public List<GivesBean> getGives() {
            return gives;
        }

        public void setGives(List<GivesBean> gives) {
            this.gives = gives;
        }

        /**
         * One gift entry. giveMonths is a plain int with no range check, so zero or negative
         * values pass through as received.
         */
        public static class GivesBean{
            private String contributorName;
            private int giveMonths;

            public String getContributorName() {
                return contributorName;
            }

            public void setContributorName(String contributorName) {
                this.contributorName = contributorName;
            }

            public int getGiveMonths() {
                return giveMonths;
            }

            public void setGiveMonths(int giveMonths) {
                this.giveMonths = giveMonths;
            }
        }

    }
}
