/*
 * Prints netplay debug lines to standard output behind a fixed tag. The varargs overloads first
 * append each extra value to the head, separated by commas.
 */
package com.zenverex.netplay.kryo;

public class Debug {
    public static void log(String msg) {
        System.out.println("[netplay]" + msg);
    }

    public static void log(String head, String... tail) {
        for (String s : tail)
            head += ", " + s;
        Debug.log(head);
    }

    public static void log(String head, int... tail) {
        for (int s : tail)
            head += ", " + s;
        Debug.log(head);
    }
}
