// Stand-in for RoxieMobile's androidcommons (no registry here serves it), written from its callers.
package com.roxiemobile.androidcommons.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class CollectionUtils {
    private CollectionUtils() {}

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /** An unmodifiable view of the list; an empty list for null. */
    public static <T> List<T> safeUnmodifiableList(List<T> list) {
        return (list == null) ? Collections.<T>emptyList() : Collections.unmodifiableList(list);
    }

    /** A new modifiable list of the array's items; an empty list for null. */
    public static <T> ArrayList<T> toArrayList(T[] array) {
        return (array == null) ? new ArrayList<T>() : new ArrayList<>(Arrays.asList(array));
    }

    /** A new modifiable list of the collection's items; an empty list for null. */
    public static <T> ArrayList<T> toArrayList(Collection<? extends T> collection) {
        return (collection == null) ? new ArrayList<T>() : new ArrayList<T>(collection);
    }
}
