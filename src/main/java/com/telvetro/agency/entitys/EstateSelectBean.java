/*
 * Holds one estate choice: an estateId, a list of chosen house type ids and a reason text, all
 * stored and returned as given.
 */
package com.telvetro.agency.entitys;

import java.util.List;

public class EstateSelectBean {

    private int estateId;

    /**
     * Boxed Integer ids, so the list can hold null entries as well as numbers.
     */
    private List<Integer> houseTypeIds;

    private String reason;

    public int getEstateId() {
        return estateId;
    }

    public void setEstateId(int estateId) {
        this.estateId = estateId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public List<Integer> getHouseTypeIds() {
        return houseTypeIds;
    }

    public void setHouseTypeIds(List<Integer> houseTypeIds) {
        this.houseTypeIds = houseTypeIds;
    }

}
