package com.galvilio.icbodyfatalgorithms;

/**
 * Stand-in for the maker's body-fat algorithm library (com.galvilio.icbodyfatalgorithms), which no
 * registry serves. Algorithm type; the ordinal is the SDK's ICBFAType value.
 */
public enum ICBodyFatAlgorithmsType {
        ICBodyFatAlgorithmsTypeUnknown,
        ICBodyFatAlgorithmsTypeWLA01,
        ICBodyFatAlgorithmsTypeWLA02,
        ICBodyFatAlgorithmsTypeWLA03,
        ICBodyFatAlgorithmsTypeWLA04,
        ICBodyFatAlgorithmsTypeWLA05,
        ICBodyFatAlgorithmsTypeWLA06,
        ICBodyFatAlgorithmsTypeWLA07,
        ICBodyFatAlgorithmsTypeWLA08,
        ICBodyFatAlgorithmsTypeWLA09,
        ICBodyFatAlgorithmsTypeWLA10,
        ICBodyFatAlgorithmsTypeWLA11,
        ICBodyFatAlgorithmsTypeWLA12,
        ICBodyFatAlgorithmsTypeWLA13,
        ICBodyFatAlgorithmsTypeWLA14,
        ICBodyFatAlgorithmsTypeWLA15,
        ICBodyFatAlgorithmsTypeWLA16,
        ICBodyFatAlgorithmsTypeWLA17,
        ICBodyFatAlgorithmsTypeWLA18,
        ICBodyFatAlgorithmsTypeWLA19,
        ICBodyFatAlgorithmsTypeWLA20,
        ICBodyFatAlgorithmsTypeWLA21,
        ICBodyFatAlgorithmsTypeWLA22,
        ICBodyFatAlgorithmsTypeWLA23,
        ICBodyFatAlgorithmsTypeWLA24,
        ICBodyFatAlgorithmsTypeWLA25,
        ICBodyFatAlgorithmsTypeWLA26,
        ICBodyFatAlgorithmsTypeWLA27,
        ICBodyFatAlgorithmsTypeWLA28,
        ICBodyFatAlgorithmsTypeWLA29,
        ICBodyFatAlgorithmsTypeWLA30,
        ICBodyFatAlgorithmsTypeWLA31,
        ICBodyFatAlgorithmsTypeWLA32,
        ICBodyFatAlgorithmsTypeWLA33,
        ICBodyFatAlgorithmsTypeWLA34,
        ICBodyFatAlgorithmsTypeWLA35,
        ICBodyFatAlgorithmsTypeWLA36,
        ICBodyFatAlgorithmsTypeWLA37;

    /**
     * The constant with the given ordinal; the first one when there is none.
     */
    public static ICBodyFatAlgorithmsType valueOf(int value) {
        ICBodyFatAlgorithmsType[] values = values();
        if (value < 0 || value >= values.length) {
            return values[0];
        }
        return values[value];
    }
}
