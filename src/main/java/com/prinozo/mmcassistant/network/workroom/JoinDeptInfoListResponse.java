/*
 * Wraps JoinDeptInfo entries; DeptInfo exposes one as deptBusinessList.
 */
package com.prinozo.mmcassistant.network.workroom;

import java.util.List;

public class JoinDeptInfoListResponse {
    public List<JoinDeptInfo> list;
}
