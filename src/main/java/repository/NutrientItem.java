/*
 * Value pair of a display name and an amount, both final and set only by the constructor.
 */
package repository;

/** One recommended daily nutrient amount, in grams. */
public class NutrientItem {
    private final String name;
    private final double value;

    public NutrientItem(String name, double value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public double getValue() {
        return value;
    }
}
