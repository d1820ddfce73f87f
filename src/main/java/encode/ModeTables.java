/*
 * Constant lookup tables indexed [from mode][to mode] by the mode numbers, which MODE_NAMES lists
 * in the same order; the private constructor stops instantiation.
 */
package encode;

/**
 * The text modes (0 upper, 1 lower, 2 digit, 3 mixed, 4 punctuation) and the codes that move
 * between them. A latch entry holds the bit count in its high 16 bits and the code sequence in its
 * low 16 bits; a shift entry is the one-character shift code, or -1 where no shift exists.
 */
final class ModeTables {

   static final String[] MODE_NAMES = {"UPPER", "LOWER", "DIGIT", "MIXED", "PUNCT"};

   /**
    * Codes of different widths can be packed into one entry: lower to upper is (9 << 16) + (30 <<
    * 4) + 14, which is 9 bits made of a 5-bit 30 followed by a 4-bit 14. The diagonal is 0 because
    * staying in a mode costs nothing.
    */
   static final int[][] LATCH_TABLE = {
         {0, (5 << 16) + 28, (5 << 16) + 30, (5 << 16) + 29, (10 << 16) + (29 << 5) + 30},
         {(9 << 16) + (30 << 4) + 14, 0, (5 << 16) + 30, (5 << 16) + 29, (10 << 16) + (29 << 5) + 30},
         {(4 << 16) + 14, (9 << 16) + (14 << 5) + 28, 0, (9 << 16) + (14 << 5) + 29,
               (14 << 16) + (14 << 10) + (29 << 5) + 30},
         {(5 << 16) + 29, (5 << 16) + 28, (10 << 16) + (29 << 5) + 30, 0, (5 << 16) + 30},
         {(5 << 16) + 31, (10 << 16) + (31 << 5) + 28, (10 << 16) + (31 << 5) + 30,
               (10 << 16) + (31 << 5) + 29, 0},
   };

   /**
    * The punctuation row has no shift at all, while every other row can shift into punctuation
    * with code 0.
    */
   static final int[][] SHIFT_TABLE = {
         {-1, -1, -1, -1, 0},
         {28, -1, -1, -1, 0},
         {15, -1, -1, -1, 0},
         {-1, -1, -1, -1, 0},
         {-1, -1, -1, -1, -1},
   };

   private ModeTables() {
   }
}
