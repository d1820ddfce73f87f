/*
 * Describes an exercise plan: an initial weight record, a target weight, start and end times as
 * integers and a weekly exercise count. One constructor is empty and the other sets every field.
 * Getters expose the raw initial weight record as well as its kilogram value.
 */
package cn.daldenix.daldenix.mvp.model.advice;

import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;

public class ExerciseInfo {
    //初始体重
    private WeightInfo weight_info_initial;
    //目标体重
    private double weight_target;
    //开始时间 计划开始
    private int start_time;
    //结束时间 计划停止
    private int end_time;
    //每周运动次数
    private int week_exercise_times;

    /**
     * Leaves the initial weight record null and every number at zero until the setters fill them
     * in.
     */
    public ExerciseInfo() {
    }

    public int getEnd_time() {
        return end_time;
    }

    public int getStart_time() {
        return start_time;
    }

    public int getWeek_exercise_times() {
        return week_exercise_times;
    }

    /**
     * Unwraps the kilogram value from the initial weight record. When no record has been set, as
     * after the no-argument constructor, it returns 0 instead of throwing.
     */
    public double getWeight_Initial() {
        if(weight_info_initial != null){
            return weight_info_initial.getWeight_kg();
        }
        return 0;
    }

    public WeightInfo getWeight_info_initial() {
        return weight_info_initial;
    }

    public double getWeight_target() {
        return weight_target;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public void setWeek_exercise_times(int week_exercise_times) {
        this.week_exercise_times = week_exercise_times;
    }

    public void setWeight_info_initial(WeightInfo weight_info_initial) {
        this.weight_info_initial = weight_info_initial;
    }

    public void setWeight_target(double weight_target) {
        this.weight_target = weight_target;
    }

    public ExerciseInfo(WeightInfo weight_info_initial, double weight_target, int start_time, int end_time, int week_exercise_times) {
        this.weight_info_initial = weight_info_initial;
        this.weight_target = weight_target;
        this.start_time = start_time;
        this.end_time = end_time;
        this.week_exercise_times = week_exercise_times;
    }
}
