package encode;

import java.util.Deque;
import java.util.LinkedList;

import com.google.zxing.common.BitArray;

/**
 * One candidate encoding: the chain of output nodes so far, the current mode,
 * the pending byte block and the total bit cost.
 */
final class EncodeState {

   /**
    * The node represents the encoding so far.
    */
   private final EncodeNode node;

   /**
    * The current stream mode at the encoded string.
    */
   private final int mode;

   /**
    * The number of bytes in the pending byte block.
    */
   private final int length;

   /**
    * The number of bits of information encoded so far.
    */
   private final int cost;

   private EncodeState(EncodeNode node, int mode, int length, int cost) {
      this.node = node;
      this.mode = mode;
      this.length = length;
      this.cost = cost;
   }

   /**
    * Appends the byte at pos to the pending block. The pending bytes are taken to be the ones just
    * before pos, so calls must come in increasing position order.
    */
   EncodeState advance(int pos) {
      int mode = this.mode;

      EncodeNode node = this.node;
      int cost = this.cost;
      // In modes 2 and 4, first emit the latch to mode 0.
      if (mode == 4 || mode == 2) {
         // A latch entry packs the code in the low 16 bits and its bit count in the high bits. The
         // count is also added to the cost.
         int entry = ModeTables.LATCH_TABLE[mode][0];
         int token = entry >> 16;
         node = node.extend(65535 & entry, token);
         cost += token;
         mode = 0;
      }

      // Cost of one more byte: 18 bits when the block is empty or holds
      // 31 bytes, 9 bits at 62 bytes, otherwise 8 bits.
      int len = length;
      int bits;
      if (len == 0 || len == 31) {
         bits = 18;
      } else if (len == 62) {
         bits = 9;
      } else {
         bits = 8;
      }

      // ++len passes the new count. From an empty block, the result holds 1 byte and costs 18 more
      // bits.
      EncodeState next = new EncodeState(node, mode, ++len, cost + bits);
      // A full block is written out right away.
      if (next.length == 2078) {
         // Passing pos + 1 makes the block end just after this byte, starting at pos + 1 - 2078.
         return next.flush(pos + 1);
      }
      return next;
   }

   /**
    * Turns the pending bytes into one node covering text[pos - length, pos). The cost is unchanged
    * because advance already charged it. With nothing pending, returns this.
    */
   EncodeState flush(int pos) {
      if (length == 0) {
         return this;
      }
      return new EncodeState(node.extendBlock(pos - length, length), mode, 0, cost);
   }

   int getLength() {
      return length;
   }

   int getCost() {
      return cost;
   }

   int getMode() {
      return mode;
   }

   /**
    * True when this state, after latching to other's mode and paying the byte-block overhead other
    * has already paid, costs no more than other. Ties count as cheaper.
    */
   boolean isCheaperThan(EncodeState other) {
      int sum = cost + (ModeTables.LATCH_TABLE[mode][other.mode] >> 16);

      if (length < other.length) {
         // Adds the overhead this state would still owe. For example, 5 bytes against 40 bytes
         // adds 20 - 10 = 10 bits.
         sum += lengthBucket(other) - lengthBucket(this);
      } else if (length > other.length && other.length > 0) {
         // Charged only when other also has bytes pending.
         sum += 10;
      }

      return sum <= other.cost;
   }

   /**
    * Latches to the given mode if needed, then appends one value.
    */
   EncodeState transition(int mode, int value) {
      int cost = this.cost;
      EncodeNode node = this.node;
      int cur = this.mode;
      if (mode != cur) {
         int entry = ModeTables.LATCH_TABLE[cur][mode];
         int token = entry >> 16;
         node = node.extend(65535 & entry, token);
         cost += token;
      }

      // Values in mode 2 take 4 bits, in other modes 5.
      int bits = mode == 2 ? 4 : 5;
      return new EncodeState(node.extend(value, bits), mode, 0, cost + bits);
   }

   /**
    * Appends a shift to the given mode and one value, staying in the current mode.
    */
   EncodeState addMatch(int mode, int value) {
      EncodeNode node = this.node;
      int cmode = this.mode;
      int bits = cmode == 2 ? 4 : 5;
      // The shift code takes the current mode's width and the value always takes 5 bits, so 9 bits
      // in total from mode 2.
      node = node.extend(ModeTables.SHIFT_TABLE[cmode][mode], bits).extend(value, 5);
      return new EncodeState(node, cmode, 0, cost + bits + 5);
   }

   BitArray emit(byte[] text) {
      // Flush the pending bytes, then write the nodes from first to last.
      Deque<EncodeNode> nodes = new LinkedList<>();
      // Flushing at text.length places any pending block at the end of the text.
      EncodeNode node = flush(text.length).node;
      while (node != null) {
         // Nodes link backward, so addFirst reverses them into write order.
         nodes.addFirst(node);
         node = node.getParent();
      }

      BitArray out = new BitArray();
      for (EncodeNode n : nodes) {
         n.writeTo(out, text);
      }
      return out;
   }

   @Override
   public String toString() {
      return String.format("%s bits=%d bytes=%d", ModeTables.MODE_NAMES[mode], cost, length);
   }

   /**
    * Starts with an empty chain, mode 0, no pending bytes and zero cost.
    */
   static final EncodeState START = new EncodeState(EncodeNode.EMPTY, 0, 0, 0);

   /**
    * Returns the overhead already charged beyond 8 bits per byte. That is 10 for 1–31 bytes, 20
    * for 32–62 bytes, and 21 above that (10 + 10 + 1).
    */
   private static int lengthBucket(EncodeState state) {
      int lenc = state.length;
      if (lenc > 62) {
         return 21;
      }
      if (lenc > 31) {
         return 20;
      }
      if (lenc > 0) {
         return 10;
      }
      return 0;
   }
}
