/*
 * Plain data holders for an order's compliance verdict: the outer bean carries the order-level
 * status, one rule object describing how the verdict was judged, and a list with one entry per
 * location source giving that source's own results. The two nested static classes are the element
 * types, so a complete result is built by filling a ComplianceStandardRuleDto and a list of
 * OrderSourceComplianceDtoListBean and attaching both through the setters. No method validates or
 * derives anything; each getter hands back exactly what was last set, and toString flattens the
 * whole tree for logging.
 */
package com.zt3000.linghaos.location.bean;

import java.util.ArrayList;
import java.util.List;

public class ComplianceResultBean {

    /**
     * id : 主键id
     * orderId : 运单ID
     * complianceStatus : 是否合规 1:合规，0: 不合规
     * ruleDto : 合规判定规则
     * orderSourceComplianceDtoList : 各位置来源的合规结果
     */

    private String id;
    private String orderId;
    /**
     * Starts at -1, outside the documented 1 and 0, so a result whose status was never set can be
     * told apart from one judged non-compliant; a check for 0 alone will not catch the unset case.
     */
    private int complianceStatus = -1;
    private ComplianceStandardRuleDto ruleDto;
    /**
     * Has no initializer, so it stays null until setOrderSourceComplianceDtoList is called; code
     * iterating it must handle null as well as an empty list.
     */
    private List<OrderSourceComplianceDtoListBean> orderSourceComplianceDtoList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getComplianceStatus() {
        return complianceStatus;
    }

    public void setComplianceStatus(int complianceStatus) {
        this.complianceStatus = complianceStatus;
    }

    /**
     * Returns the stored list itself, so adding or removing elements through the result changes
     * this bean.
     */
    public List<OrderSourceComplianceDtoListBean> getOrderSourceComplianceDtoList() {
        return orderSourceComplianceDtoList;
    }

    public ComplianceStandardRuleDto getRuleDto() {
        return ruleDto;
    }

    public void setRuleDto(ComplianceStandardRuleDto ruleDto) {
        this.ruleDto = ruleDto;
    }

    public void setOrderSourceComplianceDtoList(List<OrderSourceComplianceDtoListBean> orderSourceComplianceDtoList) {
        this.orderSourceComplianceDtoList = orderSourceComplianceDtoList;
    }

    @Override
    public String toString() {
        // Nested objects print through their own toString methods, and unset references appear as
        // the text null.
        return "ComplianceResultBean{" +
                "id='" + id + '\'' +
                ", orderId='" + orderId + '\'' +
                ", complianceStatus=" + complianceStatus +
                ", ruleDto=" + ruleDto +
                ", orderSourceComplianceDtoList=" + orderSourceComplianceDtoList +
                '}';
    }

    /**
     * Every field has an initializer, so a freshly built instance has an empty, appendable source
     * list, an empty description and all four time ranges at 0 rather than null values.
     */
    public static class ComplianceStandardRuleDto {
        /**
         * 位置来源列表
         */
        private List<String> locationSourceLis = new ArrayList<>();

        /**
         * 规则内容描述
         */
        private String description="";

        /**
         * 装货前位置时间范围
         */
        private int loadingBeforeLocationTimeRange = 0;

        /**
         * 装货后位置时间范围
         */
        private int loadingAfterLocationTimeRange = 0;

        /**
         * 卸货前位置时间范围
         */
        private int unloadingBeforeLocationTimeRange = 0;

        /**
         * 卸货后位置时间范围
         */
        private int unloadingAfterLocationTimeRange = 0;

        /**
         * Hands out the live list, not a copy.
         */
        public List<String> getLocationSourceLis() {
            return locationSourceLis;
        }

        /**
         * Replaces the whole list; a null or unmodifiable list passed here makes the String
         * overload below throw when it tries to append.
         */
        public void setLocationSourceLis(List<String> locationSourceLis) {
            this.locationSourceLis = locationSourceLis;
        }

        /**
         * Despite the setter name this appends one entry rather than replacing, so repeated calls
         * accumulate with no duplicate check; calling it with "1" and then "1" again leaves a list
         * of two equal elements.
         */
        public void setLocationSourceLis(String locationSource) {
            this.locationSourceLis.add(locationSource);
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getLoadingBeforeLocationTimeRange() {
            return loadingBeforeLocationTimeRange;
        }

        public void setLoadingBeforeLocationTimeRange(int loadingBeforeLocationTimeRange) {
            this.loadingBeforeLocationTimeRange = loadingBeforeLocationTimeRange;
        }

        public int getLoadingAfterLocationTimeRange() {
            return loadingAfterLocationTimeRange;
        }

        public void setLoadingAfterLocationTimeRange(int loadingAfterLocationTimeRange) {
            this.loadingAfterLocationTimeRange = loadingAfterLocationTimeRange;
        }

        public int getUnloadingBeforeLocationTimeRange() {
            return unloadingBeforeLocationTimeRange;
        }

        public void setUnloadingBeforeLocationTimeRange(int unloadingBeforeLocationTimeRange) {
            this.unloadingBeforeLocationTimeRange = unloadingBeforeLocationTimeRange;
        }

        public int getUnloadingAfterLocationTimeRange() {
            return unloadingAfterLocationTimeRange;
        }

        public void setUnloadingAfterLocationTimeRange(int unloadingAfterLocationTimeRange) {
            this.unloadingAfterLocationTimeRange = unloadingAfterLocationTimeRange;
        }

        @Override
        public String toString() {
            return "ComplianceStandardRuleDto{" +
                    "locationSourceLis=" + locationSourceLis +
                    ", description='" + description + '\'' +
                    ", loadingBeforeLocationTimeRange=" + loadingBeforeLocationTimeRange +
                    ", loadingAfterLocationTimeRange=" + loadingAfterLocationTimeRange +
                    ", unloadingBeforeLocationTimeRange=" + unloadingBeforeLocationTimeRange +
                    ", unloadingAfterLocationTimeRange=" + unloadingAfterLocationTimeRange +
                    '}';
        }
    }

    /**
     * Its int fields have no initializers, so any left unset read 0, which matches the documented
     * non-compliant value rather than the -1 sentinel the outer bean uses; an unfilled row
     * therefore looks like a failed check.
     */
    public static class OrderSourceComplianceDtoListBean {
        /**
         * id : 主键id
         * orderComplianceId : 运单合规主键id
         * locationSource : 来源  1:司机端位置,2: 高德位置,3: 地图位置(百度,腾讯),4:定位导航
         * complianceStatus : 来源运单合规结果(1:合规,0:不合规); 司机端位置要并上省内判定
         * cityComplianceStatus : 来源省内合规结果(1:合规,0:不合规)
         * rangeStatus : 来源时效判定结果 (1:合规,0:不合规)
         */

        private String id;
        private String orderComplianceId;
        private int locationSource;
        /**
         * Set independently of cityComplianceStatus and rangeStatus; nothing in this class
         * combines them, so any merging has to happen before the value is stored.
         */
        private int complianceStatus;
        private int cityComplianceStatus;
        private int rangeStatus;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrderComplianceId() {
            return orderComplianceId;
        }

        public void setOrderComplianceId(String orderComplianceId) {
            this.orderComplianceId = orderComplianceId;
        }

        public int getLocationSource() {
            return locationSource;
        }

        public void setLocationSource(int locationSource) {
            this.locationSource = locationSource;
        }

        public int getComplianceStatus() {
            return complianceStatus;
        }

        public void setComplianceStatus(int complianceStatus) {
            this.complianceStatus = complianceStatus;
        }

        public int getCityComplianceStatus() {
            return cityComplianceStatus;
        }

        public void setCityComplianceStatus(int cityComplianceStatus) {
            this.cityComplianceStatus = cityComplianceStatus;
        }

        public int getRangeStatus() {
            return rangeStatus;
        }

        public void setRangeStatus(int rangeStatus) {
            this.rangeStatus = rangeStatus;
        }

        @Override
        public String toString() {
            return "OrderSourceComplianceDtoListBean{" +
                    "id='" + id + '\'' +
                    ", orderComplianceId='" + orderComplianceId + '\'' +
                    ", locationSource=" + locationSource +
                    ", complianceStatus=" + complianceStatus +
                    ", cityComplianceStatus=" + cityComplianceStatus +
                    ", rangeStatus=" + rangeStatus +
                    '}';
        }
    }
}
