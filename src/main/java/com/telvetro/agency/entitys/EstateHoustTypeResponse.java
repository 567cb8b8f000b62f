/*
 * Subclass of BaseEntity whose data is a list of EstateHoustTypeBean house types, returned by
 * reference and null until set.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.base.BaseEntity;

import java.util.List;

/**
 * 楼盘户型
 */
public class EstateHoustTypeResponse extends BaseEntity {

    private List<EstateHoustTypeBean> data;

    public List<EstateHoustTypeBean> getData() {
        return data;
    }

    public void setData(List<EstateHoustTypeBean> data) {
        this.data = data;
    }
}
