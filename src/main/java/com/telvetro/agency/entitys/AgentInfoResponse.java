/*
 * BaseEntity response whose data field carries one AgentInfoBean, read through getData.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.base.BaseEntity;

public class AgentInfoResponse extends BaseEntity {
   private AgentInfoBean data;

    public AgentInfoBean getData() {
        return data;
    }

    public void setData(AgentInfoBean data) {
        this.data = data;
    }
}
