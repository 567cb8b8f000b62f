/*
 * An owner of a house listing.
 */
package com.telvetro.agency.entitys;

import java.io.Serializable;

public class HouseOwnerBean implements Serializable {

    private String ownerName; //业主姓名
    private String ownerPhone; //业主电话

    public HouseOwnerBean() {
    }

    public HouseOwnerBean(String ownerName, String ownerPhone) {
        this.ownerName = ownerName;
        this.ownerPhone = ownerPhone;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }
}
