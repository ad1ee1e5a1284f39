package com.prinozo.devices;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Field;

/**
 * Stand-ins for the native libraries bhBodyComposition, bh1BodyComposition, bh3BodyComposition and
 * bh4BodyComposition of the scale SDK (their .so files are not in the tree and no registry serves
 * them), as Robolectric shadows of the app's JNI classes (robolectric.properties names them): no
 * library is loaded, and getBodyComposition computes the four-electrode outputs from the inputs
 * with {@link BodyCompositionFormula} (see there for the equations). Inputs: age, height, weight,
 * sex and people type as the ordinals of BhSex (male 0) and BhPeopleType (athlete 1), and the
 * encoded impedance of the two legs (two arms for bh4; the 50 kHz one for bh3), tenths of an ohm,
 * 200-1200 ohm accepted. The result is the ordinal of the library's BhErrorType: 0 NONE, 1 AGE,
 * 2 HEIGHT, 3 WEIGHT, 4 SEX, 5 PEOPLE_TYPE, 6 the impedance.
 */
public final class FourElectrodeShadows {

    private FourElectrodeShadows() {
    }

    @Implements(className = "com.zenretor.bhBodyComposition.BhTwoLegs140")
    public static class TwoLegs140 {
        @RealObject
        private Object body;

        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        public int getBodyComposition() {
            return compute(body, "bhZTwoLegsEnCode", "bhZTwoLegsDeCode");
        }

        @Implementation
        public String getSDKVersion() {
            return "stand-in 1.0";
        }
    }

    @Implements(className = "com.zenretor.bh1BodyComposition.BhTwoLegs140")
    public static class TwoLegs140V1 {
        @RealObject
        private Object body;

        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        public int getBodyComposition() {
            return compute(body, "bhZTwoLegsEnCode", "bhZTwoLegsDeCode");
        }

        @Implementation
        public String getSDKVersion() {
            return "stand-in 1.0";
        }
    }

    @Implements(className = "com.zenretor.bh3BodyComposition.BhTwoLegs240")
    public static class TwoLegs240 {
        @RealObject
        private Object body;

        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        public int getBodyComposition() {
            set(body, "bhZTwoLegsDeCode100Khz", BodyCompositionFormula.decode(((Number) get(body, "bhZTwoLegsEnCode100Khz")).longValue()));
            return compute(body, "bhZTwoLegsEnCode50Khz", "bhZTwoLegsDeCode50Khz");
        }

        @Implementation
        public String getSDKVersion() {
            return "stand-in 1.0";
        }
    }

    @Implements(className = "com.zenretor.bh4BodyComposition.BhTwoArms140")
    public static class TwoArms140 {
        @RealObject
        private Object body;

        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        public int getBodyComposition() {
            return compute(body, "bhZTwoArmsEnCode", "bhZTwoArmsDeCode");
        }

        @Implementation
        public String getSDKVersion() {
            return "stand-in 1.0";
        }
    }

    static int compute(Object b, String encoded, String decoded) {
        float impedance = BodyCompositionFormula.decode(((Number) get(b, encoded)).longValue());
        set(b, decoded, impedance);
        int age = (Integer) get(b, "bhAge");
        int sex = (Integer) get(b, "bhSex");
        int peopleType = (Integer) get(b, "bhPeopleType");
        float height = (Float) get(b, "bhHeightCm");
        float weight = (Float) get(b, "bhWeightKg");
        int error = BodyCompositionFormula.checkProfile(age, height, weight, sex);
        if (error != 0) {
            return error;
        }
        if (peopleType < 0 || peopleType > 1) {
            return 5;
        }
        if (impedance < 200 || impedance > 1200) {
            return 6;
        }
        BodyCompositionFormula f = new BodyCompositionFormula();
        f.male = sex == 0;
        f.age = age;
        f.heightCm = height;
        f.weightKg = weight;
        f.athlete = peopleType == 1;
        f.impedance = impedance;
        f.compute();
        set(b, "bhBMI", f.bmi);
        set(b, "bhBMR", f.bmr);
        set(b, "bhBMRListUnderOrStandard", Math.round(f.bmrStdMin));
        set(b, "bhBodyAge", f.bodyAge);
        set(b, "bhBodyType", f.bodyType);
        set(b, "bhBodyScore", f.bodyScore);
        set(b, "bhBodyFatFreeMassKg", BodyCompositionFormula.round1(f.ffm));
        set(b, "bhBodyFatKg", f.fatKg);
        set(b, "bhBodyFatRate", f.fatRate);
        set(b, "bhBodyFatRateListUnderFatOrStandardMinus", f.fatStandard[0]);
        set(b, "bhBodyFatRateListStandardMinusOrStandardPlus", f.fatStandard[1]);
        set(b, "bhBodyFatRateListStandardPlusOrOverFat", f.fatStandard[2]);
        set(b, "bhBodyFatRateListOverFatOrObese", f.fatStandard[3]);
        set(b, "bhBodyFatSubCutKg", f.subCutKg);
        set(b, "bhBodyFatSubCutRate", f.subCutRate);
        set(b, "bhBodyFatSubCutRateListUnderOrStandard", f.subCutStdMin);
        set(b, "bhBodyFatSubCutRateListStandardOrOver", f.subCutStdMax);
        set(b, "bhBoneKg", f.boneKg);
        set(b, "bhBoneKgListUnderOrStandard", f.boneStdMin);
        set(b, "bhBoneKgListStandardOrExcellent", f.boneStdMax);
        set(b, "bhIdealWeightKg", f.idealKg);
        set(b, "bhMuscleKg", f.muscleKg);
        set(b, "bhMuscleRate", f.muscleRate);
        set(b, "bhMuscleKgListUnderOrStandard", f.muscleStdMin);
        set(b, "bhMuscleKgListStandardOrExcellent", f.muscleStdMax);
        set(b, "bhProteinRate", f.proteinRate);
        set(b, "bhProteinRateListUnderOrStandard", f.proteinStdMin);
        set(b, "bhProteinRateListStandardOrExcellent", f.proteinStdMax);
        set(b, "bhSkeletalMuscleKg", f.skeletalKg);
        set(b, "bhSkeletalMuscleKgListUnderOrStandard", f.skeletalStdMin);
        set(b, "bhSkeletalMuscleKgListStandardOrExcellent", f.skeletalStdMax);
        set(b, "bhVFAL", f.vfal);
        set(b, "bhWaterRate", f.waterRate);
        set(b, "bhWaterRateListUnderOrStandard", f.waterStdMin);
        set(b, "bhWaterRateListStandardOrExcellent", f.waterStdMax);
        return 0;
    }

    private static Object get(Object b, String name) {
        try {
            return b.getClass().getField(name).get(b);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Object b, String name, Object value) {
        try {
            Field field = b.getClass().getField(name);
            if (field.getType() == int.class) {
                field.setInt(b, ((Number) value).intValue());
            } else {
                field.setFloat(b, ((Number) value).floatValue());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
