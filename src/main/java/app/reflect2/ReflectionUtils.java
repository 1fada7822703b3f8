/*
 * Looks up methods through ObjectEquality first and falls back to standard reflection when it
 * returns null, so the fallback's NoSuchMethodException reaches callers.
 */
package app.reflect2;

import java.lang.reflect.Method;

import core.util.ObjectEquality;

public class ReflectionUtils {

    private static String simpleName() {
       return ReflectionUtils.class.getSimpleName();
    }

    public static Method getDeclaredMethod(Class<?> clazz,
            String methodName, Class<?>... parameterTypes)
            throws NoSuchMethodException, SecurityException {
        // A declared lookup covers methods of this class only, of any access; getMethod below
        // covers public ones, including inherited ones.
        Method method = ObjectEquality.findDeclaredMethod(clazz, methodName, parameterTypes);
        if(method == null){
            method = clazz.getDeclaredMethod(methodName,parameterTypes);
        }
        return method;
    }

    public static Method getMethod(Class<?> clazz,
            String methodName, Class<?>... parameterTypes)
            throws NoSuchMethodException, SecurityException {
        Method method = ObjectEquality.getMethod(clazz, methodName, parameterTypes);
        if(method == null){
            method = clazz.getMethod(methodName,parameterTypes);
        }
        return method;
    }

}
