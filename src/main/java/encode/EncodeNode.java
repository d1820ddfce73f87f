package encode;

import com.google.zxing.common.BitArray;

/**
 * A piece of output, linked back to the piece written before it.
 */
abstract class EncodeNode {

   /**
    * Root of every chain. Its null parent ends the backward walk.
    */
   static final EncodeNode EMPTY = new ValueNode(null, 0, 0);

   private final EncodeNode parent;

   EncodeNode(EncodeNode parent) {
      this.parent = parent;
   }

   /**
    * Nodes are never changed, so many states can share one chain.
    */
   final EncodeNode extend(int token, int bits) {
      return new ValueNode(this, token, bits);
   }

   final EncodeNode extendBlock(int start, int length) {
      return new ByteBlockNode(this, start, length);
   }

   final EncodeNode getParent() {
      return parent;
   }

   abstract void writeTo(BitArray out, byte[] text);
}
