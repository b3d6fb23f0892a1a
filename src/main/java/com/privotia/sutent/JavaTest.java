/*
 * Standalone entry point that calls ArrayList.add at index 2 on a new list created with capacity
 * 10.
 */
package com.privotia.sutent;

import java.util.ArrayList;
import java.util.List;

public class JavaTest {
    public static void main(String[] args) {
        List<String> list = new ArrayList<>(10);
        list.add(2, "qq");
        System.out.println("list = " + list.size());
    }
}
