package unnamed;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Member;
import java.lang.reflect.Modifier;

public final class ReflectionUtils {

    /**
     * Opens reflective access to member when force is set or when the member or its class is not
     * public.
     */
    public static void makeAccessible(Member member, boolean force) {
        if (force || !Modifier.isPublic(member.getModifiers())
                || !Modifier.isPublic(member.getDeclaringClass().getModifiers())) {
            ((AccessibleObject) member).setAccessible(true);
        }
    }
}
