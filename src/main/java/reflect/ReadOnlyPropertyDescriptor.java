package reflect;

import kotlin.jvm.functions.Function0;

/**
 * Represents a property that is read without a receiver.
 */
public interface ReadOnlyPropertyDescriptor extends VariableBase, Function0 {

    /**
     * Returns the getter of this property.
     */
    Getter getGetter();

    /**
     * Returns the delegate instance if this property is delegated, or null otherwise.
     */
    Object getDelegate();

    /**
     * Represents the getter of this property for reflection.
     */
    interface Getter extends Accessor, Function0 {
    }
}
