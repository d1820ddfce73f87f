/*
 * Holds integer constants and two-way selectors: each select method returns one of two values
 * chosen by its boolean flag, taken either from a literal or from a field of this class. None of
 * the fields is final, so any caller can reassign a public field at runtime, and a select method
 * that reads that field returns the new value. The private fields can be read only through the
 * select methods, and nothing in this class assigns them after initialization.
 */
package com.galvilio.icerreport;

public class Params {

    public static int keyA = 223 ;
    /**
     * keyB and keyC are read only by selectH, which returns keyB for true and keyC for false.
     */
    private static int keyB = 2736;
    private static int keyC = 3006;
    /**
     * keyD and keyE are read only by selectT, which returns keyD for true and keyE for false.
     */
    private static int keyD = 38;
    private static int keyE = 29;
    public static int keyF = 2;
    public static int keyG = 38;
    public static int keyH = 83;
    public static int keyI = 3092;
    public static int keyJ = 1429;
    public static int keyK = 36;
    public static int valueA = 354 ;
    public static int valueB = 225 ;
    public static int valueC = 191 ;
    public static int valueD = 646 ;
    public static int valueE = 27 ;
    public static int valueF = 50,valueG = 2;
    public static int valueH = 25,valueI = 17;
    public static int valueJ = 38;
    public static int valueK = 16;
    public static int valueL = 8;
    /**
     * valueM/valueN feed selectG, valueO/valueP feed selectC and valueQ/valueR feed selectB,
     * always with the first of each pair on true.
     */
    private static int valueM = 13 ;
    private static int valueN = 18 ;
    private static int valueO = 1398 ;
    private static int valueP = 1539 ;
    private static int valueQ = 1766 ;
    private static int valueR = 1983 ;
    public static int valueS = 904 ;
    public static int valueT = 29;
    public static int valueU = 37;
    /**
     * valueV/valueW feed selectS and valueX/valueY feed selectR, with the first of each pair on
     * true.
     */
    private static int valueV = 33 ;
    private static int valueW = 29 ;
    private static int valueX = 29 ;
    private static int valueY = 25 ;
    public static int valueZ = 304 ;

    public static int selectA(boolean vis) {
        return vis ? 1861 : 1857;
    }

    public static int selectB(boolean vis) {
        // Reads the private fields at call time instead of copying literals, so any change to
        // valueQ or valueR inside this class shows up here.
        return vis ? valueQ : valueR;
    }

    public static int selectC(boolean vis) {
        return vis ? valueO : valueP;
    }

    public static int selectD(boolean vis) {
        return vis ? 8 : 4;
    }

    public static int selectE(boolean vis) {
        return vis ? 17 : 8;
    }

    public static int selectF(boolean vis) {
        return vis ? 1165 : 1145;
    }

    public static int selectG(boolean vis) {
        return vis ? valueM : valueN;
    }

    public static int selectH(boolean vis) {
        return vis ? keyB : keyC;
    }

    public static int selectI(boolean vis) {
        return vis ? 100 : 125;
    }

    public static int selectJ(boolean vis) {
        return vis ? 933 : 966;
    }

    public static int selectK(boolean vis) {
        return vis ? 58 : 67;
    }

    public static int selectL(boolean vis) {
        return vis ? 2815 : 2764;
    }

    /**
     * Because the method is final and static, a subclass cannot hide it with its own static
     * selectM.
     */
    public final static int selectM(boolean vis) {
        return vis ? 33 : 29;
    }

    public final static int selectN(boolean vis) {
        return vis ? 38 : 29;
    }

    public static int selectO(boolean vis) {
        return vis ? 283 : 304;
    }

    /**
     * The 71 is added after the choice is made, so true gives 283 + 71 = 354 and false gives 304 +
     * 71 = 375.
     */
    public static int selectP(boolean vis) {
        return (vis ? 283 : 304) + 71;
    }

    public static int selectQ(boolean vis) {
        return vis ? 40 : 27;
    }

    public static int selectR(boolean vis) {
        return vis ? valueX : valueY;
    }

    public static int selectS(boolean vis) {
        return vis ? valueV : valueW;
    }

    public static int selectT(boolean vis) {
        return vis ? keyD : keyE;
    }

    public static int selectU(boolean vis) {
        return vis ? 29 : 25;
    }

    public static int selectV(boolean vis) {
        return vis ? 33 : 29;
    }

    public static int selectW(boolean vis) {
        return vis ? 38 : 33;
    }

    public static int selectX(boolean vis) {
        return vis ? 33 : 29;
    }

    public static int selectY(boolean vis) {
        return vis ? 167 : 25;
    }

    public static int selectZ(boolean vis) {
        return vis ? 669 : 711;
    }

}
