/*
 * Returns the elements of target that are absent from source, keeping target's order and
 * duplicates, with equals/hashCode lookups through a HashSet.
 */
package cn.alrebex.it.hdtoolkits.common;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ListUtils {
    public static List removeDuplicate(List source, List target){

        HashSet set = new HashSet(source);
        List diff = new ArrayList();

        for (Object obj : target){
            if(!set.contains(obj)){
                diff.add(obj);
            }
        }

        return diff;
    }

}
