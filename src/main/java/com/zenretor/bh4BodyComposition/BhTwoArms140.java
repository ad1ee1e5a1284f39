/*
 * Wraps a native body-composition calculation for a two-arm impedance reading in an object of
 * public fields. A caller sets the inputs (age, people type, sex, height, weight, encoded
 * impedance), calls getBodyComposition, and checks the returned code before reading any output, as
 * main does. Neither native method takes arguments, so inputs travel only as fields of the
 * instance being called.
 */
package com.zenretor.bh4BodyComposition;

public class BhTwoArms140 {
	/**
	 * @0.基本資料
	 */
	/////////////////////////IN
	public int bhAge; // 年齡(歲)
	/**
	 * main stores BhPeopleType.NORMAL.ordinal() here, so that enum must keep NORMAL at 0 and FAT
	 * at 1 to match this encoding.
	 */
	public int bhPeopleType; // 人種 NORMAL(0) FAT(1)
	public int bhSex; // 性別 MALE(0) FEMALE(1)
	public float bhHeightCm; // 身高公分(cm)
	public float bhWeightKg; // 重量公斤(kg)
	/**
	 * Set by the caller; main never assigns bhZTwoArmsDeCode, yet prints it after the call.
	 */
	public long bhZTwoArmsEnCode; // 加密阻抗
	public float bhZTwoArmsDeCode; // 解密阻抗(Ω)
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
	 * main labels this and the next two with pairs of adjacent BMI bands, so each marks the
	 * boundary between the two bands in its name.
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
	public BhTwoArms140() {

	}

	static {
		// Runs once at class initialisation, before any instance exists; if the library cannot
		// load, neither native method can be called.
		System.loadLibrary("bh4BodyComposition");
	}

	/**
	 * Linked to native code by package and class name, so moving or renaming the class can break
	 * it; the int result must be a valid BhErrorType ordinal, because main indexes values() with
	 * it.
	 */
	public native int getBodyComposition();

	public native String getSDKVersion();
	public static void main(String[] args) {
		BhTwoArms140 bh = new BhTwoArms140();
		bh.bhAge = 50;
		bh.bhHeightCm = 170;
		bh.bhWeightKg = 50;
		// ordinal() gives 0 here, matching the MALE(0) encoding noted on bhSex.
		bh.bhSex = BhSex.MALE.ordinal();// 0-MALE 1-FEMALE
		bh.bhPeopleType = BhPeopleType.NORMAL.ordinal();// 0-NORMAL 1-FAT
		bh.bhZTwoArmsEnCode = 645796;
		int result = bh.getBodyComposition();
		// A negative result, or one past the last ordinal, throws here before anything is printed.
		BhErrorType errorType = BhErrorType.values()[result];
		System.out.println("错误信息：" + BhErrorType.values()[result]);
		System.out.println(bh.getSDKVersion());
		// Outputs are printed only on NONE; each error case prints just the input it names, and
		// the ranges in those messages are text, not checks made here.
		switch (errorType) {
		case NONE:
			System.out.println("no Error");

			System.out.println("體重(Kg)=" + bh.bhWeightKg);
			System.out.println("身高(cm)=" + bh.bhHeightCm);
			System.out.println("年齡(歲)=" + bh.bhAge);
			System.out.println("性別=" + BhSex.values()[bh.bhSex]);
			// Printed as a raw number, unlike bhSex above, which is mapped back through BhSex.
			System.out.println("用戶類型=" + bh.bhPeopleType);
			System.out.println("加密阻抗-雙腳=" + bh.bhZTwoArmsEnCode);
			System.out.println("解密阻抗-雙腳(Ω)=" + bh.bhZTwoArmsDeCode);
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
        case IMPEDANCE_TWO_ARMS:
        	// Reports the decoded value rather than the encoded one main set, so it shows whatever
        	// the native call left in bhZTwoArmsDeCode.
        	System.out.println("雙手阻抗錯誤,範圍200~1200,當前值" + bh.bhZTwoArmsDeCode);
        	break;
		// Any remaining code prints nothing beyond the earlier error line.
		default:
			break;
		}
	}
}
