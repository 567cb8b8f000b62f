/*
 * An agent who publishes network houses (import search and repository house detail).
 */
package com.telvetro.agency.entitys;

import java.io.Serializable;

public class AgentBean implements Serializable {

    private int id; //经纪人id
    private String name; //姓名
    private String avatarPath; //头像
    private String companyName; //公司名称
    private String storeName; //门店名称
    private String sourceName; //房源来源渠道
    private int houseCount; //房源总量

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getSourceName() {
        return sourceName;
    }

    public int getHouseCount() {
        return houseCount;
    }
}
