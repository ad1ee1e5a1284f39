/*
 * Ehosp block of DoctorDetailResponse: open, consult, license and auth codes as ints, price and
 * discount_price as doubles, a remaining service count, and doctor team fields.
 */
package com.prinozo.mmcassistant.network.workroom;

public class DoctorEhospInfo {
    public int is_open;
    public int remain_service_num;
    public int is_exist_visit_user;
    public double price;
    public double discount_price;
    public int is_consult;//上线1，展示但是不能选，2，隐藏
    public int is_lincese;
    public int is_auth_v;
    public int consulting_performance_id;
    public boolean is_open_doc_team;
    public String doc_team_name;
}
