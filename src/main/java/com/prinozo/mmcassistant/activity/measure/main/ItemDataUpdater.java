/*
 * Sends a grid cell's data to the renderer matching the cell's tag, and defines the TEXT_COLOR_*
 * codes and the plain data holders that those renderers cast their Object argument to. A caller
 * passes the GridInfo, which supplies mTag and for some renderers the unit text, along with the
 * GridInfoLayout holding the views and the data object. A null data object always yields the
 * no-data layout. Each tag must be paired with data of the matching holder type, because every
 * renderer casts without checking.
 */
package com.prinozo.mmcassistant.activity.measure.main;

import com.prinozo.mmcassistant.activity.measure.network.AbnormalInfoHip;

import java.util.List;

public class ItemDataUpdater {
    /**
     * Colour codes read by ItemCommon's helpers; they are compared only for equality, so the
     * values just need to be distinct.
     */
    public static final int TEXT_COLOR_NORMAL = 0;
    public static final int TEXT_COLOR_HIGH = 1;
    public static final int TEXT_COLOR_LOW = 2;
    public static final int TEXT_COLOR_TOO_HIGH = 3;

    /**
     * Null data is handled here once for all tags, so the renderers reached through this method
     * receive a non-null object.
     */
    public static void updateData(CeliangFragment.GridInfo gridInfo, CeliangFragment.GridInfoLayout layoutGridInfo, Object data) {
        if (data == null) {
            ItemNoData.update(layoutGridInfo.mFrameLayoutData, null);
            return;
        }

        // The case labels require the CeliangFragment tag constants to be compile-time constants
        // of the same type as mTag.
        switch (gridInfo.mTag) {
            case CeliangFragment.DONGTAIXUETANG_TAG:
                ItemDynamicBg.update(layoutGridInfo, data);
                break;
            case CeliangFragment.XUEYA_TAG:
                ItemBp.update(layoutGridInfo.mFrameLayoutData, data);
                break;
            case CeliangFragment.TIZHI_TAG:
                ItemTizhi.update(layoutGridInfo, data);
                break;
            case CeliangFragment.LIUSUFENGZHI_TAG:
                ItemLiusufengzhi.update(layoutGridInfo.mFrameLayoutData, data);
                break;
            case CeliangFragment.YAOWEI_TAG:
                ItemWaistHip.update(layoutGridInfo.mFrameLayoutData, data);
                break;
            case CeliangFragment.TIWEN_TAG:
                ItemTiwen.update(gridInfo, layoutGridInfo.mFrameLayoutData, data);
                break;
            case CeliangFragment.ZHIHUAN_TAG:
                ItemZhihuan.update(layoutGridInfo.mFrameLayoutData, data);
                break;
            // Any tag not listed falls back to the generic single-value cell, which expects a
            // CommonData.
            default:
                ItemCommon.update(gridInfo, layoutGridInfo.mFrameLayoutData, data);
                break;
        }
    }

    /**
     * Read field by field by ItemBp; the colour fields hold TEXT_COLOR_* codes, and the show flags
     * decide whether the arrows appear.
     */
    public static class XueyaData {
        public String high;
        public int highColor;
        public boolean showHighUpOrDown;
        public String low;
        public int lowColor;
        public boolean showLowUpOrDown;
        public String desc;
        public int descColor;
        public String time;
    }

    /**
     * Three readings, each with its own unit, colour code and arrow flag, plus a separate
     * description for weight.
     */
    public static class TizhiData {
        public String weight;
        public String weightUnit;
        public int weightColor;
        public boolean showWeightUpOrDown;
        public String weightDesc;
        public String muscle;
        public String muscleUnit;
        public int muscleColor;
        public boolean showMuscleUpOrDown;
        public String fat;
        public String fatUnit;
        public int fatColor;
        public boolean showFatUpOrDown;
        public String time;
    }

    public static class CommonData {
        public String partName; //部位
        public String result;
        public int resultColor;
        public boolean showUpOrDown;
        public boolean showAlarm;
        public String desc;
        public int descColor;
        public String time;
    }

    /**
     * Adds the figure that ItemLiusufengzhi shows in brackets with a percent sign after the
     * result.
     */
    public static class LiusufengzhiData extends CommonData {
        public String pefPred;
    }

    /**
     * isAuth selects which of ItemDynamicBg's three states is shown; the value fields are read
     * only when it is true.
     */
    public static class DongtaixuetangData {
        public String high;
        public int highColor;
        public boolean showHighUpOrDown;
        public boolean showHighAlarm;
        public String low;
        public int lowColor;
        public boolean showLowUpOrDown;
        public boolean showLowAlarm;
        public String time;
        public boolean isAuth;//是否有授权
    }

    /**
     * Fields start as empty strings and the NORMAL colour, so any field left unset renders as
     * blank text in the normal colour.
     */
    public static class WaistHipData {
        public String waist = "";
        public String hip = "";
        public String whr = "";
        public String desc = "";
        public String time = "";
        public int waistColor = TEXT_COLOR_NORMAL;
        public int hipColor = TEXT_COLOR_NORMAL;
        public int whrColor = TEXT_COLOR_NORMAL;
        public int descColor = TEXT_COLOR_NORMAL;
        public List<AbnormalInfoHip> abnormal_info;
    }

    public static class CgmAuthStatusData {
        public boolean isStomedAuth;
        public String stomedAuthUrl;
        public boolean isSisensingAuth;
    }
}
