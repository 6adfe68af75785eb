package au.com.melmeren.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A model property reached through its public getter and setter, plus the annotations that mark
 * model properties and the fields of value types.
 *
 * @param <T> the owning type
 * @param <V> the property value type
 */
public final class ApiAnnotations<T, V> {

    public enum PropertyScope {
        /** Every read/write property, as copied by ManagedObject.update. */
        MANAGEABLE,
        /** Only properties whose getter or setter carries {@link GeoJsonProperty}. */
        GEOJSON
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD, ElementType.FIELD})
    public @interface GeoJsonProperty {
        String scope() default "";
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Fields {
        Field[] fields();
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target({})
    public @interface Field {
        String name();

        Class<?> type();
    }

    private final String name;
    private final Method getter;
    private final Method setter;

    private ApiAnnotations(String name, Method getter, Method setter) {
        this.name = name;
        this.getter = getter;
        this.setter = setter;
    }

    /**
     * Finds the read/write properties of classType whose value type is assignable to valueType.
     * A non-null scopeName keeps only the properties annotated with that GeoJsonProperty scope.
     */
    public static <T> Set<ApiAnnotations<T, ?>> findProperties(Class<T> classType, PropertyScope scope,
                                                              Class<?> valueType, String scopeName) {
        Set<ApiAnnotations<T, ?>> result = new LinkedHashSet<>();
        for (Method getter : classType.getMethods()) {
            if (Modifier.isStatic(getter.getModifiers()) || getter.getParameterTypes().length != 0
                    || getter.getDeclaringClass() == Object.class) {
                continue;
            }
            String gname = getter.getName();
            String prop;
            if (gname.startsWith("get") && gname.length() > 3) {
                prop = gname.substring(3);
            } else if (gname.startsWith("is") && gname.length() > 2) {
                prop = gname.substring(2);
            } else {
                continue;
            }
            Class<?> type = getter.getReturnType();
            if (valueType != null && !valueType.isAssignableFrom(box(type))) {
                continue;
            }
            Method setter;
            try {
                setter = classType.getMethod("set" + prop, type);
            } catch (NoSuchMethodException e) {
                continue;
            }
            if (scope == PropertyScope.GEOJSON || scopeName != null) {
                GeoJsonProperty a = getter.getAnnotation(GeoJsonProperty.class);
                if (a == null) {
                    a = setter.getAnnotation(GeoJsonProperty.class);
                }
                if (a == null || (scopeName != null && !scopeName.equals(a.scope()))) {
                    continue;
                }
            }
            result.add(new ApiAnnotations<T, Object>(prop, getter, setter));
        }
        return result;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == boolean.class) return Boolean.class;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }

    public String getName() {
        return name;
    }

    @SuppressWarnings("unchecked")
    public V getValue(T owner) throws Exception {
        return (V) getter.invoke(owner);
    }

    public void setValue(T owner, V value) throws Exception {
        setter.invoke(owner, value);
    }
}
