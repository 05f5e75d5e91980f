/* Stands in for the Cocoa-Java host, which no machine here has: a plain console stand-in. */
package com.apple.cocoa.foundation;

import java.lang.reflect.InvocationTargetException;

/** Names a public method; invoke calls it on a target. */
public class NSSelector {

    private String name;

    private Class[] parameterTypes;

    public NSSelector(String name, Class[] parameterTypes) {
        this.name = name;
        this.parameterTypes = parameterTypes;
    }

    /**
     * Failures come back unchecked here; Cocoa's invoke throws checked exceptions.
     */
    public Object invoke(Object target, Object[] args) {
        try {
            return target.getClass().getMethod(name, parameterTypes).invoke(target, args);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
