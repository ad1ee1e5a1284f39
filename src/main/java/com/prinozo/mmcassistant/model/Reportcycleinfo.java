/*
 * Pairs one ReportcycleBean with a list of ReportcycleListBean entries. Both hold a numeric cycle
 * with its text cycle_str, and only the list entries add a selected flag. Nothing here links the
 * single entry to a list entry, or limits how many list entries are selected.
 */
package com.prinozo.mmcassistant.model;

import java.util.List;

public class Reportcycleinfo {

    private ReportcycleBean reportcycle;
    /**
     * Null until set; callers must check it before iterating.
     */
    private List<ReportcycleListBean> reportcycleList;

    public ReportcycleBean getReportcycle() {
        return reportcycle;
    }

    public void setReportcycle(ReportcycleBean reportcycle) {
        this.reportcycle = reportcycle;
    }

    public List<ReportcycleListBean> getReportcycleList() {
        return reportcycleList;
    }

    public void setReportcycleList(List<ReportcycleListBean> reportcycleList) {
        this.reportcycleList = reportcycleList;
    }

    /**
     * Same cycle and cycle_str pair as the list entries, but without a selection state.
     */
    public static class ReportcycleBean {

        private int cycle;
        private String cycle_str;

        public int getCycle() {
            return cycle;
        }

        public void setCycle(int cycle) {
            this.cycle = cycle;
        }

        public String getCycle_str() {
            return cycle_str;
        }

        public void setCycle_str(String cycle_str) {
            this.cycle_str = cycle_str;
        }
    }

    public static class ReportcycleListBean {

        private String cycle_str;
        private int cycle;
        /**
         * Defaults to false and changes only through setSelected, so a freshly built entry counts
         * as unselected.
         */
        private boolean selected;

        public String getCycle_str() {
            return cycle_str;
        }

        public void setCycle_str(String cycle_str) {
            this.cycle_str = cycle_str;
        }

        public int getCycle() {
            return cycle;
        }

        public void setCycle(int cycle) {
            this.cycle = cycle;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
