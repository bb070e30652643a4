/*
 * Wraps a map from annotation type to annotation and answers whether any of a given list of
 * annotation types is present in it.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.Map;

/**
 * Annotations keyed by their annotation type.
 */
public final class AnnotationSet {

    public final Map<Class<?>, Annotation> annotations;

    public AnnotationSet(Map<Class<?>, Annotation> annotations) {
        this.annotations = annotations;
    }

    /**
     * Checks the classes in array order and stops at the first one found as a key. A null map or
     * an empty array gives false.
     */
    public boolean containsAny(Class<? extends Annotation>[] classes) {
        if (annotations != null) {
            for (Class<? extends Annotation> cls : classes) {
                if (annotations.containsKey(cls)) {
                    return true;
                }
            }
        }
        return false;
    }
}
