/*
 * Reply to getAgreementList: a list of agreement version ids, each paired with an is_grant flag.
 */
package com.prinozo.mmcassistant.activity.scanner.network;

import java.util.List;

public class GetAgreementListResponse {
    public static class Agreement{
        public int agreement_version_id;
        public int is_grant;
    }

    public List<Agreement> list;
}
