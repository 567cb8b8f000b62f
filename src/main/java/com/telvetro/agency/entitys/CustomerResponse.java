/*
 * Models a BaseEntity response whose data holds three lists: customer group entries, per-type
 * customer totals and per-period visit statistics. The nested beans are plain field holders,
 * except that CustomerNumDataBean.getRate turns the stored percentage text into a whole number.
 * Lists are returned by reference and stay null until set.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.base.BaseEntity;
import com.dorvenor.sheep.common.utils.StringUtils;

import java.util.List;

public class CustomerResponse extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Container for the three lists; no accessor here checks them for null or copies them.
     */
    public static class DataBean {

        private List<CustomerGroupDataBean> customerGroupData;

        private List<CustomerNumDataBean> customerNumData;

        private List<PeriodsVisitDataBean> periodsVisitData;

        public List<PeriodsVisitDataBean> getPeriodsVisitData() {
            return periodsVisitData;
        }

        public void setPeriodsVisitData(List<PeriodsVisitDataBean> periodsVisitData) {
            this.periodsVisitData = periodsVisitData;
        }

        public List<CustomerNumDataBean> getCustomerNumData() {
            return customerNumData;
        }

        public void setCustomerNumData(List<CustomerNumDataBean> customerNumData) {
            this.customerNumData = customerNumData;
        }

        public List<CustomerGroupDataBean> getCustomerGroupData() {
            return customerGroupData;
        }

        public void setCustomerGroupData(List<CustomerGroupDataBean> customerGroupData) {
            this.customerGroupData = customerGroupData;
        }

        /**
         * One group entry. groupType is kept as a String, while groupNum is a primitive int count
         * that reads 0 when unset.
         */
        public static class CustomerGroupDataBean {
            /**
             * groupType : 2
             * groupName : 意向小组
             * groupNum : 8
             */

            private String groupType;
            private String groupName;
            private int groupNum;

            public String getGroupType() {
                return groupType;
            }

            public void setGroupType(String groupType) {
                this.groupType = groupType;
            }

            public String getGroupName() {
                return groupName;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }

            public int getGroupNum() {
                return groupNum;
            }

            public void setGroupNum(int groupNum) {
                this.groupNum = groupNum;
            }
        }

        /**
         * Totals for one customerType, with week and month increases as ints and the rate kept as
         * text but exposed as an int.
         */
        public static class CustomerNumDataBean {
            /**
             * customerType : 1  1：意向客户/2：准客户/3：成交
             * totalNum : 9 此类客户总数
             * rate :20%
             * weekIncrease : 1
             * monthIncrease : 2
             */

            private int customerType;
            private int totalNum;
            private String rate;
            private int weekIncrease;
            private int monthIncrease;

            public int getCustomerType() {
                return customerType;
            }

            public void setCustomerType(int customerType) {
                this.customerType = customerType;
            }

            public int getTotalNum() {
                return totalNum;
            }

            public void setTotalNum(int totalNum) {
                this.totalNum = totalNum;
            }

            /**
             * Converts the stored rate text to an int. Empty text by StringUtils.isEmpty gives 0.
             * Otherwise every "%" is removed, the rest is parsed with Float.parseFloat, and the
             * float is cast to int, which drops the fraction toward zero. For example, "20%" gives
             * 20, "12.9%" gives 12 and "-3.5%" gives -3. Text such as "n/a" makes parsing throw;
             * the exception is caught and the result is 0.
             */
            public int getRate() {
                if (StringUtils.isEmpty(rate)){
                    return 0;
                }
                float rates;
                try {
                    // Removes every percent sign, not only a trailing one, before parsing.
                    rates = Float.parseFloat(rate.replace("%",""));
                }catch (Exception e){
                    return 0;
                }

                return (int) rates;
            }

            public void setRate(String rate) {
                this.rate = rate;
            }

            public int getWeekIncrease() {
                return weekIncrease;
            }

            public void setWeekIncrease(int weekIncrease) {
                this.weekIncrease = weekIncrease;
            }

            public int getMonthIncrease() {
                return monthIncrease;
            }

            public void setMonthIncrease(int monthIncrease) {
                this.monthIncrease = monthIncrease;
            }
        }


        /**
         * Visit statistics for one period, selected by the int periodsType. Unlike
         * CustomerNumDataBean, both rates here are returned as the raw stored strings without
         * parsing.
         */
        public static class PeriodsVisitDataBean {

            /**
             * Kept as text; any percent sign or other formatting is left for the caller to handle.
             */
            private String reVisitRate;

            private String callableRate;

            private int totalVisitCount;

            private int periodsType;

            /**
             * Per-channel entries for this period, returned by reference and null until set.
             */
            private List<ChannelBean> channel;

            public int getPeriodsType() {
                return periodsType;
            }

            public void setPeriodsType(int periodsType) {
                this.periodsType = periodsType;
            }

            public int getTotalVisitCount() {
                return totalVisitCount;
            }

            public void setTotalVisitCount(int totalVisitCount) {
                this.totalVisitCount = totalVisitCount;
            }

            public String getReVisitRate() {
                return reVisitRate;
            }

            public void setReVisitRate(String reVisitRate) {
                this.reVisitRate = reVisitRate;
            }

            public String getCallableRate() {
                return callableRate;
            }

            public void setCallableRate(String callableRate) {
                this.callableRate = callableRate;
            }

            public List<ChannelBean> getChannel() {
                return channel;
            }

            public void setChannel(List<ChannelBean> channel) {
                this.channel = channel;
            }
        }
    }
}
