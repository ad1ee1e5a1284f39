/*
 * Reply to getServicePackageCard: the redeem code and password, an id and the service package
 * name. It is Serializable.
 */
package com.prinozo.mmcassistant.activity.scanner.network;

import java.io.Serializable;

public class GetCardResponse implements Serializable {
    public String redeem_code;
    public String redeem_pwd;
    public int id;
    public String service_package_name;
}
