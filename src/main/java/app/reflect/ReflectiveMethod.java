/*
 * Looks up a public method by name and parameter types on an object's runtime class and calls it
 * reflectively, optionally requiring its return type to be assignable to returnType. findMethod
 * does the lookup for every entry point. invokeOrNull returns null when the method is absent or
 * inaccessible, while invokeStrict throws AssertionError instead. The Unchecked variants unwrap
 * the target's exception, rethrowing a RuntimeException as is and wrapping anything else, an Error
 * included, in AssertionError.
 */
package app.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class ReflectiveMethod<T> {
    /**
     * Null skips the return type check; otherwise CharSequence, for example, accepts a method
     * returning String but rejects one returning Object.
     */
    public final Class<?> returnType;
    public final String methodName;
    public final Class<?>[] parameterTypes;

    public ReflectiveMethod(Class<?> returnType, String name, Class<?>... parameterTypes) {
        this.returnType = returnType;
        this.methodName = name;
        this.parameterTypes = parameterTypes;
    }

    public Object invokeOrNullUnchecked(T obj, Object... params) {
        try {
            return invokeOrNull(obj, params);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getTargetException();
            if (cause instanceof RuntimeException) {
                 throw (RuntimeException) cause;
            }
            AssertionError error = new AssertionError("Unexpected exception");
            error.initCause(cause);
            throw error;
        }
    }

    public Object invokeStrictUnchecked(T object, Object... args) {
        try {
            return invokeStrict(object, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getTargetException();
            if (cause instanceof RuntimeException) {
                 throw (RuntimeException) cause;
            }
            AssertionError error = new AssertionError("Unexpected exception");
            error.initCause(cause);
            throw error;
        }
    }

    public Object invokeOrNull(T obj, Object... params) throws InvocationTargetException {
        Method m = findMethod(obj.getClass());
        if (m == null) {
            // Null is also what a void method or a null return gives, so callers cannot tell those
            // cases apart from a missing method.
            return null;
        }
        try {
            return m.invoke(obj, params);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    public Object invokeStrict(T object, Object... args) throws InvocationTargetException {
        Method m = findMethod(object.getClass());
        if (m == null) {
            throw new AssertionError("Method " + methodName + " not supported for object " + object);
        }
        try {
            return m.invoke(object, args);
        } catch (IllegalAccessException e) {
            AssertionError error = new AssertionError("Unexpectedly could not call: " + m);
            error.initCause(e);
            throw error;
        }
    }

    /**
     * The lookup is repeated on each call; no Method is cached.
     */
    public final Method findMethod(Class<?> clazz) {
        Method method = null;
        if (methodName != null) {
            method = findPublicMethod(clazz, methodName, parameterTypes);
            if (method != null && returnType != null && !returnType.isAssignableFrom(method.getReturnType())) {
                 method = null;
            }
        }
        return method;
    }

    public static Method findPublicMethod(Class<?> clazz, String methodName, Class<?>[] parameterTypes) {
        Method method;
        try {
            // getMethod also finds inherited public methods, and a name or parameter list that
            // does not match exactly raises NoSuchMethodException, mapped to null.
            method = clazz.getMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            return null;
        }
        if ((method.getModifiers() & Modifier.PUBLIC) != 0) {
            return method;
        }
        return null;
    }

    public boolean isSupported(T obj) {
        return findMethod(obj.getClass()) != null;
    }
}
