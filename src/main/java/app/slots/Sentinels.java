package app.slots;

import kotlinx.coroutines.internal.Symbol;

/** Marker symbols that stand in for missing or finished values. */
public abstract class Sentinels {

  /**
   * Each marker is its own object, so checks compare by reference.
   */
  public static final Symbol nullMarker = new Symbol("NULL");
  public static final Symbol uninitializedMarker = new Symbol("UNINITIALIZED");
  public static final Symbol doneMarker = new Symbol("DONE");

}
