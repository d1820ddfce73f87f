package reflect;

import kotlin.jvm.functions.Function1;

/**
 * A property that can also be written, reached through its setter.
 */
public interface MutablePropertyDescriptor extends ReadOnlyPropertyDescriptor, VariableBase {

    /**
     * Returns the setter of this mutable property.
     */
    Setter getSetter();

    /**
     * Represents the setter of a mutable property for reflection.
     */
    interface Setter extends Accessor, Function1 {
    }
}
