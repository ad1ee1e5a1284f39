/*
 * Result of UserService.getUserServicePackage: order id, valid days, package name, two feature
 * booleans and two doctor ids.
 */
package com.prinozo.mmcassistant.network.user;

public class GetUserServicePackageResponse {
    public int orderId;
    public int validDays;
    public String packageName;
    public boolean onlineConsultation;
    public boolean healthInquiry;
    public int docId;
    public int assistantDoctorId;
}
