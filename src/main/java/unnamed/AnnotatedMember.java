/*
 * Base for a reflected member that carries a type context and an optional annotation set.
 * Annotation lookups read the set's inner map and report absence when either the set or its map is
 * null. Subclasses supply the value read from an object, the declaring class, the underlying
 * Member and a copy with other annotations; setAccessible and getFullName are built on those.
 */
package unnamed;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.Member;

@SuppressWarnings("serial")
public abstract class AnnotatedMember
        extends AnnotatedItem
        implements Serializable
{
    /**
     * Both fields are transient, so Java serialization of this object does not carry them.
     */
    public final transient TypeContext typeContext;

    public final transient AnnotationSet annotations;

    /*
    /**********************************************************
    /* Life-cycle
    /**********************************************************
     */

    public AnnotatedMember(TypeContext owner,
                                  AnnotationSet annotations)
    {
        super();
        typeContext = owner;
        this.annotations = annotations;
    }

    /*
    /**********************************************************
    /* Annotated impl
    /**********************************************************
     */

    public abstract Object getValue(Object pojo);

    public final boolean hasAnnotation(Class<?> acls)
    {
        AnnotationSet annotations = this.annotations;
        if (annotations == null) {
            return false;
        }
        // Absent when either the set or its inner map is null; otherwise this is a key lookup by
        // annotation class.
        return annotations.annotations != null && annotations.annotations.containsKey(acls);
    }

    @Override
    public final <A extends Annotation> A getAnnotation(Class<A> acls)
    {
        AnnotationSet annotations = this.annotations;
        if (annotations == null) {
            return null;
        }
        // The cast is unchecked and relies on the map holding each annotation under its own class
        // as key.
        return (annotations.annotations == null) ? null : (A) annotations.annotations.get(acls);
    }

    @Override
    public final boolean hasOneOf(Class<? extends Annotation>[] acls)
    {
        AnnotationSet annotations = this.annotations;
        if (annotations == null) {
            return false;
        }
        return annotations.containsAny(acls);
    }

    /*
    /**********************************************************
    /* Convenience methods
    /**********************************************************
     */

    public abstract Class<?> getDeclaringClass();

    public final void setAccessible(boolean accessible)
    {
        // A subclass whose getMember returns null makes this call a no-op.
        Member m = getMember();
        if (m != null) {
            ReflectionUtils.makeAccessible(m, accessible);
        }
    }

    public abstract Member getMember();

    public String getFullName() {
        // For example, a member named value declared on java.lang.String gives
        // java.lang.String#value.
        return getDeclaringClass().getName() + "#" + getName();
    }

    public abstract AnnotatedItem withAnnotations(AnnotationSet fallback);
}
