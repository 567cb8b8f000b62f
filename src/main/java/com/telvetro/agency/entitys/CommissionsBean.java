/*
 * Serializable commission entry for a property listing: id, name, amount, calculation method and
 * unit, stored as plain fields with matching getters and setters.
 */
package com.telvetro.agency.entitys;

import java.io.Serializable;

/**
 * @描述 房源佣金
 */
public class CommissionsBean implements Serializable {

    private int commissionId;
    private String commissionName;
    private String commissionAmount;
    private int commissionMethod;   //佣金方式 0：固定金额；1：百分比
    private String commissionUnit;

    public int getCommissionId() {
        return commissionId;
    }

    public void setCommissionId(int commissionId) {
        this.commissionId = commissionId;
    }

    public String getCommissionName() {
        return commissionName;
    }

    public void setCommissionName(String commissionName) {
        this.commissionName = commissionName;
    }

    /**
     * The amount is held as text, so any arithmetic needs it parsed first; commissionMethod tells
     * whether it is a fixed sum or a percentage.
     */
    public String getCommissionAmount() {
        return commissionAmount;
    }

    public void setCommissionAmount(String commissionAmount) {
        this.commissionAmount = commissionAmount;
    }

    /**
     * Defaults to 0 when never set, which is the same value that marks a fixed amount.
     */
    public int getCommissionMethod() {
        return commissionMethod;
    }

    public void setCommissionMethod(int commissionMethod) {
        this.commissionMethod = commissionMethod;
    }

    public String getCommissionUnit() {
        return commissionUnit;
    }

    public void setCommissionUnit(String commissionUnit) {
        this.commissionUnit = commissionUnit;
    }
}
