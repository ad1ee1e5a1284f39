/*
 * One Fuwubao package: names and ids, images, summary and dept support text, a dept_limit flag and
 * its DoctorFuwubaoProduct list. Unlike DoctorEhospInfo, price, market_price and service_fee are
 * ints here.
 */
package com.prinozo.mmcassistant.network.workroom;

import java.util.List;

public class DoctorFuwubaoInfo {
    public int market_price;
    public String package_name;
    public int package_opened_id;
    public int package_id;
    public String user_buy_img;
    public String head_img;
    public int price;
    public String summary;
    public String dept_support_content;
    public int service_fee;
    public boolean dept_limit;
    public List<DoctorFuwubaoProduct> product;
}
