/*
 * Describes one house type of an estate: room counts, area, orientation, description, two image
 * path lists and a check flag for selection. getHouseType joins the counts into one display
 * string. equals and hashCode depend only on id, so the check flag and other fields never affect
 * equality.
 */
package com.telvetro.agency.entitys;

import java.io.Serializable;
import java.util.List;

public class EstateHoustTypeBean implements Serializable {

    /**
     * Identity key for equals and hashCode; keep it fixed while the bean is held in a hash-based
     * collection.
     */
    private int id;

    /**
     * bedRoomQuantity : 1
     * livingRoomQuantity : 1
     * restRoomQuantity : 1
     * buildingArea : 34  平米
     * orientation : 南北
     * description : 二室二厅一卫，97~130小高层，赠送面积  能看江，实花园350米，赠送面积83-165
     * houseTypeImagePaths : null
     * modelRoomImagePaths : null
     */

    private int bedRoomQuantity;
    private int livingRoomQuantity;
    private int restRoomQuantity;
    private int buildingArea;
    private String orientation;
    private String description;
    private List<String> houseTypeImagePaths;
    private List<String> modelRoomImagePaths;

    //选中
    private boolean check;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getBuildingArea() {
        return buildingArea;
    }

    public void setBuildingArea(int buildingArea) {
        this.buildingArea = buildingArea;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getHouseTypeImagePaths() {
        return houseTypeImagePaths;
    }

    public void setHouseTypeImagePaths(List<String> houseTypeImagePaths) {
        this.houseTypeImagePaths = houseTypeImagePaths;
    }

    public List<String> getModelRoomImagePaths() {
        return modelRoomImagePaths;
    }

    public void setModelRoomImagePaths(List<String> modelRoomImagePaths) {
        this.modelRoomImagePaths = modelRoomImagePaths;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * @return 89㎡　2室2厅1卫　南北
     */
    public String getHouseType() {
        return buildingArea + "㎡　" + bedRoomQuantity + "室" + livingRoomQuantity + "厅" + restRoomQuantity + "卫　" + orientation;
    }

    /**
     * Equal when the other object is an EstateHoustTypeBean with the same id, so selected and
     * unselected copies of id 5 compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        // 如果参照为空，返回 false
        if (obj == null) {
            return false;
        }

        // 如果参照不为空，自反性：对象等于自身
        if (this == obj) {
            return true;
        }

        // 类型相同则转型后比较 id
        if (obj instanceof EstateHoustTypeBean) {
            EstateHoustTypeBean other = (EstateHoustTypeBean) obj;
            return other.id == this.id;
        }

        // 不是同一类，返回 false
        return false;
    }

    /**
     * Returns id directly, which is consistent with equals.
     */
    @Override
    public int hashCode() {
        return id;
    }
}
