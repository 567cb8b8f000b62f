/*
 * BaseEntity response whose data field holds a list of ConfigBean entries; getData returns that
 * same list reference, or null if it was never set.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.base.BaseEntity;

import java.util.List;

public class ConfigDictionaryResponse extends BaseEntity {
    private List<ConfigBean> data;

    public List<ConfigBean> getData() {
        return data;
    }

    public void setData(List<ConfigBean> data) {
        this.data = data;
    }
}
