/*
 * A residential community (小区), in search results and house details.
 */
package com.telvetro.agency.entitys;

import java.io.Serializable;
import java.util.List;

public class CommunityBean implements Serializable {

    private int communityId; //小区id
    private String communityName; //小区名称
    private String address; //地址
    private int companyCode;
    private int estateAreaId; //所属区域（板块）id
    private String areaName; //区域名称
    private String latitude; //纬度
    private String longitude; //经度
    private String propertyType; //物业类型
    private String propertyTypeName; //物业类型名称
    private List<Integer> propertyTypes; //物业类型序号（从1开始）
    private int avgPrice; //小区均价
    private int totalArea; //总建面积
    private int totalResidentCount; //总户数
    private int buildingTime; //建筑年代
    private String parkingSpaceCount; //停车位
    private String volumeRate; //容积率
    private String greenRate; //绿化率
    private String propertyPrice; //物业费
    private String propertyCompany; //物业公司
    private String developerName; //开发商
    private boolean check; //本地选中状态

    public int getCommunityId() {
        return communityId;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getAddress() {
        return address;
    }

    public int getCompanyCode() {
        return companyCode;
    }

    public int getEstateAreaId() {
        return estateAreaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPropertyType() {
        return propertyType;
    }

    public String getPropertyTypeName() {
        return propertyTypeName;
    }

    public List<Integer> getPropertyTypes() {
        return propertyTypes;
    }

    public int getAvgPrice() {
        return avgPrice;
    }

    public int getTotalArea() {
        return totalArea;
    }

    public int getTotalResidentCount() {
        return totalResidentCount;
    }

    public int getBuildingTime() {
        return buildingTime;
    }

    public String getParkingSpaceCount() {
        return parkingSpaceCount;
    }

    public String getVolumeRate() {
        return volumeRate;
    }

    public String getGreenRate() {
        return greenRate;
    }

    public String getPropertyPrice() {
        return propertyPrice;
    }

    public String getPropertyCompany() {
        return propertyCompany;
    }

    public String getDeveloperName() {
        return developerName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
