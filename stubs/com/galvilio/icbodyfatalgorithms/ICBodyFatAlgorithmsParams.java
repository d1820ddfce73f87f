package com.galvilio.icbodyfatalgorithms;

import java.util.List;

/**
 * Stand-in for the maker's body-fat algorithm library (com.galvilio.icbodyfatalgorithms), which no
 * registry serves. The inputs of one calculation: weight (kg), height (cm), sex,
 * age, BMI standard (0 WHO, 1 CN, 2 ASIA), people type and the impedances (ohm).
 */
public class ICBodyFatAlgorithmsParams {
    public double weight;
    public int height;
    public ICBodyFatAlgorithmsSex sex;
    public int age;
    public int bmiStandard;
    public ICBodyFatAlgorithmsPeopleType peopleType;
    public double imp1;
    public double imp2;
    public double imp3;
    public double imp4;
    public double imp5;
    public List<Double> imps;
    public ICBodyFatAlgorithmsType algType;
}
