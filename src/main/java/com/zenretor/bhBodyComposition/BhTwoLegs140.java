/*
 * Wraps a native body-composition calculation for a two-leg impedance reading in an object of
 * public fields, loading its own library rather than the two-arm one. A caller sets age, people
 * type, sex, height, weight and the encoded impedance, calls getBodyComposition, and reads outputs
 * only once the returned code maps to NONE; main shows this order. Since neither native method
 * takes arguments, inputs reach it only through fields of the called instance.
 */
package com.zenretor.bhBodyComposition;

public class BhTwoLegs140 {
	/**
	 * @0.基本資料
	 */
	/////////////////////////IN
	public int bhAge; // 年齡(歲)
	/**
	 * Held as an ordinal; main writes BhPeopleType.NORMAL.ordinal(), so that enum's order must
	 * keep NORMAL at 0 and FAT at 1.
	 */
	public int bhPeopleType; // 人種 NORMAL(0) FAT(1)
	public int bhSex; // 性別 MALE(0) FEMALE(1)
	public float bhHeightCm; // 身高公分(cm)
	public float bhWeightKg; // 重量公斤(kg)
	/**
	 * The caller fills this; main leaves bhZTwoLegsDeCode unassigned but prints it once the call
	 * returns.
	 */
	public long bhZTwoLegsEnCode; // 加密阻抗
	public float bhZTwoLegsDeCode; // 解密阻抗(Ω)
	/////////////////////////OUT
	/**
	 * @1.體脂率
	 */
	public float bhBodyFatRate; // 體脂率(%)
	public int bhBodyFatRateLevel; // 體脂等級
	public float bhBodyFatRateListUnderFatOrStandardMinus;
	public float bhBodyFatRateListStandardMinusOrStandardPlus;
	public float bhBodyFatRateListStandardPlusOrOverFat;
	public float bhBodyFatRateListOverFatOrObese;
	/**
	 * @2.肌肉量
	 */
	public float bhMuscleKg; // 肌肉量Kg
	public float bhMuscleRate; // 肌肉率(%)
	public int bhMuscleKgLevel; // 肌肉量等級
	public float bhMuscleKgListUnderOrStandard;
	public float bhMuscleKgListStandardOrExcellent;
	/**
	 * @3.體脂肪量(皮下取代公式)
	 */
	public float bhBodyFatKg; // 體脂肪量Kg
	public float bhBodyFatFreeMassKg; // 去脂體重Kg
	public float bhBodyFatSubCutKg; // 皮下脂肪量
	public float bhBodyFatSubCutRate; // 皮下脂肪率
	public int bhBodyFatSubCutRateLevel; // 皮下脂肪等級
	public float bhBodyFatSubCutRateListUnderOrStandard; // 皮下脂肪等級
	public float bhBodyFatSubCutRateListStandardOrOver; // 皮下脂肪等級
	/**
	 * @4.BodyScore
	 */
	public float bhIdealWeightKg; // 理想體重(kg)
	public int bhBodyScore; // 身體得分(分)
	public int bhBodyAge; // 身體年齡(歲)
	public int bhBodyType; // 身體類型
	/**
	 * @5.BMR VFA骨骼肌與蛋白質身體
	 */
	public int bhBMR; // BMR(Kcl)
	public int bhBMRLevel; // BMR等級
	public int bhBMRListUnderOrStandard;
	public int bhVFAL; // 內臟脂肪等級
	public int bhVFALLevel; // 內臟脂肪等級
	public int bhVFALListStandardOrAlert;
	public int bhVFALListAlertOrDanger;
	public float bhSkeletalMuscleKg; // SkeletalMuscle
	public int bhSkeletalMuscleKgLevel;
	public float bhSkeletalMuscleKgListUnderOrStandard;
	public float bhSkeletalMuscleKgListStandardOrExcellent;
	public float bhProteinRate; // 蛋白質率(%)
	public int bhProteinRateLevel; // 蛋白質等級
	public float bhProteinRateListUnderOrStandard;
	public float bhProteinRateListStandardOrExcellent;
	public float bhWaterRate; // 水分率(%)
	public int bhWaterRateLevel; // 水分等級
	public float bhWaterRateListUnderOrStandard;
	public float bhWaterRateListStandardOrExcellent;
	public float bhBoneKg; // 骨量kg
	public int bhBoneKgLevel; // 骨量等級
	public float bhBoneKgListUnderOrStandard;
	public float bhBoneKgListStandardOrExcellent;

	/**
	 * @6.BMI
	 */
	public float bhBMI; // BMI
	public int bhBMILevel; // BMI等級
	/**
	 * main prints this and the next two under labels naming two adjacent BMI bands, so each holds
	 * the boundary between the bands in its name.
	 */
	public float bhBMIListUnderOrNormal;
	public float bhBMIListNormalOrOver;
	public float bhBMIListOverOrObese;

	/**
	 * @7.脂肪調整
	 */
	public float bhTrimming; // trimming
	/**
	 * @8.運動消耗
	 */
	public int bhWalking; // 走路
	public int bhJogging; // 慢跑
	public int bhSwim; // 游泳
	public int bhBasketball; // 籃球
	public int bhGateBall; // 門球
	public int bhGolf; // 高爾夫
	public int bhAerobic; // 有氧體操
	public int bhTennis; // 網球
	public int bhMountainClimbing; // 爬山
	public int bhTableTennis; // 桌球
	public int bhBicycle; // 自行車
	public int bhSquash; // 壁球
	public int bhTaekwondo; // 跆拳道
	public int bhRacketBall; // 回力球
	public int bhRopeJumping; // 跳繩
	public int bhFootball; // 足球
	public int bhOrientalFencing; // 東洋劍
	public int bhBadminton; // 羽球
	public int bhProduct; // 產品類型
	public BhTwoLegs140() {

	}

	static {
		// Executes once when the class is initialised; if this library cannot be loaded, neither
		// native method below is usable.
		System.loadLibrary("bhBodyComposition");
	}

	/**
	 * Native linkage depends on this class's package and name, so relocating or renaming it can
	 * break the call; main treats the int result as a BhErrorType ordinal, so it must fall within
	 * values().
	 */
	public native int getBodyComposition();

	public native String getSDKVersion();
	public static void main(String[] args) {
		BhTwoLegs140 bh = new BhTwoLegs140();
		bh.bhAge = 50;
		bh.bhHeightCm = 170;
		bh.bhWeightKg = 50;
		// ordinal() yields 0, the MALE(0) value described on bhSex.
		bh.bhSex = BhSex.MALE.ordinal();// 0-MALE 1-FEMALE
		bh.bhPeopleType = BhPeopleType.NORMAL.ordinal();// 0-NORMAL 1-FAT
		bh.bhZTwoLegsEnCode = 645796;
		int result = bh.getBodyComposition();
		// Any result below zero or beyond the last ordinal throws at this lookup, before the error
		// line is printed.
		BhErrorType errorType = BhErrorType.values()[result];
		System.out.println("错误信息：" + BhErrorType.values()[result]);
		System.out.println(bh.getSDKVersion());
		// Output fields are shown only for NONE; the error branches print only the input they
		// name, and the quoted ranges are message text, not checks done here.
		switch (errorType) {
		case NONE:
			System.out.println("no Error");

			System.out.println("體重(Kg)=" + bh.bhWeightKg);
			System.out.println("身高(cm)=" + bh.bhHeightCm);
			System.out.println("年齡(歲)=" + bh.bhAge);
			System.out.println("性別=" + BhSex.values()[bh.bhSex]);
			// Shown as a bare number, while bhSex above is turned back into its BhSex name.
			System.out.println("用戶類型=" + bh.bhPeopleType);
			System.out.println("加密阻抗-雙腳=" + bh.bhZTwoLegsEnCode);
			System.out.println("解密阻抗-雙腳(Ω)=" + bh.bhZTwoLegsDeCode);
			System.out.println("体脂率=" + bh.bhBodyFatRate);
			System.out.println("身體年齡(歲)=" + bh.bhBodyAge);
			System.out.println("身體得分(分)=" + bh.bhBodyScore);
			System.out.println("身體類型=" + bh.bhBodyType);
			System.out.println("理想體重(kg)=" + bh.bhIdealWeightKg);
			System.out.println("BMI=" + bh.bhBMI);
			System.out.println("BMI等级=" + bh.bhBMILevel);
			System.out.println("BMI-瘦or普通=" + bh.bhBMIListUnderOrNormal);
			System.out.println("BMI-普通or偏胖=" + bh.bhBMIListNormalOrOver);
			System.out.println("BMI-偏胖or肥胖=" + bh.bhBMIListOverOrObese);
			System.out.println("内脏脂肪等级=" + bh.bhVFAL);
			System.out.println("内脏脂肪等级標準=标准or警惕" + bh.bhVFALListStandardOrAlert);
			System.out.println("内脏脂肪等级標準=警惕or危险" + bh.bhVFALListAlertOrDanger);
			break;
        case AGE:
        	System.out.println("AGE 錯誤類型,範圍6~99,當前值" + bh.bhAge);
        	break;
        case HEIGHT:
        	System.out.println("HEIGHT 錯誤,範圍90~220,當前值" + bh.bhHeightCm);
        	break;
        case WEIGHT:
        	System.out.println("WEIGHT 錯誤,範圍10.0~200.0,當前值" + bh.bhWeightKg);
        	break;
        case SEX:
        	System.out.println("SEX 錯誤類型,範圍0~1,當前值" + bh.bhSex);
        	break;
        case PEOPLE_TYPE:
        	System.out.println("PEOPLE_TYPE 錯誤,範圍0~1" + bh.bhPeopleType);
        	break;
        case IMPEDANCE_TWO_LEGS:
        	// Shows the decoded reading, not the encoded input main supplied, so it reflects
        	// whatever the native call stored in bhZTwoLegsDeCode.
        	System.out.println("雙腳阻抗錯誤,範圍200~1200,當前值" + bh.bhZTwoLegsDeCode);
        	break;
		// Codes without a branch produce no output beyond the earlier error line.
		default:
			break;
		}
	}
}
