/*
 * Computes body composition in a native library from age, height, weight, sex, people type and two
 * encoded two-leg impedances, one taken at 50 kHz and one at 100 kHz, then prints the results. The
 * native methods take no arguments, so a caller fills the input fields, calls getBodyComposition,
 * and reads the outputs back from the same instance. The returned int indexes the BhErrorType
 * constants. NONE prints both decoded impedances and the computed indices; each other handled
 * constant prints the input that failed next to its allowed range.
 */
package com.zenretor.bh3BodyComposition;

public class BhTwoLegs240{

	/**
	 * Public fields carry all data to and from the native call: inputs are set before
	 * getBodyComposition, and results such as bhBMI or bhVFAL are read from the same object after
	 * it returns.
	 */
	public int bhAerobic;
	public int bhAge;
	public float bhBMI;
	public int bhBMILevel;
	public float bhBMIListNormalOrOver;
	public float bhBMIListOverOrObese;
	public float bhBMIListUnderOrNormal;
	public int bhBMR;
	public int bhBMRLevel;
	public int bhBMRListUnderOrStandard;
	public int bhBadminton;
	public int bhBasketball;
	public int bhBicycle;
	public int bhBodyAge;
	public float bhBodyFatFreeMassKg;
	public float bhBodyFatKg;
	public float bhBodyFatRate;
	public int bhBodyFatRateLevel;
	public float bhBodyFatRateListOverFatOrObese;
	public float bhBodyFatRateListStandardMinusOrStandardPlus;
	public float bhBodyFatRateListStandardPlusOrOverFat;
	public float bhBodyFatRateListUnderFatOrStandardMinus;
	public float bhBodyFatSubCutKg;
	public float bhBodyFatSubCutRate;
	public int bhBodyFatSubCutRateLevel;
	public float bhBodyFatSubCutRateListStandardOrOver;
	public float bhBodyFatSubCutRateListUnderOrStandard;
	public int bhBodyScore;
	public int bhBodyType;
	public float bhBoneKg;
	public int bhBoneKgLevel;
	public float bhBoneKgListStandardOrExcellent;
	public float bhBoneKgListUnderOrStandard;
	public int bhFootball;
	public int bhGateBall;
	public int bhGolf;
	public float bhHeightCm;
	public float bhIdealWeightKg;
	public int bhJogging;
	public int bhMountainClimbing;
	public float bhMuscleKg;
	public int bhMuscleKgLevel;
	public float bhMuscleKgListStandardOrExcellent;
	public float bhMuscleKgListUnderOrStandard;
	public float bhMuscleRate;
	public int bhOrientalFencing;
	public int bhPeopleType;
	public int bhProduct;
	public float bhProteinRate;
	public int bhProteinRateLevel;
	public float bhProteinRateListStandardOrExcellent;
	public float bhProteinRateListUnderOrStandard;
	public int bhRacketBall;
	public int bhRopeJumping;
	public int bhSex;
	public float bhSkeletalMuscleKg;
	public int bhSkeletalMuscleKgLevel;
	public float bhSkeletalMuscleKgListStandardOrExcellent;
	public float bhSkeletalMuscleKgListUnderOrStandard;
	public int bhSquash;
	public int bhSwim;
	public int bhTableTennis;
	public int bhTaekwondo;
	public int bhTennis;
	public float bhTrimming;
	public int bhVFAL;
	public int bhVFALLevel;
	public int bhVFALListAlertOrDanger;
	public int bhVFALListStandardOrAlert;
	public int bhWalking;
	public float bhWaterRate;
	public int bhWaterRateLevel;
	public float bhWaterRateListStandardOrExcellent;
	public float bhWaterRateListUnderOrStandard;
	public float bhWeightKg;
	public float bhZTwoLegsDeCode100Khz;
	public float bhZTwoLegsDeCode50Khz;
	public long bhZTwoLegsEnCode100Khz;
	public long bhZTwoLegsEnCode50Khz;

	//加载C层库
	static {
		System.loadLibrary("bh3BodyComposition");
	}

	/**
	 * Its int result is mapped through BhErrorType.values(), so it has to stay inside that enum's
	 * declared range.
	 */
	public native int getBodyComposition();
	
	public native String getSDKVersion();
	
	

	/**
	 * Sample run with fixed inputs: a 50-year-old NORMAL male, 170 cm tall, weighing 50 kg; output
	 * goes only to standard output.
	 */
	public static void main(String[] args) {
		BhTwoLegs240 main=new BhTwoLegs240();
	    main.bhAge = 50;
		main.bhHeightCm = 170;
		main.bhWeightKg = 50.0f;
		main.bhSex = BhSex.MALE.ordinal();
		main.bhPeopleType = BhPeopleType.NORMAL.ordinal();
		// Both frequency inputs receive the same encoded number here; each must be set, because
		// the library is handed both fields.
		main.bhZTwoLegsEnCode50Khz = 645796;
		main.bhZTwoLegsEnCode100Khz = 645796;
	   
		// The native result selects a constant by position: 0 gives the first declared
		// BhErrorType, and an out-of-range value throws ArrayIndexOutOfBoundsException before any
		// message is printed.
		BhErrorType error = BhErrorType.values()[main.getBodyComposition()];
		
        System.out.println("错误信息："+ error);
		System.out.println(main.getSDKVersion());
		switch(error){
		
			case NONE:
			
			System.out.println("no Error");
			System.out.println("體重(Kg)="+main.bhWeightKg); //體重
			System.out.println("身高(cm)="+main.bhHeightCm); //身高
			System.out.println("年齡(歲)="+main.bhAge); //年龄
			System.out.println("性別="+ BhSex.values()[main.bhSex]); //性別
			System.out.println("用戶類型="+main.bhPeopleType);
			System.out.println("加密阻抗-雙腳50Khz="+main.bhZTwoLegsEnCode50Khz); //加密阻抗(双脚)
			System.out.println("加密阻抗-雙腳100Khz="+main.bhZTwoLegsEnCode100Khz);
			
			System.out.println("解密阻抗-雙腳50Khz(Ω)="+main.bhZTwoLegsDeCode50Khz); //解密阻抗(双脚)
			System.out.println("解密阻抗-雙腳100Khz(Ω)="+main.bhZTwoLegsDeCode100Khz); //解密阻抗(双脚)
				
			System.out.println("体脂率="+ main.bhBodyFatRate);//体脂率
			System.out.println("身體年齡(歲)="+main.bhBodyAge);//身體年龄
			System.out.println("身體得分(分)="+ main.bhBodyScore); //身體得分
			System.out.println("身體類型="+main.bhBodyType);//身體類型
			System.out.println("理想體重(kg)="+main.bhIdealWeightKg); //理想体重
			System.out.println("BMI="+main.bhBMI); //BMI值
			System.out.println("BMI等级="+main.bhBMILevel); //BMI等级
			System.out.println("BMI-瘦or普通="+main.bhBMIListUnderOrNormal); //BMI-瘦or普通
			System.out.println("BMI-普通or偏胖="+main.bhBMIListNormalOrOver); //BMI-普通or偏胖
			System.out.println("BMI-偏胖or肥胖="+main.bhBMIListOverOrObese); //BMI-偏胖or肥胖
			System.out.println("内脏脂肪等级="+main.bhVFAL);//内臟脂肪等級
			System.out.println("内脏脂肪等级標準=标准or警惕"+main.bhVFALListStandardOrAlert); //内臟脂肪等級標準
			System.out.println("内脏脂肪等级標準=警惕or危险"+main.bhVFALListAlertOrDanger); //内臟脂肪等級標準
				
			break;
		
			// Each error branch prints the rejected input beside its accepted range and then
			// stops, leaving every field as the call left it.
			case AGE:				//年龄,范围框(6~99)
			System.out.println("AGE 錯誤類型,範圍6~99,當前值"+main.bhAge);
			break;
			
			case HEIGHT:			//身高,范围框(90~220)
			System.out.println("HEIGHT 錯誤,範圍90~220,當前值"+main.bhHeightCm);
			break;
			
			case WEIGHT:			//体重,范围框(10.0~200.0)		
			System.out.println("WEIGHT 錯誤,範圍10.0~200.0,當前值"+main.bhWeightKg);
			break;
			
			case SEX:				//性別錯誤
			System.out.println("SEX 錯誤類型,範圍0~1,當前值"+main.bhSex);
			break;
			
			case PEOPLE_TYPE:
			System.out.println("PEOPLE_TYPE 錯誤,範圍0~1"+main.bhPeopleType);
			break;
			
			// IMPEDANCE_TWO_LEGS does not say which frequency failed, so both decoded values are
			// printed against the same 200 to 1200 range.
			case IMPEDANCE_TWO_LEGS: //双脚阻抗错误
			System.out.println("雙腳阻抗錯誤,範圍200~1200,當前值"+main.bhZTwoLegsDeCode50Khz);
			System.out.println("雙腳阻抗錯誤,範圍200~1200,當前值"+main.bhZTwoLegsDeCode100Khz);	
		
			break;
			
			// Constants without their own case end here with no output.
			default:
			break;
		}
	}
}
