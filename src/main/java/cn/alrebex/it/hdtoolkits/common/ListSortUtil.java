/*
 * Sorts a list in place by a named property read through reflection. Each comparison builds a
 * getter name from sortField, invokes it on both elements and compares the results' toString
 * values as text, with the operands swapped for descending order.
 */
package cn.alrebex.it.hdtoolkits.common;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * List集合排序,底层其实就是引用了工具类Collections的sort方法
 *
 * @param <T>
 */
public class ListSortUtil<T> {
    /**
     * 集合排序
     * @param list 集合
     * @param sortField 排序字段
     * @param sortMode 排序方式
     */
    public void sort(List<T> list, final String sortField, final String sortMode) {

        Collections.sort(list, new Comparator() {
            public int compare(Object a, Object b) {
                try{

                //接下来用Java的反射机制，通过反射来获取当前对象的某个方法
                String methodStr = sortField.substring(0, 1).toUpperCase()
                        + sortField.replaceFirst(
                        "\\w", "");
                // For example "name" becomes "Name" and then "getName".
                String getMethodName = "get" + methodStr;
                //获取方法
                Method getMethod = a.getClass().getMethod(getMethodName);
                // The getter is looked up on each element's own runtime class, so each element
                // needs a public no-argument method by that name.
                Method getMethod2 = b.getClass().getMethod(getMethodName);
                //通过反射来调用对象的方法
                boolean sort = sortMode != null && "desc".equals(sortMode);
                if(sort){//倒序
                    // Text comparison orders numbers by characters, so "10" sorts before "9".
                    return getMethod2.invoke(b).toString()
                            .compareTo(getMethod.invoke(a).toString());
                }else{
                    return getMethod.invoke(a).toString()
                            .compareTo(getMethod2.invoke(b).toString());
                }

                } catch (Exception e) {
                    // Any failure, such as a missing getter or a null property value, aborts the
                    // sort with an exception that carries no cause.
                    throw new RuntimeException();
                }

            }
        });
    }
}
