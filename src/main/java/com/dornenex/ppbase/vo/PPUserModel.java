/*
 * Carries the profile a scale measures against and the last values a display scale shows, along
 * with a Builder that fills the profile fields. The Builder writes each setter's value straight
 * into the one PPUserModel it owns and returns itself for chaining. build copies in the Builder's
 * own PIndex and returns that same object.
 */
package com.dornenex.ppbase.vo;

import java.util.Arrays;

/**
 * The user a scale measures: profile (age, height, sex, athlete mode) and the ids the scale keeps
 * its members under, plus the last values a scale with a display shows. Built with {@link Builder}.
 */
public class PPUserModel {
    public String userName;
    public String userID;
    public String memberID;
    public int PIndex;
    public int groupNum;
    public int age;
    public int userHeight;
    /**
     * Null unless set. UserUtil.getEnumSex maps anything but male, null included, to 0.
     */
    public PPUserGender sex;
    public boolean isAthleteMode;
    public double weightKg;
    public double targetWeight;
    public double ideaWeight;
    public double[] userWeightArray;
    public long[] userWeightTimeArray;
    public float bmi;
    public float bodyfat;
    public int heartRate;
    public float muscle;
    public float muscleRate;
    public float bone;
    public float boneRate;
    public float waterRate;

    /**
     * Lists the ids, profile and weights, but not userName, groupNum or the display values.
     */
    @Override
    public String toString() {
        return "PPUserModel{userID='" + userID + "', memberID='" + memberID + "', PIndex=" + PIndex
                + ", age=" + age + ", userHeight=" + userHeight + ", sex=" + sex
                + ", isAthleteMode=" + isAthleteMode + ", weightKg=" + weightKg
                + ", userWeightArray=" + Arrays.toString(userWeightArray) + "}";
    }

    public static class Builder {
        private final PPUserModel model = new PPUserModel();
        /**
         * This lives on the Builder rather than the model and is only copied by build, so
         * assigning it after build leaves the returned model unchanged.
         */
        public int PIndex;

        public Builder setUserID(String userID) {
            model.userID = userID;
            return this;
        }

        public Builder setMemberId(String memberId) {
            model.memberID = memberId;
            return this;
        }

        public Builder setAge(int age) {
            model.age = age;
            return this;
        }

        public Builder setHeight(int height) {
            model.userHeight = height;
            return this;
        }

        public Builder setSex(PPUserGender sex) {
            model.sex = sex;
            return this;
        }

        public Builder setGroupNum(int groupNum) {
            model.groupNum = groupNum;
            return this;
        }

        public Builder setAthleteMode(boolean athleteMode) {
            model.isAthleteMode = athleteMode;
            return this;
        }

        public Builder setWeightKg(double weightKg) {
            model.weightKg = weightKg;
            return this;
        }

        /**
         * Repeated calls return the same instance, and setters called afterwards still change it.
         */
        public PPUserModel build() {
            model.PIndex = PIndex;
            return model;
        }
    }
}
