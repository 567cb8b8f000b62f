/*
 * Serializable holder for one estate advert's poster material: advert and estate ids, title,
 * estate name, description and image path, each with a plain getter and setter. Only the
 * description getter alters what it returns.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.utils.StringUtils;

import java.io.Serializable;

/**
 * 描述 楼盘广告中海报素材
 */

public class AdvertsBean implements Serializable {
    /**
     * 图片id
     */
    private int estateAdvertId;
    /**
     * 楼盘id
     */
    private int estateId;
    /**
     * 标题
     */
    private String title;
    /**
     * 楼盘名称
     */
    private String estateName;
    /**
     * 描述
     */
    private String des;
    /**
     * 图片地址
     */
    private String imagePath;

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



    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEstateName() {
        return estateName;
    }

    public void setEstateName(String estateName) {
        this.estateName = estateName;
    }

    /**
     * Returns an empty string in place of des whenever StringUtils.isEmpty accepts it. The other
     * string getters here return their field unchanged, so getTitle, getEstateName or getImagePath
     * give null if the field was never set.
     */
    public String getDes() {
        if (StringUtils.isEmpty(des)) {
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
}
