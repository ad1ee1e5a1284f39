/*
 * Carries one blood pressure reading: timestamp, systolic, diastolic and pulse, flag codes, upload
 * state, and additional heart and AF results, plus view state used by the list. It is filled
 * through the setters, the ten-argument constructor, or from() with a raw device record.
 * BpListAdapter reads it to draw a row and stores that row's SlideView in it.
 */
package com.prinozo.mmcassistant.activity.measure.bp.bean;

import android.graphics.Rect;

import com.ixdadex.HEM7081IT.IxdadexDataRawBloodPressureData;
import com.prinozo.mmcassistant.activity.measure.bp.SlideView;

import java.util.Calendar;
import java.util.Date;

public class BloodPressureBean {

    private int		id;
    private String  patientId;
    private Date	pt_datetime;
    /**
     * Pressure and pulse start at -1 rather than 0, so an unfilled bean differs from a zero
     * reading.
     */
    private int 	pt_max =-1;			//收缩压
    private int		pt_min = -1;		//舒张压
    private int		pt_pulse = -1;		//心率
    private int		pt_motion;	//运动不足 1：是（运动不足） 0 :不是（运动足够或没运动时）
    private int		pt_irregularity_pulse;		//不规则脉搏 1:是（不规则脉搏） 0 :不是（无心率不齐、无忽速或偶发脉搏时）
    private int		pt_bandage;			//绑带误差 1 绑带得当 0.绑带不当
    private int		pt_type;			//类型   0:回家用(Entertainment) 1:门诊用(OutPatient)  2:住院用(Hospitalization) 3.租借用(Rent)
    /**
     * Defaults to UN_UPLOAD, so a new bean counts as pending, and BpListAdapter shows it blue with
     * its delete view.
     */
    private int		pt_upload = 1;		//是否上传  0已上传 1未上传
    /**
     * The codes that pt_upload holds. setPt_upload accepts any int, and BpListAdapter treats only
     * 1 as pending.
     */
    public static int UN_UPLOAD = 1;
    public static int UPLOADED = 0;
    /**
     * View state kept on the model. BpListAdapter overwrites slideView each time the reading is
     * bound, so it points at the row that last showed it.
     */
    public Rect touchRect1 = new Rect();
    public Rect touchRect2 = new Rect();
    public SlideView slideView;
    private boolean isHavaData = false;
    private boolean isLoading = false;
    private String heart;
    /**
     * Starts at -1, unlike the other int result fields, which start at 0.
     */
    private int heart_pos = -1;
    private String heart_pos_text;//心绞痛阳性结果
    private int pt_af_pulse;//心率
    /**
     * Defaults to an empty string rather than null.
     */
    private String originalData = "";
    private int af_mode = 0;//房颤结果（0阴性，1阳性）
    private int af_measure_count;//房颤测量结果

    public String getOriginalData() {
        return originalData;
    }

    public void setOriginalData(String originalData) {
        this.originalData = originalData;
    }

    public int getPt_af_pulse() {
        return pt_af_pulse;
    }

    /**
     * Negative input is clamped to 0, for example -5 stores 0. setAf_mode, setPt_motion and
     * setPt_irregularity_pulse clamp the same way, while the pressure and pulse setters store
     * negatives as given.
     */
    public void setPt_af_pulse(int pt_af_pulse) {
        if (pt_af_pulse<0)
            this.pt_af_pulse = 0;
        else
            this.pt_af_pulse = pt_af_pulse;
    }

    public int getAf_mode() {
        return af_mode;
    }

    public void setAf_mode(int af_mode) {
        if (af_mode<0){
            this.af_mode = 0;
        }else
            this.af_mode = af_mode;
    }

    public int getAf_measure_count() {
        return af_measure_count;
    }

    public void setAf_measure_count(int af_measure_count) {
        this.af_measure_count = af_measure_count;
    }

    public String getHeart_pos_text() {
        return heart_pos_text;
    }

    public void setHeart_pos_text(String heart_pos_text) {
        this.heart_pos_text = heart_pos_text;
    }

    public int getHeart_pos() {
        return heart_pos;
    }

    public void setHeart_pos(int heart_pos) {
        this.heart_pos = heart_pos;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public boolean isHavaData() {
        return isHavaData;
    }

    public void setHavaData(boolean havaData) {
        isHavaData = havaData;
    }

    public String getHeart() {
        return heart;
    }

    public void setHeart(String heart) {
        this.heart = heart;
    }

    /**
     * Codes for pt_type that match the field's comment, plus 9 for unknown. setPt_type does not
     * check them.
     */
    public static final int BP_TYPE_HOME = 0;
    public static final int BP_TYPE_OUT_PATIENT = 1;		//门诊
    public static final int BP_TYPE_HOSPITALIZATION = 2;	//住院
    public static final int BP_TYPE_RENT = 3;				//租借
    public static final int BP_TYPE_UNKOWN = 9;				//未知

    /**
     * Public flag read and written directly. toString does not print it.
     */
    public boolean isManuallyAvg;

    public BloodPressureBean() {

    }

    /**
     * Sets only the reading fields: id stays 0 and the heart and AF fields keep their defaults.
     * Unlike the setters, it applies no clamping.
     */
    public BloodPressureBean(String patientId, Date pt_datetime, int pt_max, int pt_min, int pt_pulse,
                             int pt_motion, int pt_irregularity_pulse, int pt_bandage, int pt_upload,int pt_type) {
        super();
        this.patientId = patientId;
        this.pt_datetime = pt_datetime;
        this.pt_max = pt_max;
        this.pt_min = pt_min;
        this.pt_pulse = pt_pulse;
        this.pt_motion = pt_motion;
        this.pt_irregularity_pulse = pt_irregularity_pulse;
        this.pt_bandage = pt_bandage;
        this.pt_upload = pt_upload;
        this.pt_type = pt_type;
    }

    public String getPatientId() {
        return patientId;
    }
    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }
    public Date getPt_datetime() {
        return pt_datetime;
    }
    public void setPt_datetime(Date pt_datetime) {
        this.pt_datetime = pt_datetime;
    }
    public int getPt_max() {
        return pt_max;
    }
    public void setPt_max(int pt_max) {
        this.pt_max = pt_max;
    }
    public int getPt_min() {
        return pt_min;
    }
    public void setPt_min(int pt_min) {
        this.pt_min = pt_min;
    }
    public int getPt_pulse() {
        return pt_pulse;
    }
    public void setPt_pulse(int pt_pulse) {
        this.pt_pulse = pt_pulse;
    }
    public int getPt_upload() {
        return pt_upload;
    }
    public void setPt_upload(int pt_upload) {
        this.pt_upload = pt_upload;
    }
    public int getPt_motion() {
        return pt_motion;
    }
    public void setPt_motion(int pt_motion) {
        if (pt_motion<0)
            this.pt_motion = 0;
        else
            this.pt_motion = pt_motion;
    }
    public int getPt_irregularity_pulse() {
        return pt_irregularity_pulse;
    }
    public void setPt_irregularity_pulse(int pt_irregularity_pulse) {
        if (pt_irregularity_pulse<0)
            this.pt_irregularity_pulse = 0;
        else
            this.pt_irregularity_pulse = pt_irregularity_pulse;
    }
    public int getPt_bandage() {
        return pt_bandage;
    }
    public void setPt_bandage(int pt_bandage) {
        this.pt_bandage = pt_bandage;
    }
    public int getPt_type() {
        return pt_type;
    }
    public void setPt_type(int pt_type) {
        this.pt_type = pt_type;
    }
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Copies a raw device record into this bean. The start time in epoch milliseconds becomes a
     * Date through Calendar, the movement and irregular booleans become 1 or 0, bandage is forced
     * to 1 and upload is reset to UN_UPLOAD. id, patientId, pt_type and the heart and AF fields
     * stay unchanged.
     */
    public void from(IxdadexDataRawBloodPressureData dataBp) {
        long start_time = dataBp.getStart_time();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(start_time);
        this.pt_datetime = cal.getTime();
        this.pt_max = dataBp.getSystolic();
        this.pt_min = dataBp.getDiastolic();
        this.pt_pulse = dataBp.getPulse();
        int pt_movement = dataBp.isMovement()?1:0;
        this.pt_motion = pt_movement;
        int pt_irregular = dataBp.isIrregular()?1:0;
        this.pt_irregularity_pulse = pt_irregular;
        this.pt_bandage = 1;
        this.pt_upload = UN_UPLOAD;
    }

    @Override
    public String toString() {
        // Prints every field except originalData and isManuallyAvg; slideView prints through its
        // own toString.
        return "BloodPressureBean{" +
                "id=" + id +
                ", patientId='" + patientId + '\'' +
                ", pt_datetime=" + pt_datetime +
                ", pt_max=" + pt_max +
                ", pt_min=" + pt_min +
                ", pt_pulse=" + pt_pulse +
                ", pt_motion=" + pt_motion +
                ", pt_irregularity_pulse=" + pt_irregularity_pulse +
                ", pt_bandage=" + pt_bandage +
                ", pt_upload=" + pt_upload +
                ", pt_type=" + pt_type +
                ", touchRect1=" + touchRect1 +
                ", touchRect2=" + touchRect2 +
                ", slideView=" + slideView +
                ", isHavaData=" + isHavaData +
                ", isLoading=" + isLoading +
                ", heart='" + heart + '\'' +
                ", heart_pos=" + heart_pos +
                ", heart_pos_text='" + heart_pos_text + '\'' +
                ", pt_af_pulse=" + pt_af_pulse +
                ", af_mode=" + af_mode +
                ", af_measure_count=" + af_measure_count+
                '}';
    }
}
