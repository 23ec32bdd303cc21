/*
 * Tests ListSortUtil sorting a list in place by a field name and an order string. It uses a small
 * Item bean whose only getter is getName.
 */
package cn.alrebex.it.hdtoolkits.common;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class ListSortUtilTest {

    public static class Item {
        private final String name;

        Item(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private static List<String> names(List<Item> items) {
        List<String> out = new ArrayList<>();
        for (Item item : items) out.add(item.getName());
        return out;
    }

    @Test
    public void sortsByTheNamedGetterBothWays() {
        List<Item> items = new ArrayList<>(Arrays.asList(new Item("b"), new Item("c"), new Item("a")));
        // Sorts in place; each check reads the same list after the call.
        new ListSortUtil<Item>().sort(items, "name", "asc");
        assertEquals(Arrays.asList("a", "b", "c"), names(items));
        new ListSortUtil<Item>().sort(items, "name", "desc");
        assertEquals(Arrays.asList("c", "b", "a"), names(items));
    }

    @Test(expected = RuntimeException.class)
    public void unknownFieldFails() {
        List<Item> items = new ArrayList<>(Arrays.asList(new Item("b"), new Item("a")));
        // Item has no getSize, so sorting by size must throw, whatever the order argument is.
        new ListSortUtil<Item>().sort(items, "size", null);
    }
}
