package progression;

/**
 * Root of the progression types of this package.
 */
public abstract class BaseProgression {
}
