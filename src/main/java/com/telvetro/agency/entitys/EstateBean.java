/*
 * Describes one estate listing for display and selection. It holds ids, name, description, image
 * and price text, address, major flags, a reason, the last visit date, a logo, a view count, an
 * active flag and a list of house types. Several text getters replace empty values with "".
 * Equality and hashing rest only on estateId, so beans with the same estateId count as one in sets
 * and maps whatever their other fields hold.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class EstateBean implements Serializable {


    /**
     * Separate from estateId and not used by equals or hashCode.
     */
    private int estateAdvertId;
    /**
     * Identity key for equals and hashCode. Changing it while the bean sits in a HashSet or
     * HashMap leaves it in the wrong bucket, so set it before inserting.
     */
    private int estateId;
    private String estateName;
    private String des;
    private String imagePath;
    private String averagePrice;
    //楼盘标题
    private String title;
    private String address;
    //是否独家
    private boolean agentMajor;
    //是否全民独家
    private boolean companyMajor;
    //理由
    private String reason;
    //最近一次带看日期
    private String lastVisitDate;
    //楼盘logo
    private String estateLogo;
    //带看人数
    private int viewCount;

    private boolean isActive;

    /**
     * List of EstateHoustTypeBean entries, stored and returned by reference.
     */
    private List<EstateHoustTypeBean> houseTypes;

    public int getEstateAdvertId() {
        return estateAdvertId;
    }

    public void setEstateAdvertId(int estateAdvertId) {
        this.estateAdvertId = estateAdvertId;
    }

    public int getEstateId() {
        return estateId;
    }

    public void setEstateId(int estateId) {
        this.estateId = estateId;
    }

    /**
     * Returns "" instead of the stored value when StringUtils.isEmpty reports it empty. getDes,
     * getTitle and getAddress follow the same rule, while getImagePath, getAveragePrice,
     * getEstateLogo, getReason and getLastVisitDate return their fields unchanged.
     */
    public String getEstateName() {
        if (StringUtils.isEmpty(estateName)){
            return "";
        }
        return estateName;
    }

    public void setEstateName(String estateName) {
        this.estateName = estateName;
    }

    public String getDes() {
        if (StringUtils.isEmpty(des)){
            return "";
        }
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getTitle() {
        if (StringUtils.isEmpty(title)){
            return "";
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(String averagePrice) {
        this.averagePrice = averagePrice;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        if (StringUtils.isEmpty(address)){
            return "";
        }
        return address;
    }

    public String getEstateLogo() {
        return estateLogo;
    }

    public void setEstateLogo(String estateLogo) {
        this.estateLogo = estateLogo;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isCompanyMajor() {
        return companyMajor;
    }

    public void setCompanyMajor(boolean companyMajor) {
        this.companyMajor = companyMajor;
    }

    public boolean isAgentMajor() {
        return agentMajor;
    }

    public void setAgentMajor(boolean agentMajor) {
        this.agentMajor = agentMajor;
    }

    public List<EstateHoustTypeBean> getHouseTypes() {
        return houseTypes;
    }

    public void setHouseTypes(List<EstateHoustTypeBean> houseTypes) {
        this.houseTypes = houseTypes;
    }

    /**
     * Compares only estateId. Two beans with estateId 7 are equal even if their names and house
     * types differ, and a subclass instance with the same estateId also matches.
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

        // 类型相同则转型后比较 estateId
        if (obj instanceof EstateBean) {
            EstateBean other = (EstateBean) obj;
            return other.estateId == this.estateId;
        }

        // 不是同一类，返回 false
        return false;
    }

    /**
     * Uses estateId itself as the hash, which agrees with equals because equal beans share
     * estateId.
     */
    @Override
    public int hashCode() {
        return estateId;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getLastVisitDate() {
        return lastVisitDate;
    }

    public void setLastVisitDate(String lastVisitDate) {
        this.lastVisitDate = lastVisitDate;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }
}
