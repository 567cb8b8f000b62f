/*
 * Extends HouseBean with the extra fields of one house detail, mostly kept as text and returned
 * exactly as set. The exception is getDescription, which swaps any value that StringUtils.isEmpty
 * flags for an empty string.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.utils.StringUtils;

import java.util.List;

public class HouseDetailBean extends HouseBean {

    /**
     * Unlike HouseInfoBean, property type, decoration and age limit are strings here, while
     * building area, total floor and building time are whole numbers.
     */
    private String address;
    private int buildingArea;
    private String description;
    private String orientation;
    /**
     * Floor is text but totalFloor is an int, so floor must be parsed before the two can be
     * compared.
     */
    private String floor;
    private int totalFloor;
    private String propertyType;
    private String propertyRightLimit;
    private String propertyRightType;
    /**
     * An int that defaults to 0 when never set, which a caller cannot tell apart from a real zero.
     */
    private int buildingTime;
    private String decoration;
    private String ageLimit;
    private boolean hasOnly;
    private String elevator;
    private String degree;
    private String visitHouse;
    /**
     * Plain int with no range enforced; it defaults to 0 if never set.
     */
    private int source;
    /**
     * The tag and image lists are null until set, and their getters return the stored list itself,
     * so changes made through it change this bean.
     */
    private List<String> houseTags;
    private List<String> communityTags;
    private List<HouseImageBean> images;


    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getBuildingArea() {
        return buildingArea;
    }

    public void setBuildingArea(int buildingArea) {
        this.buildingArea = buildingArea;
    }

    // 房源描述
    public String getDescription() {
        // Returns "" whenever StringUtils.isEmpty judges description empty, so callers can display
        // or append it without their own check; the other String getters here can still return
        // null.
        return StringUtils.isEmpty(description)?"":description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public int getTotalFloor() {
        return totalFloor;
    }

    public void setTotalFloor(int totalFloor) {
        this.totalFloor = totalFloor;
    }

    public String getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(String propertyType) {
        this.propertyType = propertyType;
    }

    public String getPropertyRightLimit() {
        return propertyRightLimit;
    }

    public void setPropertyRightLimit(String propertyRightLimit) {
        this.propertyRightLimit = propertyRightLimit;
    }

    public String getPropertyRightType() {
        return propertyRightType;
    }

    public void setPropertyRightType(String propertyRightType) {
        this.propertyRightType = propertyRightType;
    }

    public int getBuildingTime() {
        return buildingTime;
    }

    public void setBuildingTime(int buildingTime) {
        this.buildingTime = buildingTime;
    }

    public String getDecoration() {
        return decoration;
    }

    public void setDecoration(String decoration) {
        this.decoration = decoration;
    }

    public String getAgeLimit() {
        return ageLimit;
    }

    public void setAgeLimit(String ageLimit) {
        this.ageLimit = ageLimit;
    }

    // 是否唯一
    public boolean isHasOnly() {
        return hasOnly;
    }

    public void setHasOnly(boolean hasOnly) {
        this.hasOnly = hasOnly;
    }

    public String getElevator() {
        return elevator;
    }

    public void setElevator(String elevator) {
        this.elevator = elevator;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getVisitHouse() {
        return visitHouse;
    }

    public void setVisitHouse(String visitHouse) {
        this.visitHouse = visitHouse;
    }

    public List<String> getHouseTags() {
        return houseTags;
    }

    public void setHouseTags(List<String> houseTags) {
        this.houseTags = houseTags;
    }

    public List<String> getCommunityTags() {
        return communityTags;
    }

    public void setCommunityTags(List<String> communityTags) {
        this.communityTags = communityTags;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public List<HouseImageBean> getImages() {
        return images;
    }

    public void setImages(List<HouseImageBean> images) {
        this.images = images;
    }
}
