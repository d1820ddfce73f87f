/*
 * Keeps an array of Slot entries, exposed only to subclasses.
 */
package app.slots;

public abstract class SlotHolder {

  private Slot[] slots;

  protected final Slot[] getSlots() {
    return slots;
  }
}
