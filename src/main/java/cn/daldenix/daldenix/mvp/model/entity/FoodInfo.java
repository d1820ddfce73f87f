/*
 * Carries one food entry, made up of a nullable id, food_id, meal name and code, a name, calories
 * and weight, and passes it between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor handle the fields in identical order: a presence byte and long for id, then
 * two strings, an int, a string and two doubles. Nothing is validated, so null strings or negative
 * numbers pass through unchanged.
 */
package cn.daldenix.daldenix.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FoodInfo implements Parcelable {
    /**
     * Boxed so it may be null; it is the only field that needs a presence byte in the Parcel.
     */
    private  Long id;

    
    private  String food_id;

    
    private  String meal_name;

    
    /**
     * Primitive int, so a default instance has meal_code 0 rather than null.
     */
    private  int meal_code;

    
    private  String name;

    
    private  double calories;

    
    private  double weight;

    public double getCalories() {
        return calories;
    }

    public String getFood_id() {
        return food_id;
    }

    public Long getId() {
        return id;
    }

    public int getMeal_code() {
        return meal_code;
    }

    public String getMeal_name() {
        return meal_name;
    }

    public String getName() {
        return name;
    }

    public double getWeight() {
        return weight;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }

    public void setFood_id(String food_id) {
        this.food_id = food_id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMeal_code(int meal_code) {
        this.meal_code = meal_code;
    }

    public void setMeal_name(String meal_name) {
        this.meal_name = meal_name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    /**
     * Reads values in the same order writeToParcel wrote them; id is read as a long only when its
     * presence byte is nonzero.
     */
    protected FoodInfo(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        food_id = in.readString();
        meal_name = in.readString();
        meal_code = in.readInt();
        name = in.readString();
        calories = in.readDouble();
        weight = in.readDouble();
    }

    public static final Creator<FoodInfo> CREATOR = new Creator<FoodInfo>() {
        @Override
        public FoodInfo createFromParcel(Parcel in) {
            return new FoodInfo(in);
        }

        @Override
        public FoodInfo[] newArray(int size) {
            return new FoodInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null id is written as byte 0 alone, and id=3 is written as byte 1 then long 3; the strings
     * go through writeString, which also accepts null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(food_id);
        dest.writeString(meal_name);
        dest.writeInt(meal_code);
        dest.writeString(name);
        dest.writeDouble(calories);
        dest.writeDouble(weight);
    }

    /**
     * Stores every argument as given, with no checks on calories or weight.
     */
    public FoodInfo(Long id, String food_id, String meal_name, int meal_code,
            String name, double calories, double weight) {
        this.id = id;
        this.food_id = food_id;
        this.meal_name = meal_name;
        this.meal_code = meal_code;
        this.name = name;
        this.calories = calories;
        this.weight = weight;
    }

    /**
     * Leaves id and the strings null and the numbers zero, for callers that fill the fields
     * through setters.
     */
    public FoodInfo() {
    }
}
