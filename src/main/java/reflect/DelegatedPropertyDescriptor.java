package reflect;

import kotlin.jvm.functions.Function1;

/**
 * A property read with one receiver argument, so both its delegate and its getter take that
 * receiver.
 */
public interface DelegatedPropertyDescriptor extends VariableBase, Function1 {

    /**
     * Returns the getter of this property.
     */
    Getter getGetter();

    /**
     * Returns the instance of the delegate for the specified [receiver] or null if this property
     * is not a delegate.
     */
    Object getDelegate(Object receiver);

    /**
     * Represents the getter of this property for reflection.
     */
    interface Getter extends Accessor, Function1 {
    }
}
