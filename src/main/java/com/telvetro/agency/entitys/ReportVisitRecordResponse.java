/*
 * Detail of a report: customer, progress, audit, visits and deal.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.base.BaseEntity;

import java.util.List;

public class ReportVisitRecordResponse extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String customerName; //客户姓名
        private String customerPhone; //客户电话
        private String customerGender; //客户性别 "0":未知 "1":男 "2":女
        private List<ProcessListBean> processList; //报备进度
        private String estateName; //楼盘名称
        private String channelName; //报备渠道
        private String visitDate; //预计带看时间
        private String inDate; //报备时间
        private int auditStatus; //审核状态 1:通过 2:不通过
        private String auditStatusText; //审核结果
        private String auditMemo; //审核说明
        private String auditName; //审核人
        private String auditDate; //审核时间
        private List<ReportVisitRecordBean> visitList; //带看记录
        private ReportVisitRecordBean dealInfo; //成交记录

        public String getCustomerName() {
            return customerName;
        }

        public String getCustomerPhone() {
            return customerPhone;
        }

        public String getCustomerGender() {
            return customerGender;
        }

        public List<ProcessListBean> getProcessList() {
            return processList;
        }

        public String getEstateName() {
            return estateName;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getVisitDate() {
            return visitDate;
        }

        public String getInDate() {
            return inDate;
        }

        public int getAuditStatus() {
            return auditStatus;
        }

        public String getAuditStatusText() {
            return auditStatusText;
        }

        public String getAuditMemo() {
            return auditMemo;
        }

        public String getAuditName() {
            return auditName;
        }

        public String getAuditDate() {
            return auditDate;
        }

        public List<ReportVisitRecordBean> getVisitList() {
            return visitList;
        }

        public ReportVisitRecordBean getDealInfo() {
            return dealInfo;
        }

        public static class ProcessListBean {

            private String statusName; //步骤名称
            private String date; //日期
            private int status; //状态 1:完成 2:失败

            public String getStatusName() {
                return statusName;
            }

            public String getDate() {
                return date;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
