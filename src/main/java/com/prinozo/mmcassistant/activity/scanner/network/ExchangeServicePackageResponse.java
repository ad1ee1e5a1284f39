/*
 * Reply to exchangeServicePackage. It carries only the resulting order_id and is Serializable.
 */
package com.prinozo.mmcassistant.activity.scanner.network;

import java.io.Serializable;

public class ExchangeServicePackageResponse implements Serializable {
    public int order_id;
}
