package reflect;

import kotlin.jvm.internal.FunctionBase;

/**
 * A reflected function, adding checks for function-level modifiers on top of Invocable.
 */
public interface FunctionDescriptor extends Invocable, FunctionBase {

    /**
     * Returns true if this function is marked as `inline`,
     * or false otherwise.
     */
    boolean isInline();


    /**
     * Returns true if this function is marked as `operator`,
     * or false otherwise.
     */
    boolean isOperator();



    /**
     * Returns true if this function is marked as `infix`,
     * or false otherwise.
     */
    boolean isInfix();


    /**
     * Returns true if this function is marked as `external`,
     * or false otherwise.
     */
    boolean isExternal();


    /**
     * Returns true if this function is marked as `suspend`,
     * or false otherwise.
     */
    @Override
    boolean isSuspend();

}
