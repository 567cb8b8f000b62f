/*
 * A day in the customer dynamic date strip.
 */
package com.telvetro.agency.entitys;

public class DateBean {

    private String date; //日期
    private String weekNo; //星期
    private boolean checked; //是否选中

    public String getDate() {
        return date;
    }

    public String getWeekNo() {
        return weekNo;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
