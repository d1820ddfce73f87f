package reflect;

/**
 * Represents a property for reflection.
 */
public interface VariableBase extends Invocable {

    /**
     * Returns true if this property is defined with `const` modifier.
     */
    boolean isConst();


    /**
     * Returns true if this property is defined with `lateinit` modifier.
     */
    boolean isLateinit();

    /**
     * Represents the accessor of property for reflection.
     */
    interface Accessor extends FunctionDescriptor {
    }
}
