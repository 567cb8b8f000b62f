/*
 * Tags one row of a multi-type list with an integer type code: the constants name the codes, the
 * constructor sets one, setItemType can change it later, and getItemType reports it through the
 * MultiItemEntity interface.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.rvadapter.entity.MultiItemEntity;

public class FeedMultipleItem implements MultiItemEntity {
    //title
    public static final int TITLE = 0;
    //今日运作热点
    public static final int OPERATION_TRENDS = 2;
    public static final int RECMD_TEMPLET = 3;
    public static final int RECOMMEND = 1;
    //小区动态
    public static final int ESTATE_TRENDS = 4;
    //文章
    public static final int ARTICLES = 5;
    //海报
    public static final int POSTER = 6;
    //推荐房源
    public static final int HOUSE = 7;
    public static final int ADVERTS = 8;
    public static final int HOUSE_MORE = 10;
    public static final int NEW_VISIT =11;
    public static final int UNKNOWN = -1;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Starts as UNKNOWN, but the only constructor replaces it, because field initializers run
     * before the constructor body.
     */
    private int itemType = UNKNOWN;

    public FeedMultipleItem(int itemType) {
        this.itemType = itemType;
    }


    @Override
    public int getItemType() {
        return itemType;
    }
}
