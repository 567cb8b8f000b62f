/*
 * BaseEntity response whose data field holds a single CommunityBean, which getData returns as it
 * is.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.base.BaseEntity;

/**
 * 描述 楼盘详情响应类
 */

public class CommunityDetailResponse extends BaseEntity {
    private CommunityBean data;

    public CommunityBean getData() {
        return data;
    }

    public void setData(CommunityBean data) {
        this.data = data;
    }
}
