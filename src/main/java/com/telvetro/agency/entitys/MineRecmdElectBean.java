/*
 * Describes one recommendation an agent has made, for showing in a list. It holds the id, theme,
 * title, description, background image and thumbnail paths, two visit counts, the creation date as
 * text, the exclusive customer's name and a list of avatar paths. It implements Serializable, so
 * instances can go through Java serialization. There are only accessors, with no checks or derived
 * values.
 */
package com.telvetro.agency.entitys;

import java.io.Serializable;
import java.util.List;

public class MineRecmdElectBean implements Serializable {

    /**
     * Identifier of the recommendation. Because it is an int, it reads 0 when never set.
     */
    private int recommendId;
    private String theme;
    private String title;
    private String recommendDescription;
    /**
     * The full background image and its thumbnail are separate paths; neither is derived from the
     * other here.
     */
    private String backgroundImagePath;
    private String backgroundThumbnailPath;
    /**
     * Total visits and new visits are independent counts, and nothing here keeps the new count at
     * or below the total.
     */
    private int customerVisitCount;
    private int newVisitCount;
    /**
     * The creation date is kept as a string exactly as received, with no parsing or format check.
     */
    private String createDate;
    private String exclusiveCustomerName;
    /**
     * Several avatar paths in the order they were set. Null when absent.
     */
    private List<String> avatarPath;

    public int getRecommendId() {
        return recommendId;
    }

    public void setRecommendId(int recommendId) {
        this.recommendId = recommendId;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRecommendDescription() {
        return recommendDescription;
    }

    public void setRecommendDescription(String recommendDescription) {
        this.recommendDescription = recommendDescription;
    }

    public String getBackgroundImagePath() {
        return backgroundImagePath;
    }

    public void setBackgroundImagePath(String backgroundImagePath) {
        this.backgroundImagePath = backgroundImagePath;
    }

    public String getBackgroundThumbnailPath() {
        return backgroundThumbnailPath;
    }

    public void setBackgroundThumbnailPath(String backgroundThumbnailPath) {
        this.backgroundThumbnailPath = backgroundThumbnailPath;
    }

    public int getCustomerVisitCount() {
        return customerVisitCount;
    }

    public void setCustomerVisitCount(int customerVisitCount) {
        this.customerVisitCount = customerVisitCount;
    }

    public int getNewVisitCount() {
        return newVisitCount;
    }

    public void setNewVisitCount(int newVisitCount) {
        this.newVisitCount = newVisitCount;
    }

    /**
     * Returns the live list rather than a copy, so changes made by a caller show up in this
     * object.
     */
    public List<String> getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(List<String> avatarPath) {
        this.avatarPath = avatarPath;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getExclusiveCustomerName() {
        return exclusiveCustomerName;
    }

    public void setExclusiveCustomerName(String exclusiveCustomerName) {
        this.exclusiveCustomerName = exclusiveCustomerName;
    }
}
