package com.ts.coresdk

object ListUtil {

    /**
     * Compares two lists for element-wise equality.
     *
     * @param list1 the first list to compare (nullable)
     * @param list2 the second list to compare (nullable)
     * @return `true` if both lists are null, or if both are non-null and contain
     * pairwise equal elements; `false` otherwise.
     */
    fun <T> compareLists(list1: List<T>?, list2: List<T>?): Boolean {
        // Two nulls count as equal, unlike a plain size or content check.
        if (list1 == null && list2 == null) return true
        if (list1 == null || list2 == null) return false
        // The size check is required because zip stops at the shorter list, so [1, 2] and [1, 2,
        // 3] would otherwise compare equal.
        if (list1.size != list2.size) return false
        // Order matters: [1, 2] and [2, 1] are unequal.
        return list1.zip(list2).all { (item1, item2) ->
            item1 == item2
        }
    }

    /**
     * Compares two maps for key-value pair equality.
     *
     * @param map1 the first map to compare (nullable)
     * @param map2 the second map to compare (nullable)
     * @return `true` if both maps are null, or if both are non-null and contain
     * equal key-value pairs; `false` otherwise.
     */
    fun <T, E> compareMaps(map1: Map<T, E>?, map2: Map<T, E>?): Boolean {
        // The null checks give the same answer as map1 == map2 would, since Kotlin's == is already
        // null-safe; equality ignores entry order.
        if (map1 == null && map2 == null) return true
        if (map1 == null || map2 == null) return false
        return map1 == map2
    }

    /**
     * Null-safe equality check for two objects.
     *
     * @param a the left-hand operand (nullable)
     * @param b the right-hand operand (nullable)
     * @return `true` if both operands are null, or if both are non-null and
     * equal
     */
    fun <T> compareObjects(a: T?, b: T?): Boolean {
        // Gives the same result as a == b in Kotlin; kept for symmetry with the list and map
        // helpers.
        if (a == null && b == null) return true
        if (a == null || b == null) return false
        return a == b
    }
}
