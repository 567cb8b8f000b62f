/*
 * Agency companies found by name or code, each with its departments.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class AgentCompanyResponse extends BaseEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private int companyId; //公司id
        private String companyCode; //公司编号
        private String companyName; //公司名称
        private List<DepartmentsBean> departments; //公司下的部门（分组）

        public int getCompanyId() {
            return companyId;
        }

        public String getCompanyCode() {
            return companyCode;
        }

        public String getCompanyName() {
            return companyName;
        }

        public List<DepartmentsBean> getDepartments() {
            return departments;
        }

        public static class DepartmentsBean implements Serializable {

            private int departmentId; //部门id
            private String name; //部门名称

            public int getDepartmentId() {
                return departmentId;
            }

            public String getName() {
                return name;
            }
        }
    }
}
