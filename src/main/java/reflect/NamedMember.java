/*
 * Reflection type that is a classifier, can carry annotations and exposes a name.
 */
package reflect;

import kotlin.reflect.KAnnotatedElement;
import kotlin.reflect.KClassifier;

public interface NamedMember extends KClassifier, KAnnotatedElement {


    /**
     * Returns the name.
     */
    String getName();
}
