/*
 * Holds the label lists of a floating filter menu for area, price, location and layout. Each entry
 * is a LableBean with display text, a min and a max bound, and a check flag. The four clear
 * methods uncheck every entry of one list and do nothing when that list is null or empty. A single
 * filter group can therefore be reset without touching the others.
 */
package com.telvetro.agency.entitys;

import java.io.Serializable;
import java.util.List;

//悬浮菜单标签数据
public class PopLables implements Serializable{

    //面积数据
    private List<LableBean> area;
    //价格区间
    private List<LableBean> price;
    //地址
    private List<LableBean> range;
    //户型
    private List<LableBean> apartment;

    public List<LableBean> getArea() {
        return area;
    }

    public void setArea(List<LableBean> area) {
        this.area = area;
    }

    public List<LableBean> getPrice() {
        return price;
    }

    public void setPrice(List<LableBean> price) {
        this.price = price;
    }

    public List<LableBean> getRange() {
        return range;
    }

    public void setRange(List<LableBean> range) {
        this.range = range;
    }

    public List<LableBean> getApartment() {
        return apartment;
    }

    public void setApartment(List<LableBean> apartment) {
        this.apartment = apartment;
    }

    //清空地址的选中标签
    public void clearRangeChecked(){
        if (range!=null&&range.size()>0){
            for (int i=0;i<range.size();i++){
                range.get(i).setCheck(false);
            }
        }
    }

    /**
     * Resets only the price group, with the same null and empty guard as the location reset.
     */
    public void clearPriceChecked(){
        if (price!=null&&price.size()>0){
            for (int i=0;i<price.size();i++){
                price.get(i).setCheck(false);
            }
        }
    }

    /**
     * Resets only the layout group; the other three keep their checks.
     */
    public void clearApartmentChecked(){
        if (apartment!=null&&apartment.size()>0){
            for (int i=0;i<apartment.size();i++){
                apartment.get(i).setCheck(false);
            }
        }
    }

    /**
     * Resets only the area group; the entries stay in the list.
     */
    public void clearAreaChecked(){
        if (area!=null&&area.size()>0){
            for (int i=0;i<area.size();i++){
                area.get(i).setCheck(false);
            }
        }
    }

    /**
     * One selectable label. range is its text, and min and max are the numeric bounds it stands
     * for; both are 0 when not set. Nothing here checks that min is not above max.
     */
    public static class LableBean{
        private String range;
        private int min;
        private int max;
        //是否选中
        private boolean isCheck;

        /**
         * setCheck, below, is what the four clear methods call on each entry.
         */
        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public int getMin() {
            return min;
        }

        public void setMin(int min) {
            this.min = min;
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public String getRange() {
            return range;
        }

        public void setRange(String range) {
            this.range = range;
        }
    }
}
