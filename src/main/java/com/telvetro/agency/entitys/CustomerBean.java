/*
 * Holds one customer record for an agent: a numeric id, contact and avatar text, a visit time, a
 * level and several yes/no flags, and it is Serializable. Most accessors store and return fields
 * unchanged. getRequirement, getVisitInfo and getCustomerLevel instead format the stored text for
 * display, while toString prints the raw fields.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.utils.StringUtils;

import java.io.Serializable;

public class CustomerBean implements Serializable {

    private int agentCustomerId;
    private String customerName;
    private String customerPhone;
    //头像地址
    private String avatarPath;
    //到访时间
    private String visitTime;
    private boolean isNewVisit;
    //客户级别
    private String customerLevel;
    private boolean isStar;
    //是否是潜客
    private boolean isPotential;
    //是否独家
    private boolean isAgent;
    //是否第一个接待经纪人
    private boolean pushable;

    //需求
    private String requirement;
    //不带看理由
    private String visitInfo;

    /**
     * Returns the placeholder "暂无" when StringUtils.isEmpty reports the stored requirement empty;
     * otherwise it returns the stored text. setRequirement still stores whatever it is given, so
     * the fallback exists only on the read side.
     */
    public String getRequirement() {
        if (StringUtils.isEmpty(requirement)) {
            return "暂无";
        }
        return requirement;
    }


    /**
     * Uses the same fallback as getRequirement: "暂无" when StringUtils.isEmpty reports the stored
     * visitInfo empty, otherwise the stored text.
     */
    public String getVisitInfo() {
        if (StringUtils.isEmpty(visitInfo)) {
            return "暂无";
        }
        return visitInfo;
    }


    public int getAgentCustomerId() {
        return agentCustomerId;
    }

    public void setAgentCustomerId(int agentCustomerId) {
        this.agentCustomerId = agentCustomerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }


    public String getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(String visitTime) {
        this.visitTime = visitTime;
    }

    public boolean isIsNewVisit() {
        return isNewVisit;
    }

    public void setIsNewVisit(boolean isNewVisit) {
        this.isNewVisit = isNewVisit;
    }


    /**
     * Normalises the level for display in three cases. An empty value or a lone "-" yields "". A
     * value that already contains "类" is returned as is. Anything else gets "类" appended. For
     * example, "A" gives "A类", "A类" stays "A类", and "-" gives "". Only this getter applies the
     * rule; the field keeps exactly what setCustomerLevel received.
     */
    public String getCustomerLevel() {
        if (StringUtils.isEmpty(customerLevel) || "-".equals(customerLevel)) {
            return "";
        }
        if (customerLevel.contains("类")) {
            return customerLevel;
        }
        return customerLevel + "类";
    }

    public void setCustomerLevel(String customerLevel) {
        this.customerLevel = customerLevel;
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

    public void setIsPotential(boolean isPotential) {
        this.isPotential = isPotential;
    }

    public boolean isIsAgent() {
        return isAgent;
    }

    public void setIsAgent(boolean isAgent) {
        this.isAgent = isAgent;
    }

    public boolean isPushable() {
        return pushable;
    }

    public void setPushable(boolean pushable) {
        this.pushable = pushable;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    public void setVisitInfo(String visitInfo) {
        this.visitInfo = visitInfo;
    }

    /**
     * Prints the raw fields, so requirement, visitInfo and customerLevel appear as stored, without
     * the fallbacks and suffix their getters add.
     */
    @Override
    public String toString() {
        return "CustomerBean{" +
                "agentCustomerId=" + agentCustomerId +
                ", customerName='" + customerName + '\'' +
                ", customerPhone='" + customerPhone + '\'' +
                ", avatarPath='" + avatarPath + '\'' +
                ", visitTime='" + visitTime + '\'' +
                ", isNewVisit=" + isNewVisit +
                ", customerLevel='" + customerLevel + '\'' +
                ", isStar=" + isStar +
                ", isPotential=" + isPotential +
                ", isAgent=" + isAgent +
                ", pushable=" + pushable +
                ", requirement='" + requirement + '\'' +
                ", visitInfo='" + visitInfo + '\'' +
                ", isInteraction=" + isInteraction +
                '}';
    }

    /**
     * Primitive flag read through isIsInteraction; it stays false until setIsInteraction(true) is
     * called and is printed by toString like the other fields.
     */
    private boolean isInteraction;

    public boolean isIsInteraction() {
        return isInteraction;
    }

    public void setIsInteraction(boolean isInteraction) {
        this.isInteraction = isInteraction;
    }
}
