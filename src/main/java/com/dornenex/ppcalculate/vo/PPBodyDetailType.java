/*
 * Lists nine body-composition categories, each tied to a fixed integer code from 0 to 8 that
 * follows declaration order; the code can be read through the public field or the getter.
 */
package com.dornenex.ppcalculate.vo;

public enum PPBodyDetailType {
    LF_BODY_TYPE_THIN(0),                       //偏瘦型
    LF_BODY_TYPE_THIN_MUSCLE(1),
    LF_BODY_TYPE_MUSCULAR(2),                   //偏瘦肌肉发达型
    LF_BODY_TYPE_LACK_EXERCISE(3),              //偏瘦缺乏锻炼型
    LF_BODY_TYPE_STANDARD(4),                   //标准型
    LF_BODY_TYPE_STANDARD_MUSCLE(5),
    LF_BODY_TYPE_OBESE_FAT(6),                  //偏胖型
    LF_BODY_TYPE_FAT_MUSCLE(7),                 //肥胖型（相对肌肉不足）
    LF_BODY_TYPE_MUSCLE_FAT(8);                 //肥胖型（相对肌肉丰富）

    public int type;

    PPBodyDetailType(int intType) {
        type = intType;
    }

    /**
     * Returns the same code as the type field.
     */
    public int getType() {
        return type;
    }
}
