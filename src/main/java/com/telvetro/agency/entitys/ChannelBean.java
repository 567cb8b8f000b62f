/*
 * Number of customers who came through one visit channel.
 */
package com.telvetro.agency.entitys;

public class ChannelBean {

    private String channelName; //渠道名称
    private int channelCustomerNum; //渠道客户数

    public String getChannelName() {
        return channelName;
    }

    public int getChannelCustomerNum() {
        return channelCustomerNum;
    }
}
