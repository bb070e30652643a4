package unnamed;

import java.lang.annotation.Annotation;

/**
 * Something that carries annotations: a class, field, method or parameter.
 */
public abstract class AnnotatedItem {

    public abstract <A extends Annotation> A getAnnotation(Class<A> acls);

    public abstract boolean hasOneOf(Class<? extends Annotation>[] acls);

    public abstract String getName();
}
