package com.dorvenor.sheep.rvadapter.entity;

/**
 * 多类型列表的数据项，getItemType()决定使用哪个布局
 */
public interface MultiItemEntity {

    int getItemType();
}
