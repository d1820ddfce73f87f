package com.galvilio.icbodyfatalgorithms;

/**
 * Stand-in for the maker's body-fat algorithm library (com.galvilio.icbodyfatalgorithms), which no
 * registry serves. Sex, in the order of the SDK's ICSexType.
 */
public enum ICBodyFatAlgorithmsSex {
        ICBodyFatAlgorithmsSexUnknown,
        ICBodyFatAlgorithmsSexMale,
        ICBodyFatAlgorithmsSexFemal;

    /**
     * The constant with the given ordinal; the first one when there is none.
     */
    public static ICBodyFatAlgorithmsSex valueOf(int value) {
        ICBodyFatAlgorithmsSex[] values = values();
        if (value < 0 || value >= values.length) {
            return values[0];
        }
        return values[value];
    }
}
