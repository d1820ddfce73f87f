/*
 * Writes one byte run of the text as a node in the encode chain; the run is held only as start and
 * length into the text array that writeTo receives.
 */
package encode;

import com.google.zxing.common.BitArray;

/**
 * A run of raw bytes of the text, written behind a binary-shift code (31). Up to 31 bytes take a
 * 5-bit length; up to 62 bytes are split in two blocks of that kind; longer runs take a 5-bit zero
 * and an 11-bit length less 31.
 */
final class ByteBlockNode extends EncodeNode {

   private final int start;
   private final int length;

   ByteBlockNode(EncodeNode parent, int start, int length) {
      super(parent);
      this.start = start;
      this.length = length;
   }

   @Override
   void writeTo(BitArray out, byte[] text) {
      for (int i = 0; i < length; i++) {
         // Worked example with length 40: at i 0 it writes 31, then min(40, 31) = 31, then bytes 0
         // to 30; at i 31 it writes 31 again, then 40 - 31 = 9, then bytes 31 to 39. With length
         // 70 only i 0 writes a header: 31, then 39 in 16 bits.
         if (i == 0 || (i == 31 && length <= 62)) {
            out.appendBits(31, 5);
            if (length > 62) {
               out.appendBits(length - 31, 16);
            } else if (i == 0) {
               out.appendBits(Math.min(length, 31), 5);
            } else {
               out.appendBits(length - 31, 5);
            }
         }
         out.appendBits(text[start + i], 8);
      }
   }
}
