/*
 * A visit (带看) or deal (成交) record of a report.
 */
package com.telvetro.agency.entitys;

import java.util.List;

public class ReportVisitRecordBean {

    private String inUser; //记录人
    private String inDate; //记录时间
    private String visitDateStr; //带看或成交时间
    private String consultantName; //置业顾问
    private String customerName; //客户姓名
    private String customerPhone; //客户电话
    private boolean isValid; //是否有效客户
    private String dealAmount; //成交金额
    private String commissionAmount; //佣金
    private String contractNo; //合同编号
    private String houseNo; //房源编码
    private List<TogethersBean> togethers; //关联人
    private List<ImagesBean> images; //图片

    public String getInUser() {
        return inUser;
    }

    public String getInDate() {
        return inDate;
    }

    public String getVisitDateStr() {
        return visitDateStr;
    }

    public String getConsultantName() {
        return consultantName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public boolean isIsValid() {
        return isValid;
    }

    public String getDealAmount() {
        return dealAmount;
    }

    public String getCommissionAmount() {
        return commissionAmount;
    }

    public String getContractNo() {
        return contractNo;
    }

    public String getHouseNo() {
        return houseNo;
    }

    public List<TogethersBean> getTogethers() {
        return togethers;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public static class TogethersBean {

        private String togetherName; //关联人姓名
        private String relation; //关系
        private String togetherPhone; //关联人电话

        public String getTogetherName() {
            return togetherName;
        }

        public String getRelation() {
            return relation;
        }

        public String getTogetherPhone() {
            return togetherPhone;
        }
    }

    public static class ImagesBean {

        private String path; //图片地址

        public String getPath() {
            return path;
        }
    }
}
