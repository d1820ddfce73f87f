/*
 * A leaf of the encode chain that appends its value at a fixed bit width, for example value 31 in
 * 5 bits writes 11111; only the low bits of value are written.
 */
package encode;

import com.google.zxing.common.BitArray;

/**
 * One code value written with a fixed number of bits.
 */
final class ValueNode extends EncodeNode {

   private final int value;
   private final int bits;

   ValueNode(EncodeNode parent, int value, int bits) {
      super(parent);
      this.value = value;
      this.bits = bits;
   }

   @Override
   void writeTo(BitArray out, byte[] text) {
      out.appendBits(value, bits);
   }
}
