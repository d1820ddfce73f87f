package com.galvilio.icbodyfatalgorithms;

/**
 * Stand-in for the maker's body-fat algorithm library (com.galvilio.icbodyfatalgorithms), which no
 * registry serves. People type, in the order of the SDK's ICPeopleType.
 */
public enum ICBodyFatAlgorithmsPeopleType {
        ICBodyFatAlgorithmsPeopleTypeNormal,
        ICBodyFatAlgorithmsPeopleTypeSportman;

    /**
     * The constant with the given ordinal; the first one when there is none.
     */
    public static ICBodyFatAlgorithmsPeopleType valueOf(int value) {
        ICBodyFatAlgorithmsPeopleType[] values = values();
        if (value < 0 || value >= values.length) {
            return values[0];
        }
        return values[value];
    }
}
