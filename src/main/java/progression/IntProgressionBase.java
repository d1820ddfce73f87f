/*
 * Abstract BaseProgression subclass that declares no members of its own.
 */
package progression;

public abstract class IntProgressionBase extends BaseProgression {
}
