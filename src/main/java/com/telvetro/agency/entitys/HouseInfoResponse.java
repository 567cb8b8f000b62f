/*
 * Wraps one HouseInfoBean as the data field of a BaseEntity response; data stays null until set.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.base.BaseEntity;

public class HouseInfoResponse extends BaseEntity {

    private HouseInfoBean data;

    public HouseInfoBean getData() {
        return data;
    }

    public void setData(HouseInfoBean data) {
        this.data = data;
    }


}
