/*
 * Computes body composition in a native library from age, height, weight, sex, people type and one
 * encoded two-leg impedance, then prints the results. The native methods take no arguments, so a
 * caller sets the input fields on an instance, calls getBodyComposition, and then reads the output
 * fields from that same instance. The int it returns is used as an index into the BhErrorType
 * constants. Only NONE prints the computed fields; each other handled constant prints the rejected
 * input next to its allowed range.
 */
package com.zenretor.bh1BodyComposition;

public class BhTwoLegs140{

	/**
	 * These public fields are the only channel shown between Java and the native call: main writes
	 * inputs here before calling getBodyComposition and reads results such as bhBodyFatRate or
	 * bhBMI afterwards, so one object holds a request and its answer.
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
	/**
	 * Read only after the call: it is printed as the decoded impedance in ohms, and it is also the
	 * value shown when IMPEDANCE_TWO_LEGS is reported.
	 */
	public float bhZTwoLegsDeCode;
	public long bhZTwoLegsEnCode;

	//加载C层库
	static {
		System.loadLibrary("bh1BodyComposition");
	}

	//将数据传入C层
	public native int getBodyComposition();
	
	//得到C层SDK版本
	public native String getSDKVersion();
	
	

	/**
	 * Demonstrates the call order with fixed inputs: a 50-year-old NORMAL male, 170 cm tall,
	 * weighing 50 kg; all output goes to standard output.
	 */
	public static void main(String[] args) {
		BhTwoLegs140 main=new BhTwoLegs140();
	    main.bhAge = 50;
		main.bhHeightCm = 170;
		main.bhWeightKg = 50.0f;
		main.bhSex = BhSex.MALE.ordinal();
		main.bhPeopleType = BhPeopleType.NORMAL.ordinal();
		main.bhZTwoLegsEnCode = 645796; //加密阻抗(双脚)
	   
        //错误类型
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
			System.out.println("加密阻抗-雙腳="+main.bhZTwoLegsEnCode); //加密阻抗(双脚)	
			System.out.println("解密阻抗-雙腳(Ω)="+main.bhZTwoLegsDeCode); //解密阻抗(双脚)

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
			System.out.println("内脏脂肪等级標準=标准or警惕"+main.bhVFALListStandardOrAlert);
			System.out.println("内脏脂肪等级標準=警惕or危险"+main.bhVFALListAlertOrDanger);
			
			break;
		
			// Error branches only echo the input the library rejected, together with the accepted
			// range as text; none of them retries or adjusts a value.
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
			
			case IMPEDANCE_TWO_LEGS: //双脚阻抗错误
			System.out.println("雙腳阻抗錯誤,範圍200~1200,當前值"+main.bhZTwoLegsDeCode);	
		
			break;
			
			// Any constant without its own case falls here and prints nothing.
			default:
			break;
		}
	}
}
