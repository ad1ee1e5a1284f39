/*
 * Custom project name and URL, held by DeptInfo.deptCustomizeProjectIntro.
 */
package com.prinozo.mmcassistant.network.workroom;

public class DeptExamProject {
    public String customUrl;
    public String customName;
}
