package reflect;

/**
 * Adds a name to a reflected classifier element.
 */
public interface NamedMember extends ReflectClassifier, ReflectElement {


    /**
     * Returns the name.
     */
    String getName();
}
