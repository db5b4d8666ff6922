// Stand-in for RoxieMobile's materialdesign library (no registry here serves it), written from its callers.
package com.roxiemobile.materialdesign.util;

public final class ClassUtils {
    private ClassUtils() {}

    /** The class that AndroidAnnotations generated for the class (its name and "_"), else the class. */
    @SuppressWarnings("unchecked")
    public static <T> Class<? extends T> nullSafeGeneratedClass(Class<T> clazz) {
        try {
            return (Class<? extends T>) Class.forName(clazz.getName() + "_", false, clazz.getClassLoader());
        }
        catch (ClassNotFoundException e) {
            return clazz;
        }
    }
}
