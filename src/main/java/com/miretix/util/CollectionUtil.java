/*
 * Small helpers for arrays and lists: a nearest-integer index search, non-empty checks, and an
 * order-free comparison of two lists' contents.
 */
package com.miretix.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CollectionUtil {

    /** @return 若找到相似元素时，返回相似元素数组下标，否则返回 -1 */
    public static int similarElement(Object[] array, Object value) {
        // Each element and the value are parsed as ints through their string form, so 7 and "7"
        // both work, while a non-numeric or null entry gives -1. Returns the first index of an
        // exact match, otherwise of the nearest value, trying larger before smaller at each
        // distance: for {10, 20, 30}, 24 gives 1 (20 at distance 4) and 25 gives 2 (30 beats 20).
        // An empty array gives -1.
        try {
            int result;
            List<Integer> list = new ArrayList<>();
            for (Object obj : array) {
                list.add(Integer.valueOf(String.valueOf(obj)));
            }
            Integer val = Integer.valueOf(String.valueOf(value));
            result = list.indexOf(val);
            // 数组中没有此值
            for (int i = 1; result == -1 && !list.isEmpty(); i++) {
                // 从比该值大的数中找
                if (list.contains(val + i)) {
                    for (int j = 0; j < list.size(); j++) {
                        if (Objects.equals(list.get(j), val + i)) {
                            result = j;
                            break;
                        }
                    }
                    // 从比该值小的数中找
                } else if (list.contains(val - i)) {
                    for (int j = 0; j < list.size(); j++) {
                        if (Objects.equals(list.get(j), val - i)) {
                            result = j;
                            break;
                        }
                    }
                }
            }
            return result;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /** 数组不为空时返回 true */
    public static boolean isEmpty(int[] data) {
        return data != null && data.length != 0;
    }

    /** 列表不为空时返回 true */
    public static boolean isEmpty(List<?> v) {
        return v != null && v.size() != 0;
    }

    /** 两个列表元素是否相同 */
    public static boolean list(List<?> la, List<?> lb) {
        // Both lists must be non-null. The result ignores order and how often an element repeats:
        // [1, 1, 2] and [2, 1] compare equal.
        if (la.size() >= lb.size()) {
            for (Object value : la) {
                if (!lb.contains(value)) {
                    return false;
                }
            }
        } else {
            for (Object value : lb) {
                if (!la.contains(value)) {
                    return false;
                }
            }
        }
        return la.containsAll(lb) && lb.containsAll(la);
    }

}
