package com.app.nfcsdk.bean;

/**
 * A patient the readings are saved for: number, name, sex, ward area (bed) and age, as a QR code
 * gives them ("userNo,name,sex,area,age").
 */
public class User {
    /**
     * Kept as text, so leading zeros of the number survive.
     */
    private String userNo;
    private String name;
    private String sex;
    private String area;
    /**
     * Whole years as an int. The other QR fields are kept as text.
     */
    private int age;

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
