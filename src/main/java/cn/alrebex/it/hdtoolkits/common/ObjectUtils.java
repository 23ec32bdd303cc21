/*
 * Static helpers for null and emptiness checks plus null-tolerant equals, requireNonNull and
 * hashCode. isEmpty tests a chain of container types in turn, including Android sparse arrays and
 * simple maps, and guards the framework-only types with API level checks. isNotEmpty is just its
 * negation.
 */
package cn.alrebex.it.hdtoolkits.common;

import android.os.Build;
import android.support.v4.util.LongSparseArray;
import android.support.v4.util.SimpleArrayMap;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class ObjectUtils {

    /**
     * Throwing here also blocks instantiation through reflection.
     */
    private ObjectUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 判断这个Object对象是否为为空，集合判断集合是否size为0，字符串判断字符串是否为""，能判断所有不为null的对象
     *
     * @param obj 传入的对象
     * @return 如果是空为true，否则为false
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        // Any CharSequence is measured through its toString length.
        if (obj instanceof CharSequence && obj.toString().length() == 0) {
            return true;
        }
        // Reflection lets arrays of any component type, primitive or object, be measured.
        if (obj.getClass().isArray() && Array.getLength(obj) == 0) {
            return true;
        }
        if (obj instanceof Collection && ((Collection) obj).isEmpty()) {
            return true;
        }
        if (obj instanceof Map && ((Map) obj).isEmpty()) {
            return true;
        }
        if (obj instanceof SimpleArrayMap && ((SimpleArrayMap) obj).isEmpty()) {
            return true;
        }
        if (obj instanceof SparseArray && ((SparseArray) obj).size() == 0) {
            return true;
        }
        if (obj instanceof SparseBooleanArray && ((SparseBooleanArray) obj).size() == 0) {
            return true;
        }
        if (obj instanceof SparseIntArray && ((SparseIntArray) obj).size() == 0) {
            return true;
        }
        // SparseLongArray exists from API 18 (JELLY_BEAN_MR2), so the version test runs before the
        // type test.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && obj instanceof SparseLongArray
                && ((SparseLongArray) obj).size() == 0) {
            return true;
        }
        // Support-library LongSparseArray, distinct from the framework class checked below, which
        // needs API 16.
        if (obj instanceof LongSparseArray && ((LongSparseArray) obj).size() == 0) {
            return true;
        }
        // Any other non-null object, or any non-empty container, ends here as false.
        return Build.VERSION.SDK_INT >= 16
                && obj instanceof android.util.LongSparseArray
                && ((android.util.LongSparseArray) obj).size() == 0;
    }

    /**
     * 判断这个Object对象是否不为空，集合判断集合是否size大于0，字符串判断字符串是否不为""，能判断所有不为null的对象
     *
     * @param obj 传入的对象
     * @return 要是不为空才为true，否则为false
     */
    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    /**
     * 判断对象是否相等
     *
     * @param o1 对象1
     * @param o2 对象2
     * @return <ul>
     *     <li>{@code true}: 相等<br></li>
     *     <li>{@code false}: 不相等</li>
     *     </ul>
     */
    public static boolean equals(Object o1, Object o2) {
        // Two nulls are equal; a null first argument with a non-null second is not.
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }

    /**
     * 检查对象是否空
     *
     * @param obj 对象
     * @param <T> 对象类型
     * @return 对象
     */
    public static <T> T requireNonNull(final T obj, String message) {
        if (obj == null) throw new NullPointerException(message);
        return obj;
    }

    /**
     * 计算对象哈希值
     *
     * @param o1 对象
     * @return 对象哈希值
     */
    public static int hashCode(Object o1) {
        // null hashes to 0.
        return o1 != null ? o1.hashCode() : 0;
    }
}
