/*
 * A selectable house tag or option.
 */
package com.telvetro.agency.entitys;

public class HouseTagBean {

    private int houseTagId; //标签id
    private String houseTagName; //标签名称
    private boolean check; //本地选中状态

    public int getHouseTagId() {
        return houseTagId;
    }

    public void setHouseTagId(int houseTagId) {
        this.houseTagId = houseTagId;
    }

    public String getHouseTagName() {
        return houseTagName;
    }

    public void setHouseTagName(String houseTagName) {
        this.houseTagName = houseTagName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    // 按标签id判断是否同一个标签，用于根据已选id找回标签
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HouseTagBean)) {
            return false;
        }
        return houseTagId == ((HouseTagBean) o).houseTagId;
    }

    @Override
    public int hashCode() {
        return houseTagId;
    }
}
