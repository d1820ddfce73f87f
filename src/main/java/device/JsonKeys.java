package device;

public abstract class JsonKeys {
    /**
     * A public static field that is not final, so an assignment anywhere changes the key for every
     * reader.
     */
    public static String valueWeightListKey = "ValueWeightListJson";
}
