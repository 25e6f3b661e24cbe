/*
 * Service locator: registerManager records an implementation class name per interface, and
 * getManager builds the instance lazily by reflection and caches it per interface. All access
 * synchronizes on the class.
 */
package com.weltaria.common.managers;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one manager per interface: the class registered for it when that class loads, else
 * the default beside the interface (its name plus "Imp", then plus "Test").
 */
public class DBTClient {
    private static final Map<Class<?>, String> registered = new HashMap<>();
    private static final Map<Class<?>, Object> managers = new HashMap<>();

    public static synchronized void registerManager(Class<?> type, String className) {
        // put returns the previous name; when it differs, the cached instance is dropped so the
        // next getManager builds the new class.
        if (!className.equals(registered.put(type, className))) {
            managers.remove(type);
        }
    }

    public static synchronized <T> T getManager(Class<T> type) {
        Object manager = managers.get(type);
        if (manager == null) {
            String[] names = {registered.get(type), type.getName() + "Imp", type.getName() + "Test"};
            for (String name : names) {
                manager = create(type, name);
                if (manager != null) {
                    break;
                }
            }
            // A null result is cached too, but the null check above then retries the lookup on the
            // next call.
            managers.put(type, manager);
        }
        return type.cast(manager);
    }

    private static Object create(Class<?> type, String className) {
        if (className == null) {
            return null;
        }
        try {
            Class<?> clazz = Class.forName(className);
            // A class not implementing the type yields null, so the search moves on to the next
            // name.
            return type.isAssignableFrom(clazz) ? clazz.getDeclaredConstructor().newInstance() : null;
        } catch (ReflectiveOperationException | LinkageError e) {
            // A missing class, a missing no-argument constructor or a failing constructor counts
            // as not found.
            return null;
        }
    }
}
