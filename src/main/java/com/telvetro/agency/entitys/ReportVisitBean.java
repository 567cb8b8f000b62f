/*
 * A report (报备) of a customer to an estate, as a list row.
 */
package com.telvetro.agency.entitys;

public class ReportVisitBean {

    private int id; //报备id
    private String customerName; //客户姓名
    private String customerSurname; //客户姓氏
    private String customerCellphone; //客户电话
    private String estateName; //楼盘名称
    private String date; //报备日期
    private String status; //状态，如"待审核"

    public int getId() {
        return id;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerSurname() {
        return customerSurname;
    }

    public String getCustomerCellphone() {
        return customerCellphone;
    }

    public String getEstateName() {
        return estateName;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }
}
