/*
 * Wraps a phone book reply whose data is a list of PhoneBookBean entries, null until set.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.base.BaseEntity;

import java.util.List;

public class PhoneBookResponse extends BaseEntity{
    private List<PhoneBookBean> data;

    public List<PhoneBookBean> getData() {
        return data;
    }

    public void setData(List<PhoneBookBean> data) {
        this.data = data;
    }
}
