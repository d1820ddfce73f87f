package reflect;

/**
 * An enum that represents the visibility of a declaration.
 */
public enum Visibility {
    /**
     * Order here is the order of the enum constants, so ordinal values follow it.
     */
    PUBLIC,

    PROTECTED,

    INTERNAL,

    PRIVATE,
}
