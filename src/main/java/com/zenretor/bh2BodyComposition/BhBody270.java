/*
 * Holds the inputs and results of one native body-composition calculation as public fields on a
 * single object, and runs one sample calculation in main. A caller first sets the profile fields
 * (age, height, weight, sex, product type, flags, smoothing factor). It then sets encoded
 * impedance readings for five body segments at 20 kHz and 100 kHz, both current and Last, and
 * calls getBodyComposition. The native library is loaded once when the class initializes. The int
 * it returns is mapped by ordinal to a BhErrorType. On NONE, main prints the decoded impedances
 * and every result group; otherwise it prints a message about the input that was flagged.
 */
package com.zenretor.bh2BodyComposition;

/**
 * Most measures are stored as a group of four fields: a value, an int Level, and ListMin and
 * ListMax bounds. main prints the value, Min and Max next to each other. Java code in this class
 * never writes any of the output fields, so they stay at their default 0 unless getBodyComposition
 * fills them.
 */
public class BhBody270 {

	static {
		// Runs once when the class is first initialized, before any instance exists, so both
		// native methods are bound before main or any other caller can use them. If the library
		// cannot be found on the library path, class initialization fails with
		// UnsatisfiedLinkError and the class cannot be used at all.
		System.loadLibrary("bh2BodyComposition");
	}

	// ******************************************************************//
	// Output Public Parameters ~ 身體組成
	public float bhWaterKg; // 水份量
	/**
	 * Same Level, ListMin and ListMax pattern as every measure below; main prints the bounds of
	 * this measure but never its Level.
	 */
	public int bhWaterKgLevel;
	public float bhWaterKgListMin;
	public float bhWaterKgListMax;
	public float bhProteinKg; // 蛋白質量
	public int bhProteinKgLevel;
	public float bhProteinKgListMin;
	public float bhProteinKgListMax;
	public float bhMineralKg; // 無機鹽量
	public int bhMineralKgLevel;
	public float bhMineralKgListMin;
	public float bhMineralKgListMax;
	public float bhBodyFatKg; // 脂肪量
	public int bhBodyFatKgLevel;
	public float bhBodyFatKgListMin;
	public float bhBodyFatKgListMax;
	public float bhBodyFatFreeMassKg; // 去脂體重
	public int bhBodyFatFreeMassKgLevel;
	public float bhBodyFatFreeMassKgListMin;
	public float bhBodyFatFreeMassKgListMax;
	public float bhMuscleKg; // 肌肉量
	public int bhMuscleKgLevel;
	public float bhMuscleKgListMin;
	public float bhMuscleKgListMax;
	public float bhBoneKg; // 骨量
	public int bhBoneKgLevel;
	public float bhBoneKgListMin;
	public float bhBoneKgListMax;
	/**
	 * Used both as input and as output. main sets it before getBodyComposition and prints it again
	 * with its Min and Max afterwards, so a caller must set it on each instance before the call.
	 */
	public float bhWeightKg; // 體重
	public int bhWeightKgLevel;
	public float bhWeightKgListMin;
	public float bhWeightKgListMax;
	public float bhCellMassKg; // 身體細胞量
	public int bhCellMassKgLevel;
	public float bhCellMassKgListMin;
	public float bhCellMassKgListMax;
	/**
	 * Intracellular and extracellular water are separate outputs alongside the total bhWaterKg;
	 * main prints all three, each with its bounds.
	 */
	public float bhWaterICWKg; // 細胞內水量
	public int bhWaterICWKgLevel;
	public float bhWaterICWKgListMin;
	public float bhWaterICWKgListMax;
	public float bhWaterECWKg; // 細胞外水量
	public int bhWaterECWKgLevel;
	public float bhWaterECWKgListMin;
	public float bhWaterECWKgListMax;
	/**
	 * The three Con fields carry a single value with no Level or bounds, unlike the measures
	 * around them; main prints them as kg amounts in the advice section.
	 */
	public float bhWeightKgCon; // 體重控制

	public float bhMuscleKgCon; // 肌肉控制

	public float bhBodyFatKgCon; // 體脂控制

	public float bhSkeletalMuscleKg; // 骨骼肌量
	public int bhSkeletalMuscleKgLevel;
	public float bhSkeletalMuscleKgListMin;
	public float bhSkeletalMuscleKgListMax;

	/**
	 * The Rate fields are percentages according to their labels, separate from the Kg amounts
	 * above; main prints them in their own block after body type, body age and obesity level.
	 */
	public float bhWaterRate; // 水分率(%)
	public int bhWaterRateLevel;
	public float bhWaterRateListMin;
	public float bhWaterRateListMax;

	public float bhProteinRate; // 蛋白質率(%)
	public int bhProteinRateLevel;
	public float bhProteinRateListMin;
	public float bhProteinRateListMax;

	public float bhMuscleRate; // 肌肉率(%)
	public int bhMuscleRateLevel;
	public float bhMuscleRateListMin;
	public float bhMuscleRateListMax;

	public float bhSkeletalMuscleRate; // 骨骼肌率(%)
	public int bhSkeletalMuscleRateLevel;
	public float bhSkeletalMuscleRateListMin;
	public float bhSkeletalMuscleRateListMax;

	// 脂肪含量 ******************************************************************//
	public float bhBodyFatSubCutKg;//皮下脂肪量
	public int bhBodyFatSubCutKgLevel;
	public float bhBodyFatSubCutKgListMin;
	public float bhBodyFatSubCutKgListMax;

	public float bhBodyFatSubCutRate;//皮下脂肪率
	public int bhBodyFatSubCutRateLevel;
	public float bhBodyFatSubCutRateListMin;
	public float bhBodyFatSubCutRateListMax;

	// ******************************************************************//
	// 身体评估和建议 Output Public Parameters
	public int bhBodyScore; // 身体得分
	/**
	 * Unlike its neighbours, SMI has a single ListMin bound and no ListMax; main prints that one
	 * bound as the standard next to the value and its Level.
	 */
	public float bhSmi; // 骨骼肌质量指数
	public int bhSmiLevel;
	public float bhSmiListMin;
	public float bhWHR; // 腰臀比
	public int bhWHRLevel;
	public float bhWHRListMin;
	public float bhWHRListMax;
	/**
	 * An int value paired with float bounds, so main prints the level without a decimal point and
	 * the bounds with one.
	 */
	public int bhVFAL; // 内脏脂肪等级
	public int bhVFALLevel;
	public float bhVFALListMin;
	public float bhVFALListMax;
	public float bhObesity; // 肥胖度(%)
	public int bhObesityLevel;
	public float bhObesityListMin;
	public float bhObesityListMax;
	public float bhBMI; // 人体质量指数
	public int bhBMILevel;
	public float bhBMIListMin;
	public float bhBMIListMax;
	/**
	 * A standalone int with no bounds. main prints it next to body type and body age rather than
	 * with BMI.
	 */
	public int bhBmiObesityLevel; // 肥胖等级
	public float bhBodyFatRate; // 脂肪率(%)
	public int bhBodyFatRateLevel;
	public float bhBodyFatRateListMin;
	public float bhBodyFatRateListMax;

	public int bhBodyType; // 身體類型
	public int bhBodyAge; // 身體年齡
	/**
	 * An int, while its bounds are float. Java concatenation prints an int 1200 as "1200" and a
	 * float 1200 as "1200.0", so the value and its range look different in main's output.
	 */
	public int bhBMR; // 基礎代謝量
	public int bhBMRLevel;
	public float bhBMRListMin;
	public float bhBMRListMax;

	/**
	 * Int results with no Level or bounds; main prints DCI, ideal weight and target weight in
	 * sequence in the advice section.
	 */
	public int bhDCI; // 建議卡路里, 「DCI」為 DailyCaloricIntake的簡稱
	public float bhIdealWeightKg; // 理想體重(kg)
	public float bhTargetWeight; // 目標體重(Kg)

	/**
	 * One int per activity, each labelled as consumption over 30 minutes; main prints them in this
	 * declaration order.
	 */
	public int bhWalking; // 30min步行=
	public int bhGolf; // 30min高尔夫=
	public int bhGateBall; // 30min門球=
	public int bhTennis; // 30min网球=
	public int bhBicycle; // 30min自行车=
	public int bhBasketball; // 30min籃球=
	public int bhSquash; // 30min壁球=
	public int bhRacketBall; // 30min彈力球=
	public int bhTaekwondo; // 30min跆拳道=
	public int bhOrientalFencing; // 30min击剑=
	public int bhMountainClimbing; // 30min爬山=
	public int bhSwim; // 30min游泳=
	public int bhAerobic; // 30min有氧操=
	public int bhJogging; // 30min慢跑=
	public int bhFootball; // 30min足球=
	public int bhRopeJumping; // 30min跳繩=
	public int bhBadminton; // 30min羽毛球=
	public int bhTableTennis; // 30min乒乓球=

	// ******************************************************************//
	// 節段分析
	public float bhBodyFatKgRightArm; // 右手體脂量
	/**
	 * Segment values use the fixed order right arm, left arm, trunk, right leg, left leg in each
	 * group below. main prints every segment group in that same order.
	 */
	public float bhBodyFatKgLeftArm; // 左手體脂量
	public float bhBodyFatKgTrunk; // 軀幹體脂量
	public float bhBodyFatKgRightLeg; // 右腳體脂量
	public float bhBodyFatKgLeftLeg; // 左腳體脂量

	public float bhBodyFatRateRightArm; // 右手體脂率
	public float bhBodyFatRateLeftArm; // 左手體脂率
	public float bhBodyFatRateTrunk; // 軀幹體脂率
	public float bhBodyFatRateRightLeg; // 右腳體脂率
	public float bhBodyFatRateLeftLeg; // 左腳體脂率

	/**
	 * Each segment has one int level per kind (fat here, muscle further down), without the ListMin
	 * and ListMax bounds the whole-body measures carry.
	 */
	public int bhRightArmFatLevel; // 右手體脂標準
	public int bhLeftArmFatLevel; // 左手體脂標準
	public int bhTrunkFatLevel; // 軀幹體脂標準
	public int bhRightLegFatLevel; // 右腳體脂標準
	public int bhLeftLegFatLevel; // 左腳體脂標準

	public float bhMuscleKgRightArm; // 右手肌肉量
	public float bhMuscleKgLeftArm; // 左手肌肉量
	public float bhMuscleKgTrunk; // 軀幹肌肉量
	public float bhMuscleKgRightLeg; // 右腳肌肉量
	public float bhMuscleKgLeftLeg; // 左腳肌肉量

	public float bhMuscleRateRightArm; // 右手肌肉率
	public float bhMuscleRateLeftArm; // 左手肌肉率
	public float bhMuscleRateTrunk; // 軀幹肌肉率
	public float bhMuscleRateRightLeg; // 右腳肌肉率
	public float bhMuscleRateLeftLeg; // 左腳肌肉率

	public int bhRightArmMuscleLevel; // 右手肌肉標準
	public int bhLeftArmMuscleLevel; // 左手肌肉標準
	public int bhTrunkMuscleLevel; // 軀幹肌肉標準
	public int bhRightLegMuscleLevel; // 右腳肌肉標準
	public int bhLeftLegMuscleLevel; // 左腳肌肉標準

	/**
	 * Balance levels compare pairs of limbs or upper versus lower limbs, for muscle and then for
	 * fat; main prints all six after the segment muscle levels.
	 */
	public int bhBalanceArmsLevel; // 上肢肌肉均衡
	public int bhBalanceLegsLevel; // 下肢肌肉均衡
	public int bhBalanceArmLegLevel; // 上下肢肌肉均衡
	public int bhBalanceFatArmsLevel; // 上肢脂肪均衡
	public int bhBalanceFatLegsLevel; // 下肢脂肪均衡
	public int bhBalanceFatArmLegLevel; // 上下肢脂肪均衡

	// ******************************************************************//
	// Bio-Impedance Parameters-Trunk
	public float bhZ20KhzTrunkDeCode = 0; // 軀幹Return decryption Raw Impedance-20Khz
	public float bhZ100KhzTrunkDeCode = 0; // 軀幹Return decryption Raw Impedance-100Khz
	/**
	 * The type is long because the sample values in main go up to about 4.0e9, above
	 * Integer.MAX_VALUE (2147483647), which an int could not hold.
	 */
	public long bhZ20KhzTrunkEnCode = 0; // 軀幹加密阻抗(原始數據-20Khz)
	public long bhZ100KhzTrunkEnCode = 0; // 軀幹加密阻抗(原始數據-100Khz)
	/**
	 * Last holds a second encoded reading for the same segment and frequency; main sets both the
	 * current and Last slots before the call.
	 */
	public long bhZ20KhzTrunkEnCodeLast = 0; // 軀幹加密阻抗(原始數據-20Khz)-last
	public long bhZ100KhzTrunkEnCodeLast = 0; // 軀幹加密阻抗(原始數據-100Khz)-last
	/**
	 * New values are never set by Java; main prints them only in the NONE branch, after the native
	 * call has run.
	 */
	public long bhZ20KhzTrunkEnCodeNew = 0; // 軀幹加密阻抗(原始數據-20Khz)-new
	public long bhZ100KhzTrunkEnCodeNew = 0; // 軀幹加密阻抗(原始數據-100Khz)-new
	public float bhZ20KhzTrunkDeCodeLast = 0; // 軀幹Return解密阻抗(Last-20Khz)
	public float bhZ100KhzTrunkDeCodeLast = 0; // 軀幹Return解密阻抗(Last-100Khz)
	public float bhZ20KhzTrunkDeCodeNew = 0; // 軀幹Return解密阻抗(new-20Khz)
	public float bhZ100KhzTrunkDeCodeNew = 0; // 軀幹Return解密阻抗(new-100Khz)

	// Bio-Impedance Parameters-Left Arm
	public float bhZ20KhzLeftArmDeCode = 0; // 左手Return decryption Raw Impedance-20Khz
	public float bhZ100KhzLeftArmDeCode = 0; // 左手Return decryption Raw Impedance-100Khz
	public long bhZ20KhzLeftArmEnCode = 0; // 左手加密阻抗(原始數據-20Khz)
	public long bhZ100KhzLeftArmEnCode = 0; // 左手加密阻抗(原始數據-100Khz)
	public long bhZ20KhzLeftArmEnCodeLast = 0; // 左手加密阻抗(原始數據-20Khz)-Last
	public long bhZ100KhzLeftArmEnCodeLast = 0; // 左手加密阻抗(原始數據-100Khz)-Last
	public long bhZ20KhzLeftArmEnCodeNew = 0; // 左手加密阻抗(原始數據-20Khz)-new
	public long bhZ100KhzLeftArmEnCodeNew = 0; // 左手加密阻抗(原始數據-100Khz)-new
	public float bhZ20KhzLeftArmDeCodeLast = 0; // 左手Return解密阻抗(Last-20Khz)
	public float bhZ100KhzLeftArmDeCodeLast = 0; // 左手Return解密阻抗(Last-100Khz)
	public float bhZ20KhzLeftArmDeCodeNew = 0; // 左手Return解密阻抗(new-20Khz)
	public float bhZ100KhzLeftArmDeCodeNew = 0; // 左手Return解密阻抗(new-100Khz)

	// Bio-Impedance Parameters-Right Arm
	public float bhZ20KhzRightArmDeCode = 0; // 右手Return 解密-20Khz
	public float bhZ100KhzRightArmDeCode = 0; // 右手Return 解密-100Khz
	public long bhZ20KhzRightArmEnCode = 0; // 右手加密阻抗(原始數據-20Khz)
	public long bhZ100KhzRightArmEnCode = 0; // 右手加密阻抗(原始數據-100Khz)
	public long bhZ20KhzRightArmEnCodeLast = 0; // 右手加密阻抗(原始數據-20Khz)-Last
	public long bhZ100KhzRightArmEnCodeLast = 0; // 右手加密阻抗(原始數據-100Khz)-Last
	public long bhZ20KhzRightArmEnCodeNew = 0; // 右手加密阻抗(原始數據-20Khz)-new
	public long bhZ100KhzRightArmEnCodeNew = 0; // 右手加密阻抗(原始數據-100Khz)-new
	public float bhZ20KhzRightArmDeCodeLast = 0; // 右手Return解密阻抗(Last-20Khz)
	public float bhZ100KhzRightArmDeCodeLast = 0; // 右手Return解密阻抗(Last-100Khz)
	public float bhZ20KhzRightArmDeCodeNew = 0; // 右手Return解密阻抗(new-20Khz)
	public float bhZ100KhzRightArmDeCodeNew = 0; // 右手Return解密阻抗(new-100Khz)

	// Bio-Impedance Parameters-左腳
	public float bhZ20KhzLeftLegDeCode = 0; // 左腳 Return 解密 20Khz
	public float bhZ100KhzLeftLegDeCode = 0; // 左腳 Return 解密 100Khz
	public long bhZ20KhzLeftLegEnCode = 0; // 左腳加密阻抗-20Khz
	public long bhZ100KhzLeftLegEnCode = 0; // 左腳加密阻抗-100Khz
	public long bhZ20KhzLeftLegEnCodeLast = 0; // 左腳加密阻抗-20Khz-Last
	public long bhZ100KhzLeftLegEnCodeLast = 0; // 左腳加密阻抗-100Khz-Last
	public long bhZ20KhzLeftLegEnCodeNew = 0; // 左腳加密阻抗-20Khz-new
	public long bhZ100KhzLeftLegEnCodeNew = 0; // 左腳加密阻抗-100Khz-new
	public float bhZ20KhzLeftLegDeCodeLast = 0; // 左腳Return解密阻抗(Last-20Khz)
	public float bhZ100KhzLeftLegDeCodeLast = 0; // 左腳Return解密阻抗(Last-100Khz)
	public float bhZ20KhzLeftLegDeCodeNew = 0; // 左腳Return解密阻抗(new-20Khz)
	public float bhZ100KhzLeftLegDeCodeNew = 0; // 左腳Return解密阻抗(new-100Khz)

	// Bio-Impedance Parameters-右腳
	public float bhZ20KhzRightLegDeCode = 0; // 右腳 Return解密-20Khz
	public float bhZ100KhzRightLegDeCode = 0; // 右腳 Return解密-100Khz
	public long bhZ20KhzRightLegEnCode = 0; // 右腳加密阻抗-20Khz
	public long bhZ100KhzRightLegEnCode = 0; // 右腳加密阻抗-100Khz
	public long bhZ20KhzRightLegEnCodeLast = 0; // 右腳加密阻抗-20Khz-Last
	public long bhZ100KhzRightLegEnCodeLast = 0; // 右腳加密阻抗-100Khz-Last
	public long bhZ20KhzRightLegEnCodeNew = 0; // 右腳加密阻抗-20Khz-new
	public long bhZ100KhzRightLegEnCodeNew = 0; // 右腳加密阻抗-100Khz-new
	public float bhZ20KhzRightLegDeCodeLast = 0; // 右腳Return解密阻抗(Last-20Khz)
	public float bhZ100KhzRightLegDeCodeLast = 0; // 右腳Return解密阻抗(Last-100Khz)
	public float bhZ20KhzRightLegDeCodeNew = 0; // 右腳Return解密阻抗(new-20Khz)
	public float bhZ100KhzRightLegDeCodeNew = 0; // 右腳Return解密阻抗(new-100Khz)

	/**
	 * 有/無計算新曲線
	 */
	public boolean bhIsEnhancedRepeat = false;

	/**
	 * 歸零的百分比
	 */
	public float bhTrimming = 0f;

	/**
	 * 平滑係數
	 */
	public double bhSmoothlyK;

	/**
	 * 產品類型
	 */
	public int bhProduct = 0;

	/**
	 * 身高(cm)
	 */
	public float bhHeightCm;

	/**
	 * 年齡(歲)
	 */
	public int bhAge;

	/**
	 * 性別
	 */
	public int bhSex;

	/**
	 * 是否在家測量
	 */
	public boolean bhIsHome = false;

	/**
	 * Get Body Composition
	 *
	 * @return BhErrorType.NONE.ordinal() 正常
	 */
	public native int getBodyComposition();//身體組成

	/**
	 * Native. main calls it first and appends the result to the output. Java string concatenation
	 * turns a null return into the text "null" instead of throwing.
	 */
	public native String getSDKVersion();

    /**
     * Runs one complete calculation: set every input, call getBodyComposition once, map the result
     * to a BhErrorType, then print either all the results or the input that failed.
     */
    public static void main(String[] args) {
		// A fresh instance starts with every numeric field at 0 and every boolean at false, so any
		// input left unset reaches the native call as zero.
		BhBody270 body = new BhBody270();
		// The report is built up by repeated string concatenation and printed with a single
		// println in whichever branch runs.
		String output = "";
		output += " Version=" + body.getSDKVersion() + "\n";

		// bhProduct, bhIsHome and bhIsEnhancedRepeat are set to the same values as their field
		// defaults, so these lines only make the choice explicit. bhTrimming is raised from its
		// default 0 to 1.0.
		body.bhProduct = 0;
		body.bhIsHome = false;
		body.bhIsEnhancedRepeat = false;
		body.bhTrimming = 1.0f;

		// 平滑係數
		body.bhSmoothlyK = 0.5;

		// Public Parameters Input
		body.bhAge = 50; // 年齡
		// Height is in cm and weight in kg, as the field docs state; the WEIGHT and HEIGHT
		// branches below print these same fields back.
		body.bhHeightCm = 170.0f; // 身高
		body.bhWeightKg = 50.0f; // 體重
		// The native side receives the ordinal, not the enum, so reordering BhSex constants would
		// change the int passed for the same sex.
		body.bhSex = BhSex.FEMALE.ordinal();

		// 20Khz impedance
		body.bhZ20KhzRightArmEnCode = 2433844368L; // 20Khz加密阻抗-右手
		// Each literal needs the L suffix: without it, a value such as 3781622117 exceeds int
		// range and the line does not compile.
		body.bhZ20KhzLeftArmEnCode = 3781622117L; // 20Khz加密阻抗-左手
		body.bhZ20KhzTrunkEnCode = 1349958013L; // 20Khz加密阻抗-軀幹
		body.bhZ20KhzRightLegEnCode = 1903359127L; // 20Khz加密阻抗-右腳
		body.bhZ20KhzLeftLegEnCode = 1365295937L; // 20Khz加密阻抗-左腳

		// 100Khz impedance-RAW
		body.bhZ100KhzRightArmEnCode = 2447381468L; // 100Khz加密阻抗-右手
		body.bhZ100KhzLeftArmEnCode = 1909750593L; // 100Khz加密阻抗-左手
		body.bhZ100KhzTrunkEnCode = 2954962439L; // 100Khz加密阻抗-軀幹
		body.bhZ100KhzRightLegEnCode = 2421978775L; // 100Khz加密阻抗-右腳
		body.bhZ100KhzLeftLegEnCode = 4036701847L; // 100Khz加密阻抗-左腳

		// 20Khz impedance-RAW(Last)
		body.bhZ20KhzRightArmEnCodeLast = 2713004086L; // 20Khz加密阻抗-右手-last
		// The Last set covers the same ten segment and frequency slots as the current set above;
		// all twenty encoded inputs are in place before the call.
		body.bhZ20KhzLeftArmEnCodeLast = 3247094520L; // 20Khz加密阻抗-左手-last
		body.bhZ20KhzTrunkEnCodeLast = 3498409411L; // 20Khz加密阻抗-軀幹-last
		body.bhZ20KhzRightLegEnCodeLast = 1632646813L; // 20Khz加密阻抗-右腳-last
		body.bhZ20KhzLeftLegEnCodeLast = 3508647228L; // 20Khz加密阻抗-左腳-last

		// 100Khz impedance-RAW(Last)
		body.bhZ100KhzRightArmEnCodeLast = 4046746471L; // 100Khz加密阻抗-右手-last
		body.bhZ100KhzLeftArmEnCodeLast = 1911050706L; // 100Khz加密阻抗-左手-last
		body.bhZ100KhzTrunkEnCodeLast = 1884436695L; // 100Khz加密阻抗-軀幹-last
		body.bhZ100KhzRightLegEnCodeLast = 1615817502L; // 100Khz加密阻抗-右腳-last
		body.bhZ100KhzLeftLegEnCodeLast = 1348418547L; // 100Khz加密阻抗-左腳-last

		// values()[code] turns the native int back into a constant. This relies on the native
		// return codes matching BhErrorType's declaration order. A code outside 0 to
		// values().length-1 throws ArrayIndexOutOfBoundsException before anything is printed.
		BhErrorType type = BhErrorType.values()[body.getBodyComposition()];

		// The inputs are echoed first so that whichever branch below runs shows them with the
		// result; every branch, including the final else, ends in println.
		output = output + "體重(Kg)=" + body.bhWeightKg + "\n";
		output = output + "身高(cm)=" + body.bhHeightCm + "\n";
		output = output + "年齡(歲)=" + body.bhAge + "\n";
		output = output + "性別=" + body.bhSex + "\n";
		output = output + "Product=" + body.bhProduct + "\n";
		output = output + "IsHome=" + body.bhIsHome + "\n";
		output = output + "IsEnhancedRepeat=" + body.bhIsEnhancedRepeat + "\n";
		output = output + "Trimming=" + body.bhTrimming + "\n";
		output = output + "20Khz 加密阻抗-右手=" + body.bhZ20KhzRightArmEnCode + "\n";
		output = output + "20Khz 加密阻抗-左手=" + body.bhZ20KhzLeftArmEnCode + "\n";
		output = output + "20Khz 加密阻抗-軀幹=" + body.bhZ20KhzTrunkEnCode + "\n";
		output = output + "20Khz 加密阻抗-右腳=" + body.bhZ20KhzRightLegEnCode + "\n";
		output = output + "20Khz 加密阻抗-左腳=" + body.bhZ20KhzLeftLegEnCode + "\n";
		output = output + "100Khz 加密阻抗-右手=" + body.bhZ100KhzRightArmEnCode + "\n";
		output = output + "100Khz 加密阻抗-左手=" + body.bhZ100KhzLeftArmEnCode + "\n";
		output = output + "100Khz 加密阻抗-軀幹=" + body.bhZ100KhzTrunkEnCode + "\n";
		output = output + "100Khz 加密阻抗-右腳=" + body.bhZ100KhzRightLegEnCode + "\n";
		output = output + "100Khz 加密阻抗-左腳=" + body.bhZ100KhzLeftLegEnCode + "\n";
		output = output + "20Khz 加密阻抗-右手Last=" + body.bhZ20KhzRightArmEnCodeLast + "\n";
		output = output + "20Khz 加密阻抗-左手Last=" + body.bhZ20KhzLeftArmEnCodeLast + "\n";
		output = output + "20Khz 加密阻抗-軀幹Last=" + body.bhZ20KhzTrunkEnCodeLast + "\n";
		output = output + "20Khz 加密阻抗-右腳Last=" + body.bhZ20KhzRightLegEnCodeLast + "\n";
		output = output + "20Khz 加密阻抗-左腳Last=" + body.bhZ20KhzLeftLegEnCodeLast + "\n";
		output = output + "100Khz 加密阻抗-右手Last=" + body.bhZ100KhzRightArmEnCodeLast + "\n";
		output = output + "100Khz 加密阻抗-左手Last=" + body.bhZ100KhzLeftArmEnCodeLast + "\n";
		output = output + "100Khz 加密阻抗-軀幹Last=" + body.bhZ100KhzTrunkEnCodeLast + "\n";
		output = output + "100Khz 加密阻抗-右腳Last=" + body.bhZ100KhzRightLegEnCodeLast + "\n";
		output = output + "100Khz 加密阻抗-左腳Last=" + body.bhZ100KhzLeftLegEnCodeLast + "\n";
		output += "\n";

		// Only NONE reads the output fields. In the other branches the results are not printed,
		// because their contents after a failed call are not defined here.
		if (type == BhErrorType.NONE) {
			// The decoded values of the current readings come first, then the Last ones, then the
			// New encoded and decoded sets, all in the fixed segment order.
			output = output + "20Khz 解密阻抗-右手=" + body.bhZ20KhzRightArmDeCode + "\n";
			output = output + "20Khz 解密阻抗-左手=" + body.bhZ20KhzLeftArmDeCode + "\n";
			output = output + "20Khz 解密阻抗-軀幹=" + body.bhZ20KhzTrunkDeCode + "\n";
			output = output + "20Khz 解密阻抗-右腳=" + body.bhZ20KhzRightLegDeCode + "\n";
			output = output + "20Khz 解密阻抗-左腳=" + body.bhZ20KhzLeftLegDeCode + "\n";
			output = output + "100Khz 解密阻抗-右手=" + body.bhZ100KhzRightArmDeCode + "\n";
			output = output + "100Khz 解密阻抗-左手=" + body.bhZ100KhzLeftArmDeCode + "\n";
			output = output + "100Khz 解密阻抗-軀幹=" + body.bhZ100KhzTrunkDeCode + "\n";
			output = output + "100Khz 解密阻抗-右腳=" + body.bhZ100KhzRightLegDeCode + "\n";
			output = output + "100Khz 解密阻抗-左腳=" + body.bhZ100KhzLeftLegDeCode + "\n";
			output = output + "20Khz 解密阻抗-右手Last=" + body.bhZ20KhzRightArmDeCodeLast + "\n";
			output = output + "20Khz 解密阻抗-左手Last=" + body.bhZ20KhzLeftArmDeCodeLast + "\n";
			output = output + "20Khz 解密阻抗-軀幹Last=" + body.bhZ20KhzTrunkDeCodeLast + "\n";
			output = output + "20Khz 解密阻抗-右腳Last=" + body.bhZ20KhzRightLegDeCodeLast + "\n";
			output = output + "20Khz 解密阻抗-左腳Last=" + body.bhZ20KhzLeftLegDeCodeLast + "\n";
			output = output + "100Khz 解密阻抗-右手Last=" + body.bhZ100KhzRightArmDeCodeLast + "\n";
			output = output + "100Khz 解密阻抗-左手Last=" + body.bhZ100KhzLeftArmDeCodeLast + "\n";
			output = output + "100Khz 解密阻抗-軀幹Last=" + body.bhZ100KhzTrunkDeCodeLast + "\n";
			output = output + "100Khz 解密阻抗-右腳Last=" + body.bhZ100KhzRightLegDeCodeLast + "\n";
			output = output + "100Khz 解密阻抗-左腳Last=" + body.bhZ100KhzLeftLegDeCodeLast + "\n";
			output = output + "20Khz 加密阻抗-右手New=" + body.bhZ20KhzRightArmEnCodeNew + "\n";
			output = output + "20Khz 加密阻抗-左手New=" + body.bhZ20KhzLeftArmEnCodeNew + "\n";
			output = output + "20Khz 加密阻抗-軀幹New=" + body.bhZ20KhzTrunkEnCodeNew + "\n";
			output = output + "20Khz 加密阻抗-右腳New=" + body.bhZ20KhzRightLegEnCodeNew + "\n";
			output = output + "20Khz 加密阻抗-左腳New=" + body.bhZ20KhzLeftLegEnCodeNew + "\n";
			output = output + "100Khz 加密阻抗-右手New=" + body.bhZ100KhzRightArmEnCodeNew + "\n";
			output = output + "100Khz 加密阻抗-左手New=" + body.bhZ100KhzLeftArmEnCodeNew + "\n";
			output = output + "100Khz 加密阻抗-軀幹New=" + body.bhZ100KhzTrunkEnCodeNew + "\n";
			output = output + "100Khz 加密阻抗-右腳New=" + body.bhZ100KhzRightLegEnCodeNew + "\n";
			output = output + "100Khz 加密阻抗-左腳New=" + body.bhZ100KhzLeftLegEnCodeNew + "\n";
			output = output + "20Khz 解密阻抗-右手New=" + body.bhZ20KhzRightArmDeCodeNew + "\n";
			output = output + "20Khz 解密阻抗-左手New=" + body.bhZ20KhzLeftArmDeCodeNew + "\n";
			output = output + "20Khz 解密阻抗-軀幹New=" + body.bhZ20KhzTrunkDeCodeNew + "\n";
			output = output + "20Khz 解密阻抗-右腳New=" + body.bhZ20KhzRightLegDeCodeNew + "\n";
			output = output + "20Khz 解密阻抗-左腳New=" + body.bhZ20KhzLeftLegDeCodeNew + "\n";
			output = output + "100Khz 解密阻抗-右手New=" + body.bhZ100KhzRightArmDeCodeNew + "\n";
			output = output + "100Khz 解密阻抗-左手New=" + body.bhZ100KhzLeftArmDeCodeNew + "\n";
			output = output + "100Khz 解密阻抗-軀幹New=" + body.bhZ100KhzTrunkDeCodeNew + "\n";
			output = output + "100Khz 解密阻抗-右腳New=" + body.bhZ100KhzRightLegDeCodeNew + "\n";
			output = output + "100Khz 解密阻抗-左腳New=" + body.bhZ100KhzLeftLegDeCodeNew + "\n";
			// Weight is printed again, now with the Min and Max bounds that the native call may
			// have filled in.
			output = output + "體重(Kg)=" + body.bhWeightKg + "\n";
			output = output + "體重(Kg)-Min=" + body.bhWeightKgListMin + "\n";
			output = output + "體重(Kg)-Max=" + body.bhWeightKgListMax + "\n";
			output = output + "全身体组成:水分量(Kg)=" + body.bhWaterKg + "\n";
			output = output + "水分量(Kg)-Min=" + body.bhWaterKgListMin + "\n";
			output = output + "水分量(Kg)-Max=" + body.bhWaterKgListMax + "\n";
			output = output + "全身体组成:脂肪量(Kg)=" + body.bhBodyFatKg + "\n";
			output = output + "脂肪量(Kg)-Min=" + body.bhBodyFatKgListMin + "\n";
			output = output + "脂肪量(Kg)-Max=" + body.bhBodyFatKgListMax + "\n";
			output = output + "全身体组成:蛋白质量(Kg)=" + body.bhProteinKg + "\n";
			output = output + "蛋白质量(Kg)-Min=" + body.bhProteinKgListMin + "\n";
			output = output + "蛋白质量(Kg)-Max=" + body.bhProteinKgListMax + "\n";
			output = output + "全身体组成:无机盐量(Kg)=" + body.bhMineralKg + "\n";
			output = output + "无机盐量(Kg)-Min=" + body.bhMineralKgListMin + "\n";
			output = output + "无机盐量(Kg)-Max=" + body.bhMineralKgListMax + "\n";
			output = output + "全身体组成:去脂体重(Kg)=" + body.bhBodyFatFreeMassKg + "\n";
			output = output + "去脂体重(Kg)-Min=" + body.bhBodyFatFreeMassKgListMin + "\n";
			output = output + "去脂体重(Kg)-Max=" + body.bhBodyFatFreeMassKgListMax + "\n";
			output = output + "全身体组成:肌肉量(Kg)=" + body.bhMuscleKg + "\n";
			output = output + "肌肉量(Kg)-Min=" + body.bhMuscleKgListMin + "\n";
			output = output + "肌肉量(Kg)-Max=" + body.bhMuscleKgListMax + "\n";
			output = output + "全身体组成:骨量(Kg)=" + body.bhBoneKg + "\n";
			output = output + "骨量(Kg)-Min=" + body.bhBoneKgListMin + "\n";
			output = output + "骨量(Kg)-Max=" + body.bhBoneKgListMax + "\n";
			output = output + "全身体组成:骨骼肌量(Kg)=" + body.bhSkeletalMuscleKg + "\n";
			output = output + "骨骼肌量(Kg)-Min=" + body.bhSkeletalMuscleKgListMin + "\n";
			output = output + "骨骼肌量(Kg)-Max=" + body.bhSkeletalMuscleKgListMax + "\n";
			output = output + "全身体组成:细胞内水量(Kg)=" + body.bhWaterICWKg + "\n";
			output = output + "细胞内水量(Kg)-Min=" + body.bhWaterICWKgListMin + "\n";
			output = output + "细胞内水量(Kg)-Max=" + body.bhWaterICWKgListMax + "\n";
			output = output + "全身体组成:细胞外水量(Kg)=" + body.bhWaterECWKg + "\n";
			output = output + "细胞外水量(Kg)-Min=" + body.bhWaterECWKgListMin + "\n";
			output = output + "细胞外水量(Kg)-Max=" + body.bhWaterECWKgListMax + "\n";
			output = output + "全身体组成:身体细胞量(Kg)=" + body.bhCellMassKg + "\n";
			output = output + "身体细胞量(Kg)-Min=" + body.bhCellMassKgListMin + "\n";
			output = output + "身体细胞量(Kg)-Max=" + body.bhCellMassKgListMax + "\n";

			// The segment report runs through fat kg, fat rate, fat level, muscle kg, muscle rate
			// and muscle level, each for the five segments in the fixed order.
			output = output + "節段分析-右手體脂量=" + body.bhBodyFatKgRightArm + "\n";
			output = output + "節段分析-左手體脂量=" + body.bhBodyFatKgLeftArm + "\n";
			output = output + "節段分析-軀幹體脂量=" + body.bhBodyFatKgTrunk + "\n";
			output = output + "節段分析-右腳體脂量=" + body.bhBodyFatKgRightLeg + "\n";
			output = output + "節段分析-左腳體脂量=" + body.bhBodyFatKgLeftLeg + "\n";

			output = output + "節段分析-右手體脂率=" + body.bhBodyFatRateRightArm + "\n";
			output = output + "節段分析-左手體脂率=" + body.bhBodyFatRateLeftArm + "\n";
			output = output + "節段分析-軀幹體脂率=" + body.bhBodyFatRateTrunk + "\n";
			output = output + "節段分析-右腳體脂率=" + body.bhBodyFatRateRightLeg + "\n";
			output = output + "節段分析-左腳體脂率=" + body.bhBodyFatRateLeftLeg + "\n";

			output = output + "節段分析-右手體脂标准=" + body.bhRightArmFatLevel + "\n";
			output = output + "節段分析-左手體脂标准=" + body.bhLeftArmFatLevel + "\n";
			output = output + "節段分析-軀幹體脂标准=" + body.bhTrunkFatLevel + "\n";
			output = output + "節段分析-右腳體脂标准=" + body.bhRightLegFatLevel + "\n";
			output = output + "節段分析-左腳體脂标准=" + body.bhLeftLegFatLevel + "\n";

			output = output + "節段分析-右手肌肉量=" + body.bhMuscleKgRightArm + "\n";
			output = output + "節段分析-左手肌肉量=" + body.bhMuscleKgLeftArm + "\n";
			output = output + "節段分析-軀幹肌肉量=" + body.bhMuscleKgTrunk + "\n";
			output = output + "節段分析-右腳肌肉量=" + body.bhMuscleKgRightLeg + "\n";
			output = output + "節段分析-左腳肌肉量=" + body.bhMuscleKgLeftLeg + "\n";

			output = output + "節段分析-右手肌肉率=" + body.bhMuscleRateRightArm + "\n";
			output = output + "節段分析-左手肌肉率=" + body.bhMuscleRateLeftArm + "\n";
			output = output + "節段分析-軀幹肌肉率=" + body.bhMuscleRateTrunk + "\n";
			output = output + "節段分析-右腳肌肉率=" + body.bhMuscleRateRightLeg + "\n";
			output = output + "節段分析-左腳肌肉率=" + body.bhMuscleRateLeftLeg + "\n";

			output = output + "節段分析-右手肌肉标准=" + body.bhRightArmMuscleLevel + "\n";
			output = output + "節段分析-左手肌肉标准=" + body.bhLeftArmMuscleLevel + "\n";
			output = output + "節段分析-軀幹肌肉标准=" + body.bhTrunkMuscleLevel + "\n";
			output = output + "節段分析-右腳肌肉标准=" + body.bhRightLegMuscleLevel + "\n";
			output = output + "節段分析-左腳肌肉标准=" + body.bhLeftLegMuscleLevel + "\n";

			// The balance levels follow, then the advice values starting with body score.
			output = output + "節段分析-上肢肌肉均衡=" + body.bhBalanceArmsLevel + "\n";
			output = output + "節段分析-下肢肌肉均衡=" + body.bhBalanceLegsLevel + "\n";
			output = output + "節段分析-上下肢肌肉均衡=" + body.bhBalanceArmLegLevel + "\n";
			output = output + "節段分析-上肢脂肪均衡=" + body.bhBalanceFatArmsLevel + "\n";
			output = output + "節段分析-下肢脂肪均衡=" + body.bhBalanceFatLegsLevel + "\n";
			output = output + "節段分析-上下肢脂肪均衡=" + body.bhBalanceFatArmLegLevel + "\n";
			output = output + "评价建议:身体得分=" + body.bhBodyScore + "\n";
			output = output + "评价建议:骨骼肌质量指数=" + body.bhSmi + "\n";
			output = output + "评价建议:骨骼肌质量指数标准结果=" + body.bhSmiLevel + "\n";
			output = output + "评价建议:骨骼肌质量指数标准=" + body.bhSmiListMin + "\n";
			output = output + "评价建议:腰臀比=" + body.bhWHR + "\n";
			output = output + "腰臀比-Min=" + body.bhWHRListMin + "\n";
			output = output + "腰臀比-Max=" + body.bhWHRListMax + "\n";
			output = output + "评价建议:内脏脂肪等级=" + body.bhVFAL + "\n";
			output = output + "内脏脂肪等级-Min=" + body.bhVFALListMin + "\n";
			output = output + "内脏脂肪等级-Max=" + body.bhVFALListMax + "\n";
			output = output + "评价建议:肥胖度(%)=" + body.bhObesity + "\n";
			output = output + "肥胖度(%)-Min=" + body.bhObesityListMin + "\n";
			output = output + "肥胖度(%)-Max=" + body.bhObesityListMax + "\n";
			output = output + "评价建议:人体质量指数=" + body.bhBMI + "\n";
			output = output + "人体质量指数-Min=" + body.bhBMIListMin + "\n";
			output = output + "人体质量指数-Max=" + body.bhBMIListMax + "\n";
			output = output + "评价建议:脂肪率(%)=" + body.bhBodyFatRate + "\n";
			output = output + "脂肪率(%)-Min=" + body.bhBodyFatRateListMin + "\n";
			output = output + "脂肪率(%)-Max=" + body.bhBodyFatRateListMax + "\n";
			output = output + "全身体组成:皮下脂肪量(Kg)=" + body.bhBodyFatSubCutKg + "\n";
			output = output + "皮下脂肪量(Kg)-Min=" + body.bhBodyFatSubCutKgListMin + "\n";
			output = output + "皮下脂肪量(Kg)-Max=" + body.bhBodyFatSubCutKgListMax + "\n";

			// BMR is printed as an int next to float bounds, so the two formats differ in this
			// output.
			output = output + "评价建议:基础代谢量 Kcal/day=" + body.bhBMR + "\n";
			output = output + "基础代谢量-Min=" + body.bhBMRListMin + "\n";
			output = output + "基础代谢量-Max=" + body.bhBMRListMax + "\n";

			output = output + "评价建议:建议卡路里摄入量 Kcal/day=" + body.bhDCI + "\n";
			output = output + "评价建议:理想体重(kg)=" + body.bhIdealWeightKg + "\n";
			output = output + "评价建议:目标体重(Kg)=" + body.bhTargetWeight + "\n";
			output = output + "评价建议:体重控制(kg)=" + body.bhWeightKgCon + "\n";
			output = output + "评价建议:肌肉控制(kg)=" + body.bhMuscleKgCon + "\n";
			output = output + "评价建议:体脂控制(kg)=" + body.bhBodyFatKgCon + "\n";
			// Exercise consumption values, printed one per line in the same order as the fields
			// are declared.
			output = output + "30min运动消耗-步行=" + body.bhWalking + "\n";
			
			output = output + "30min运动消耗-高爾夫=" + body.bhGolf + "\n";
			output = output + "30min运动消耗-門球=" + body.bhGateBall + "\n";
			output = output + "30min运动消耗-網球=" + body.bhTennis + "\n";
			output = output + "30min运动消耗-自行車=" + body.bhBicycle + "\n";
			output = output + "30min运动消耗-籃球=" + body.bhBasketball + "\n";
			output = output + "30min运动消耗-壁球=" + body.bhSquash + "\n";
			output = output + "30min运动消耗-彈力球=" + body.bhRacketBall + "\n";
			output = output + "30min运动消耗-跆拳道=" + body.bhTaekwondo + "\n";
			output = output + "30min运动消耗-擊劍=" + body.bhOrientalFencing + "\n";
			output = output + "30min运动消耗-爬山=" + body.bhMountainClimbing + "\n";
			output = output + "30min运动消耗-游泳=" + body.bhSwim + "\n";
			output = output + "30min运动消耗-有氧操=" + body.bhAerobic + "\n";
			output = output + "30min运动消耗-慢跑=" + body.bhJogging + "\n";
			output = output + "30min运动消耗-足球=" + body.bhFootball + "\n";
			output = output + "30min运动消耗-跳繩=" + body.bhRopeJumping + "\n";
			output = output + "30min运动消耗-羽毛球=" + body.bhBadminton + "\n";
			output = output + "30min运动消耗-乒乓球=" + body.bhTableTennis + "\n";

			// Body type, body age and obesity level are printed without bounds, since none of the
			// three has ListMin or ListMax fields.
			output = output + "评价建议:身體類型=" + body.bhBodyType + "\n";
			output = output + "评价建议:身体年龄=" + body.bhBodyAge + "\n";
			output = output + "评价建议:肥胖等级=" + body.bhBmiObesityLevel + "\n";
			output = output + "水分率(%)=" + body.bhWaterRate + "\n";
			output = output + "水分率(%)-Min=" + body.bhWaterRateListMin + "\n";
			output = output + "水分率(%)-Max=" + body.bhWaterRateListMax + "\n";
			output = output + "蛋白质率(%)=" + body.bhProteinRate + "\n";
			output = output + "蛋白质率(%)-Min=" + body.bhProteinRateListMin + "\n";
			output = output + "蛋白质率(%)-Max=" + body.bhProteinRateListMax + "\n";
			output = output + "肌肉率(Kg)=" + body.bhMuscleRate + "\n";
			output = output + "肌肉率(%)-Min=" + body.bhMuscleRateListMin + "\n";
			output = output + "肌肉率(%)-Max=" + body.bhMuscleRateListMax + "\n";
			output = output + "骨骼肌率(%)=" + body.bhSkeletalMuscleRate + "\n";
			output = output + "骨骼肌率(%)-Min=" + body.bhSkeletalMuscleRateListMin + "\n";
			output = output + "骨骼肌率(%)-Max=" + body.bhSkeletalMuscleRateListMax + "\n";

			output = output + "全身体组成:皮下脂肪量(Kg)=" + body.bhBodyFatSubCutKg + "\n";
			output = output + "皮下脂肪量(Kg)-Min=" + body.bhBodyFatSubCutKgListMin + "\n";
			output = output + "皮下脂肪量(Kg)-Max=" + body.bhBodyFatSubCutKgListMax + "\n";
			// Subcutaneous fat rate, with its Min and Max, closes the success report.
			output = output + "全身体组成:皮下脂肪率(%)=" + body.bhBodyFatSubCutRate + "\n";
			output = output + "皮下脂肪率(%)-Min=" + body.bhBodyFatSubCutRateListMin + "\n";
			output = output + "皮下脂肪率(%)-Max=" + body.bhBodyFatSubCutRateListMax + "\n";

			output = output + "\n";

			// The whole report goes out in one println, so nothing is printed until every field
			// has been appended.
			System.out.println(output);
		} else if (type == BhErrorType.WEIGHT) {
			// Each error branch appends a message about the input that getBodyComposition reported
			// and prints it. The ranges in these messages are text only: no Java code here checks
			// them.
			output = output + "WEIGHT 錯誤,範圍10.0~200.0,當前值" + body.bhWeightKg;
			System.out.println(output);
		} else if (type == BhErrorType.HEIGHT) {
			output = output + "HEIGHT 錯誤,範圍90~220,當前值" + body.bhHeightCm;
			System.out.println(output);
		} else if (type == BhErrorType.AGE) {
			output = output + "AGE 錯誤類型,範圍6~99,當前值" + body.bhAge;
			System.out.println(output);
		} else if (type == BhErrorType.SEX) {
			output = output + "SEX 錯誤類型,範圍0~1,當前值" + body.bhSex;
			System.out.println(output);
		} else if (type == BhErrorType.PRODUCT) {
			// The product message prints the bhProduct value that was passed in, so the echo above
			// and this line show the same number.
			output = output + "产品类型输入错误" + body.bhProduct;
			System.out.println(output);
		} else if (type == BhErrorType.IMPEDANCE_TRUNK) {
			// The impedance branches print the DeCode fields, not the EnCode inputs, so the values
			// shown are whatever decoded values the native call left behind.
			output = output + "軀幹,範圍10~100,當前值20Khz" + body.bhZ20KhzTrunkDeCode;
			output = output + "軀幹,範圍10~100,當前值100Khz" + body.bhZ100KhzTrunkDeCode;
			System.out.println(output);
		} else if (type == BhErrorType.IMPEDANCE_LEFT_ARM) {
			// The limb branches follow the trunk pattern: 20 kHz first, then 100 kHz, each read
			// from the DeCode fields of that segment's group.
			output = output + "左手阻抗錯誤,範圍100~600,當前值20Khz=" + body.bhZ20KhzLeftArmDeCode;
			output = output + "左手阻抗錯誤,範圍100~600,當前值100Khz=" + body.bhZ100KhzLeftArmDeCode;
			System.out.println(output);
		} else if (type == BhErrorType.IMPEDANCE_RIGHT_ARM) {
			output = output + "右手阻抗錯誤,範圍100~600,當前值20Khz" + body.bhZ20KhzRightArmDeCode;
			output = output + "右手阻抗錯誤,範圍100~600,當前值100Khz" + body.bhZ100KhzRightArmDeCode;
			System.out.println(output);
		} else if (type == BhErrorType.IMPEDANCE_LEFT_LEG) {
			output = output + "左腳阻抗錯誤,範圍100~600,當前值20Khz" + body.bhZ20KhzLeftLegDeCode;
			output = output + "左腳阻抗錯誤,範圍100~600,當前值100Khz" + body.bhZ100KhzLeftLegDeCode;
			System.out.println(output);
		} else if (type == BhErrorType.IMPEDANCE_RIGHT_LEG) {
			output = output + "右腳阻抗錯誤,範圍100~600,當前值20Khz" + body.bhZ20KhzRightLegDeCode;
			output = output + "右腳阻抗錯誤,範圍100~600,當前值100Khz" + body.bhZ100KhzRightLegDeCode;
			System.out.println(output);
		} else {
			// Reached for any BhErrorType constant not handled above; the inputs echoed earlier
			// are still printed with this message.
			output = output + "異常錯誤，請聯繫範例科技";
			System.out.println(output);
		}

	}// main
}// class
