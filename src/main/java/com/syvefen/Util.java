/*
 * Reflection lookups that return null instead of throwing.
 */
package com.syvefen;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class Util {

    // looks up a public method, returns null on failure
    static Method getMethod(Class<?> cls, String name, Class<?>[] types){
        Method retMethod = null;
        Method m;
      
        try {
            // Class.getMethod also finds inherited public methods.
            m = cls.getMethod(name, types);
            if (m != null) {
                retMethod = m;
            }
        } catch (Exception ge1) {}
      

        return retMethod;
    }

    /**
     * Finds a constructor of any access level declared on the class itself, makes it accessible,
     * and returns null if none matches or the lookup fails.
     */
    static Constructor<?> getConstructor(Class<?> cls, Class<?>[] classes) {
        Constructor<?> retCon = null;
        Constructor<?> co;
        try {
            co = cls.getDeclaredConstructor(classes);
            if (co != null) {
                if (!co.isAccessible()) {
                    co.setAccessible(true);
                }
                retCon = co;
            }
        } catch (Exception ge1) {}

        return retCon;
    }
}
