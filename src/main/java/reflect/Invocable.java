package reflect;

import java.util.List;
import java.util.Map;

import kotlin.reflect.KAnnotatedElement;
import kotlin.reflect.KType;

/**
 * A reflected callable: its signature, modifiers and ways to invoke it.
 */
public interface Invocable extends KAnnotatedElement {
    /**
     * Returns the list of parameters of this callable.
     */
    List getParameters();

    /**
     * Returns the return type of this callable.
     */
    KType getReturnType();

    /**
     * Returns the list of type parameters of this callable.
     */
    List getTypeParameters();

    /**
     * Returns the visibility of this callable.
     */
    Visibility getVisibility();

    /**
     * Returns true if this callable is final.
     */
    boolean isFinal();

    /**
     * Returns true if this callable is open.
     */
    boolean isOpen();

    /**
     * Returns true if this callable is abstract.
     */
    boolean isAbstract();

    /**
     * Returns true if this callable is suspend callable.
     */
    boolean isSuspend();

    /**
     * Calls this callable with the specified arguments and returns the result.
     */
    Object call(Object... args);

    /**
     * Calls this callable with the specified named arguments and returns the result.
     */
    Object callBy(Map args);
}
