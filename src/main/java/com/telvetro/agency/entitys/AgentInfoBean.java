/*
 * Serializable agent profile holding identity, contact details, store, company and department
 * names, card and company-bind status, point counters and two flags. Most string getters replace
 * an empty value with a fallback (an empty string, a placeholder label, or a row of asterisks for
 * the ID number) so views can show the result directly. getCompanyName also appends a review-state
 * suffix chosen from companyBindStatus. Image and HTML paths, counters and flags pass through
 * unchanged.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.utils.StringUtils;

import java.io.Serializable;

public class AgentInfoBean implements Serializable {
    private String agentName; //经纪人姓名
    private String avatarImagePath;            //头像
    private String wechatBarcodeImagePath;    //	微信二维码
    private String expiredTime;
    private String phone;      //手机号码
    /**
     * These three fields are public, so reading them directly skips the fallbacks their getters
     * apply; for companyName it also skips the review-state suffix.
     */
    public String storeName;            //门店名称
    public String companyName;            //公司名称
    public String departmentName;        //部门名字
    private String businessCardStatus;    //是否换绑过名片
    /**
     * Read directly by getCompanyName to choose the suffix shown after the company name.
     */
    private String companyBindStatus;    //	公司绑定状态 0审核中、1绑定成功、2审核不通过
    private int integral;        //积分
    private int increaseMonth;    //本月增加积分
    private int consumePoint;    //消费积分
    /**
     * Both flags default to false until set.
     */
    private boolean certification;
    private boolean plus;
    private String businessCardImage;
    private String idcardNum;
    private String integralHtmlPath;

    /**
     * 得到部门名字
     */
    public String getDepartmentName() {
        // Same empty-to-blank fallback as getAgentName, getPhone and getExpiredTime.
        if (StringUtils.isEmpty(departmentName)) {
            return "";
        }
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getAgentName() {
        if (StringUtils.isEmpty(agentName)) {
            return "";
        }
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getAvatarImagePath() {
        return avatarImagePath;
    }

    public void setAvatarImagePath(String avatarImagePath) {
        this.avatarImagePath = avatarImagePath;
    }

    public String getWechatBarcodeImagePath() {
        return wechatBarcodeImagePath;
    }

    public void setWechatBarcodeImagePath(String wechatBarcodeImagePath) {
        this.wechatBarcodeImagePath = wechatBarcodeImagePath;
    }

    public String getExpiredTime() {
        if (StringUtils.isEmpty(expiredTime)) {
            return "";
        }
        return expiredTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public String getPhone() {
        if (StringUtils.isEmpty(phone)) {
            return "";
        }
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Falls back to a readable placeholder label rather than a blank, unlike most of the getters
     * here.
     */
    public String getStoreName() {
        if (StringUtils.isEmpty(storeName)) {
            return "未填写门店名称";
        }
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    /**
     * An empty companyName gives the placeholder no matter what the status is. Otherwise the
     * status picks the suffix: with companyName "X", status "0" gives "X（审核中）", "2" gives
     * "X（审核不通过）", and "1", null, empty or any other value gives plain "X".
     */
    public String getCompanyName() {
        if (StringUtils.isEmpty(companyName)) {
            return "未填写公司名称";
        }

        // Switching on a null String throws NullPointerException, so null is first mapped to "",
        // which lands in the plain-name case.
        switch (companyBindStatus == null ? "" : companyBindStatus) {
            case "0":
                return companyName + "（审核中）";
            case "1":
                return companyName;
            case "2":
                return companyName + "（审核不通过）";
            case "" :
                return companyName;
            default:
                return companyName;
        }
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getBusinessCardStatus() {
        if (StringUtils.isEmpty(businessCardStatus)) {
            return "";
        }
        return businessCardStatus;
    }

    public void setBusinessCardStatus(String businessCardStatus) {
        this.businessCardStatus = businessCardStatus;
    }

    /**
     * Returns "" for an empty status; getCompanyName treats that value the same as "1" and shows
     * the bare name.
     */
    public String getCompanyBindStatus() {
        if (StringUtils.isEmpty(companyBindStatus)) {
            return "";
        }
        return companyBindStatus;
    }

    public void setCompanyBindStatus(String companyBindStatus) {
        this.companyBindStatus = companyBindStatus;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getIncreaseMonth() {
        return increaseMonth;
    }

    public void setIncreaseMonth(int increaseMonth) {
        this.increaseMonth = increaseMonth;
    }

    public int getConsumePoint() {
        return consumePoint;
    }

    public void setConsumePoint(int consumePoint) {
        this.consumePoint = consumePoint;
    }

    public boolean isCertification() {
        return certification;
    }

    public void setCertification(boolean certification) {
        this.certification = certification;
    }

    public boolean isPlus() {
        return plus;
    }

    public void setPlus(boolean plus) {
        this.plus = plus;
    }


    public String getBusinessCardImage() {
        return businessCardImage;
    }

    public void setBusinessCardImage(String businessCardImage) {
        this.businessCardImage = businessCardImage;
    }

    public String getIntegralHtmlPath() {
        return integralHtmlPath;
    }

    public void setIntegralHtmlPath(String integralHtmlPath) {
        this.integralHtmlPath = integralHtmlPath;
    }

    /**
     * An empty ID number is replaced by a fixed string of asterisks, so views show a masked
     * placeholder instead of a blank. A number that is present is returned exactly as stored.
     */
    public String getIdcardNum() {
        if (StringUtils.isEmpty(idcardNum)) {
            return "******************";
        }
        return idcardNum;
    }

    public void setIdcardNum(String idcardNum) {
        this.idcardNum = idcardNum;
    }

    /**
     * Built from the raw fields rather than the getters, so no fallbacks or suffixes apply and
     * unset strings print as null; consumePoint is not part of the output.
     */
    @Override
    public String toString() {
        return "AgentInfoBean{" +
                "agentName='" + agentName + '\'' +
                ", avatarImagePath='" + avatarImagePath + '\'' +
                ", wechatBarcodeImagePath='" + wechatBarcodeImagePath + '\'' +
                ", expiredTime='" + expiredTime + '\'' +
                ", phone='" + phone + '\'' +
                ", storeName='" + storeName + '\'' +
                ", companyName='" + companyName + '\'' +
                ", departmentName='" + departmentName + '\'' +
                ", businessCardStatus='" + businessCardStatus + '\'' +
                ", companyBindStatus='" + companyBindStatus + '\'' +
                ", integral=" + integral +
                ", increaseMonth=" + increaseMonth +
                ", certification=" + certification +
                ", plus=" + plus +
                ", businessCardImage='" + businessCardImage + '\'' +
                ", integralHtmlPath='" + integralHtmlPath + '\'' +
                ", idcardNum='" + idcardNum + '\'' +
                '}';
    }
}
