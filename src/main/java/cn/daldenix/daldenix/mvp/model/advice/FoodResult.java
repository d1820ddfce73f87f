/*
 * Groups food lists by meal slot: breakfast, a breakfast snack, lunch, a lunch snack and dinner.
 * Each slot holds a list of lists of Food, so one slot can carry several inner groups of items.
 * The setters store the given list reference as is.
 */
package cn.daldenix.daldenix.mvp.model.advice;

import java.util.List;

public class FoodResult {
    /**
     * A slot that was never set stays null, so a caller reading it gets null, not an empty list.
     */
    private List<List<Food>> breakfast;
    private List<List<Food>> breakfast_snack;
    private List<List<Food>> dinner;
    private List<List<Food>> lunch;
    private List<List<Food>> lunch_snack;

    public List<List<Food>> getBreakfast() {
        return breakfast;
    }

    public List<List<Food>> getBreakfast_snack() {
        return breakfast_snack;
    }

    public List<List<Food>> getDinner() {
        return dinner;
    }

    public List<List<Food>> getLunch() {
        return lunch;
    }

    public List<List<Food>> getLunch_snack() {
        return lunch_snack;
    }

    public void setBreakfast(List<List<Food>> breakfast) {
        this.breakfast = breakfast;
    }

    public void setBreakfast_snack(List<List<Food>> breakfast_snack) {
        this.breakfast_snack = breakfast_snack;
    }

    public void setDinner(List<List<Food>> dinner) {
        this.dinner = dinner;
    }

    public void setLunch(List<List<Food>> lunch) {
        this.lunch = lunch;
    }

    public void setLunch_snack(List<List<Food>> lunch_snack) {
        this.lunch_snack = lunch_snack;
    }
}
