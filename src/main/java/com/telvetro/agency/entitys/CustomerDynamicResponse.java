/*
 * Subclass of BaseEntity that carries a single CustomerDynamicBean as its data payload, stored and
 * returned by reference.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.base.BaseEntity;

public class CustomerDynamicResponse  extends BaseEntity {
    private CustomerDynamicBean data;

    public CustomerDynamicBean getData() {
        return data;
    }

    public void setData(CustomerDynamicBean data) {
        this.data = data;
    }
}
