/*
 * Carries the editable fields of one agent house listing as a Serializable bean. Most attributes
 * that HouseDetailBean holds as text are int codes here, and area and price are doubles. Getters
 * return fields as set, except getImages, which creates and stores an empty list on first read so
 * callers can add to it. Serialization also writes the images, owners and tags lists, so
 * HouseImageBean and HouseOwnerBean elements must be serializable too.
 */
package com.telvetro.agency.entitys;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Without an explicit serialVersionUID, Java computes one from the class shape, so adding or
 * removing fields makes earlier serialized copies unreadable.
 */
public class HouseInfoBean implements Serializable {

    /**
     * Ids are ints that default to 0 when unset, so 0 cannot be told apart from a missing id here.
     */
    private int agentHouseId;
    private int communityId;
    private String communityName;
    private int estateAreaId;
    private String communityAddress;
    /**
     * Building, unit and house numbers are kept as strings, so leading zeros or letters survive as
     * given.
     */
    private String buildingNumber;
    private String unitNumber;
    private String houseNumber;
    /**
     * Floor numbers are ints here, unlike the text floor in HouseDetailBean.
     */
    private int floorNumber;
    private int totalFloorNumber;
    private String roomType;
    private int bedRoomQuantity;
    private int livingRoomQuantity;
    private int restRoomQuantity;
    /**
     * cookRoomQuantity is a String while the other room counts are ints, so it must be parsed
     * before any arithmetic with them.
     */
    private String cookRoomQuantity;
    /**
     * Area and total price are doubles, so a value such as 89.5 keeps its fraction; building area
     * is an int in HouseDetailBean.
     */
    private double buildingArea;
    private double totalPrice;
    /**
     * These fields hold numeric codes rather than display text; this class defines no meaning or
     * range for them.
     */
    private int ageLimit;
    private int decoration;
    private String title;
    private String description;
    private int visitHouseInfo;
    /**
     * Status and company code are raw ints with no check, so any value passed in is stored
     * unchanged.
     */
    private int status;
    private int companyCode;
    private int propertyTypeId;
    private String orientation;
    private int propertyType;
    private int propertyRightType;
    private int propertyRightLimit;
    private String elevatorInfo;
    private String degreeInfo;
    /**
     * Only images is created on demand; owners and tags stay null until set.
     */
    private List<HouseImageBean> images;
    private List<HouseOwnerBean> owners;
    private List<Integer> tags;
    private boolean hasOnly;

    public int getAgentHouseId() {
        return agentHouseId;
    }

    public void setAgentHouseId(int agentHouseId) {
        this.agentHouseId = agentHouseId;
    }

    public int getCommunityId() {
        return communityId;
    }

    public void setCommunityId(int communityId) {
        this.communityId = communityId;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public int getEstateAreaId() {
        return estateAreaId;
    }

    public void setEstateAreaId(int estateAreaId) {
        this.estateAreaId = estateAreaId;
    }

    public String getCommunityAddress() {
        return communityAddress;
    }

    public void setCommunityAddress(String communityAddress) {
        this.communityAddress = communityAddress;
    }

    public String getBuildingNumber() {
        return buildingNumber;
    }

    public void setBuildingNumber(String buildingNumber) {
        this.buildingNumber = buildingNumber;
    }

    public String getUnitNumber() {
        return unitNumber;
    }

    public void setUnitNumber(String unitNumber) {
        this.unitNumber = unitNumber;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public int getFloorNumber() {
        return floorNumber;
    }

    public void setFloorNumber(int floorNumber) {
        this.floorNumber = floorNumber;
    }

    public int getTotalFloorNumber() {
        return totalFloorNumber;
    }

    public void setTotalFloorNumber(int totalFloorNumber) {
        this.totalFloorNumber = totalFloorNumber;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public int getBedRoomQuantity() {
        return bedRoomQuantity;
    }

    public void setBedRoomQuantity(int bedRoomQuantity) {
        this.bedRoomQuantity = bedRoomQuantity;
    }

    public int getLivingRoomQuantity() {
        return livingRoomQuantity;
    }

    public void setLivingRoomQuantity(int livingRoomQuantity) {
        this.livingRoomQuantity = livingRoomQuantity;
    }

    public int getRestRoomQuantity() {
        return restRoomQuantity;
    }

    public void setRestRoomQuantity(int restRoomQuantity) {
        this.restRoomQuantity = restRoomQuantity;
    }

    public String getCookRoomQuantity() {
        return cookRoomQuantity;
    }

    public void setCookRoomQuantity(String cookRoomQuantity) {
        this.cookRoomQuantity = cookRoomQuantity;
    }

    public double getBuildingArea() {
        return buildingArea;
    }

    public void setBuildingArea(double buildingArea) {
        this.buildingArea = buildingArea;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getAgeLimit() {
        return ageLimit;
    }

    public void setAgeLimit(int ageLimit) {
        this.ageLimit = ageLimit;
    }

    public boolean isHasOnly() {
        return hasOnly;
    }

    public void setHasOnly(boolean hasOnly) {
        this.hasOnly = hasOnly;
    }

    public int getDecoration() {
        return decoration;
    }

    public void setDecoration(int decoration) {
        this.decoration = decoration;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getVisitHouseInfo() {
        return visitHouseInfo;
    }

    public void setVisitHouseInfo(int visitHouseInfo) {
        this.visitHouseInfo = visitHouseInfo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(int companyCode) {
        this.companyCode = companyCode;
    }

    public int getPropertyTypeId() {
        return propertyTypeId;
    }

    public void setPropertyTypeId(int propertyTypeId) {
        this.propertyTypeId = propertyTypeId;
    }


    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public int getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(int propertyType) {
        this.propertyType = propertyType;
    }

    public int getPropertyRightType() {
        return propertyRightType;
    }

    public void setPropertyRightType(int propertyRightType) {
        this.propertyRightType = propertyRightType;
    }

    public int getPropertyRightLimit() {
        return propertyRightLimit;
    }

    public void setPropertyRightLimit(int propertyRightLimit) {
        this.propertyRightLimit = propertyRightLimit;
    }

    public String getElevatorInfo() {
        return elevatorInfo;
    }

    public void setElevatorInfo(String elevatorInfo) {
        this.elevatorInfo = elevatorInfo;
    }

    public String getDegreeInfo() {
        return degreeInfo;
    }

    public void setDegreeInfo(String degreeInfo) {
        this.degreeInfo = degreeInfo;
    }

    /**
     * Lazily creates an ArrayList and stores it in the field, so the first call on a bean with no
     * images returns a list that later calls and serialization share. Repeated calls return that
     * same instance.
     */
    public List<HouseImageBean> getImages() {
        if (images == null) {
            images = new ArrayList<>();
        }
        return images;
    }

    /**
     * Passing null makes the next getImages call create a fresh empty list.
     */
    public void setImages(List<HouseImageBean> images) {
        this.images = images;
    }

    /**
     * May return null, unlike getImages.
     */
    public List<HouseOwnerBean> getOwners() {
        return owners;
    }

    public void setOwners(List<HouseOwnerBean> owners) {
        this.owners = owners;
    }

    public List<Integer> getTags() {
        return tags;
    }

    public void setTags(List<Integer> tags) {
        this.tags = tags;
    }


}
