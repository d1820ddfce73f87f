/*
 * Empty base type for the entries kept in a SlotHolder's array.
 */
package app.slots;

public abstract class Slot {}
