/*
 * A second-hand house as a list row (shop, repository, import, feed, recommendation).
 */
package com.telvetro.agency.entitys;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HouseBean implements Serializable {

    private int id; //房源id
    private String title; //标题
    private String imagePath; //主图
    private String price; //总价（万）
    private String averagePrice; //单价（元/㎡）
    private String area; //面积（㎡）
    private String houseTypeStr; //户型，如"3室2厅1卫"
    private int communityId; //小区id
    private String communityName; //小区名称
    private List<String> tagList; //房源标签
    private int status; //状态 1:上架 2:下架
    private boolean major; //是否主推
    private boolean hasImport; //是否已导入微店
    private boolean active; //是否有效（未删除）
    private String dateStr; //发布时间
    private boolean check; //本地选中状态
    private int position; //本地记录的列表位置

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getPrice() {
        return price;
    }

    public String getAveragePrice() {
        return averagePrice;
    }

    public String getArea() {
        return area;
    }

    public String getHouseTypeStr() {
        return houseTypeStr;
    }

    public int getCommunityId() {
        return communityId;
    }

    public String getCommunityName() {
        return communityName;
    }

    public List<String> getTagList() {
        if (tagList == null) {
            tagList = new ArrayList<>();
        }
        return tagList;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isMajor() {
        return major;
    }

    public void setMajor(boolean major) {
        this.major = major;
    }

    public boolean isHasImport() {
        return hasImport;
    }

    public boolean isActive() {
        return active;
    }

    public String getDateStr() {
        return dateStr;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
