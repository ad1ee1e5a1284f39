/*
 * Maps the result of an auth call onto nested beans with public fields: profile data, extended
 * personal data, other state with a reservation, a VIP expiry and a menu list. The types hold data
 * only and carry no logic. Only InfoBean and ExtendBean implement Serializable.
 */
package com.prinozo.mmcassistant.model;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 认证接口返回实体类
 */
public class AuthUserInfo {
    /**
     * Explicitly null until the response supplies it, so readers must check it before use.
     */
    public InfoBean info = null;
    public ExtendBean extend;
    public OtherBean other;
    public VipBean vip;
    public int dengbao_open;

    public List<MenusBean> menus;

    /**
     * Serializable, unlike OtherBean, VipBean and MenusBean, so instances can go through Java
     * serialization.
     */
    public static class InfoBean implements Serializable {

        public String barcode;//患者条码
        public String name;//用户名
        public int sex;//性别：0 男，1 女
        public String bday;//生日
        public String photo;//头像
        public String cell;//手机
        public int age;//年龄
        public int id;//用户id
        public String height;//身高
        public String weight;//体重
        public String photo_update_at;
        public String sfzid;//身份证号码
        public int mmc_tag;//用户标签
        public int user_scene_level;
        public int scene_level;
    }

    public static class ExtendBean implements Serializable {

        public String ancestral_home;//籍贯
        public String birthplace;//出生地
        public String ethnicity;//民族
        public String telno;//电话
        public String emergency_contact;//紧急联系人
        public String emergency_cell;//紧急联系人电话
        public String create_at;
        public String update_at;
        public int emeritus_flg;//是否离休
        public int user_id;
        public int spouse_flg;//是否有配偶
        public String spouse_name;//配偶
        public String spouse_cell;//配偶电话
        public int family_amount;//家庭成员数量
        public int family_income;//家庭收入
        public int job;//职业
        public int id = -1;//id如果是-1就说明没有
        public int blood_type;//血型
        public int education_level;//文化程度
    }

    public static class OtherBean {

        public ReserveDataBean reserve_data;
        public boolean bind_flag;
        public String appointment_end_date;
        public String met_visit_level;
        public int not_read_message;

        public String calorie;
        public String calorie_url;

        public static class ReserveDataBean {
            /**
             * Defaults to -1, as ExtendBean.id does, so an id the response leaves unset reads as
             * -1 rather than 0.
             */
            public int id = -1;
            public int user_id;
            public int dept_id;
            public int hosp_id;
            public int doc_id;
            public String reserve_date;
            public String visit_date;
            public String time_from;
            public String time_to;
            public String schedule_id;
            public String status;
            /**
             * Declared as Object, so any value type is accepted; callers must check its runtime
             * type before casting.
             */
            public Object remarks;
            public String terminal_flg;
            public String create_at;
            public String update_at;
            public String update_man;
            public String name;
        }
    }

    public static class VipBean {
        public String expired_at;
    }

    public static class MenusBean {
        public int is_show;
        public String name;
        public String name_desc;
    }
}
