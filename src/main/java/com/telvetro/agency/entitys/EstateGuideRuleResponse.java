/*
 * Models a BaseEntity response that holds an estate's guide rules: manager contact, four rule
 * texts and a list of commissions. DataBean.getRuleBeanList flattens these into a display list of
 * RuleBean rows. Header rows carry only a title; body rows carry text and, for commissions, an
 * amount.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼盘规则
 */
public class EstateGuideRuleResponse extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<RuleBean> mRuleBeanList;

        private String estateName;
        private String managerName;
        private String managerPhone;
        private String visitRule;
        private String applyRule;
        private String clearingRule;
        private String salesGuide;
        private List<CommissionsBean> commissions;


        public String getEstateName() {
            return estateName;
        }

        public void setEstateName(String estateName) {
            this.estateName = estateName;
        }

        public String getManagerName() {
            return managerName;
        }

        public void setManagerName(String managerName) {
            this.managerName = managerName;
        }

        public String getManagerPhone() {
            return managerPhone;
        }

        public void setManagerPhone(String managerPhone) {
            this.managerPhone = managerPhone;
        }

        public String getVisitRule() {
            return visitRule;
        }

        public void setVisitRule(String visitRule) {
            this.visitRule = visitRule;
        }

        public String getApplyRule() {
            return applyRule;
        }

        public void setApplyRule(String applyRule) {
            this.applyRule = applyRule;
        }

        public String getClearingRule() {
            return clearingRule;
        }

        public void setClearingRule(String clearingRule) {
            this.clearingRule = clearingRule;
        }

        public String getSalesGuide() {
            return salesGuide;
        }

        public void setSalesGuide(String salesGuide) {
            this.salesGuide = salesGuide;
        }

        public List<CommissionsBean> getCommissions() {
            return commissions;
        }

        public void setCommissions(List<CommissionsBean> commissions) {
            this.commissions = commissions;
        }

        /**
         * Builds a new list on every call from the current fields, so later setter calls show up
         * on the next call. A commission header and one row per commission (name as desc, amount
         * as amount) come first, but only when commissions is non-null and non-empty. The four
         * rule sections always follow as header and body pairs in a fixed order, even when a rule
         * text is null. With two commissions the list has 1 + 2 + 8 = 11 rows; with none it has 8.
         */
        public List<RuleBean> getRuleBeanList() {
            List<RuleBean> beanList = new ArrayList<>();
            if (commissions != null && commissions.size() > 0){
                beanList.add(new RuleBean("佣金方案", null, null));
                for (int i = 0; i < commissions.size(); i++) {
                    beanList.add(new RuleBean(null, commissions.get(i).getCommissionName(), commissions.get(i).getCommissionAmount()));
                }
            }

            // These sections are appended whether or not commissions exist, so the returned list
            // is never empty.
            beanList.add(new RuleBean("报备规则", null, null));
            beanList.add(new RuleBean(null, visitRule, null));
            beanList.add(new RuleBean("带看规则", null, null));
            beanList.add(new RuleBean(null, applyRule, null));
            beanList.add(new RuleBean("结佣规则", null, null));
            beanList.add(new RuleBean(null, clearingRule, null));
            beanList.add(new RuleBean("售盘指导", null, null));
            beanList.add(new RuleBean(null, salesGuide, null));

            return beanList;
        }


    }

    /**
     * One display row. In getRuleBeanList a non-null title marks a header, while desc and amount
     * hold a body row's text and optional amount.
     */
    public static class RuleBean {

        /**
         * Maps des to desc and money to amount; getRuleBeanList passes null for the parts a row
         * does not use.
         */
        public RuleBean(String title, String des, String money) {
            this.title = title;
            this.desc = des;
            this.amount = money;
        }

        private String title;
        private String desc;
        private String amount;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }
}
