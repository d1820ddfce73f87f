/*
 * Serializable holder for nine values describing one user, where weight is the only double and
 * userId the only long. The single constructor requires all nine, setters change them one at a
 * time, and toString prints them all. Nothing here checks ranges or units, so whatever the caller
 * passes is kept.
 */
package cn.daldenix.daldenix.mvp.model;

import java.io.Serializable;

public class UserUpload implements Serializable {

    private int userNo;
    private int height;
    /**
     * The only fractional field; height is an int, so a height such as 170.5 must be rounded by
     * the caller.
     */
    private double weight;
    private int sex;
    /**
     * A long, while userNo is an int, so the two ids are not interchangeable.
     */
    private long userId;
    private int age;
    private int athlete;
    private int fun_open_imp;
    private int fun_open_hr;

    /**
     * Seven of the nine arguments are int, so swapped ints still compile. For example, new
     * UserUpload(1, 170, 65.5, 0, 1001L, 30, 0, 1, 1) sets height 170 and age 30, and exchanging
     * those two arguments silently gives height 30.
     */
    public UserUpload(int userNo, int height, double weight, int sex, long userId, int age, int athlete, int fun_open_imp, int fun_open_hr) {
        this.userNo = userNo;
        this.height = height;
        this.weight = weight;
        this.sex = sex;
        this.userId = userId;
        this.age = age;
        this.athlete = athlete;
        // Stored as ints rather than booleans, so any int the caller passes is kept as is.
        this.fun_open_imp = fun_open_imp;
        this.fun_open_hr = fun_open_hr;
    }

    public int getAge() {
        return age;
    }

    public int getAthlete() {
        return athlete;
    }

    public int getFun_open_hr() {
        return fun_open_hr;
    }

    public int getFun_open_imp() {
        return fun_open_imp;
    }

    public int getHeight() {
        return height;
    }

    public int getSex() {
        return sex;
    }

    public long getUserId() {
        return userId;
    }

    public int getUserNo() {
        return userNo;
    }

    public double getWeight() {
        return weight;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAthlete(int athlete) {
        this.athlete = athlete;
    }

    public void setFun_open_hr(int fun_open_hr) {
        this.fun_open_hr = fun_open_hr;
    }

    public void setFun_open_imp(int fun_open_imp) {
        this.fun_open_imp = fun_open_imp;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserNo(int userNo) {
        this.userNo = userNo;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        // Prints all nine fields on one line without quotes, since none of them is a String.
        return "UserUpload{" +
                "userNo=" + userNo +
                ", height=" + height +
                ", weight=" + weight +
                ", sex=" + sex +
                ", userId=" + userId +
                ", age=" + age +
                ", athlete=" + athlete +
                ", fun_open_imp=" + fun_open_imp +
                ", fun_open_hr=" + fun_open_hr +
                '}';
    }
}
