/*
 * Creates objects of a class without running any of its own constructors. The serialization
 * constructor, built from Object's no-argument constructor, runs only Object's, so all fields keep
 * their default values.
 */
package instantiators;

import java.lang.reflect.Constructor;

import org.objenesis.ObjenesisException;

public class ConstructorInstantiator<T> implements org.objenesis.instantiator.ObjectInstantiator<T> {

    private final Constructor<T> compatibleConstructor;

    public ConstructorInstantiator(Class<T> type) {
        Constructor<Object> objectConstructor = findObjectConstructor();
        compatibleConstructor = org.objenesis.instantiator.sun.SunReflectionFactoryHelper.newConstructorForSerialization(type, objectConstructor);
        compatibleConstructor.setAccessible(true);
    }

    private static Constructor<Object> findObjectConstructor() {
        try {
            return Object.class.getConstructor();
        }
        catch (final NoSuchMethodException e) {
            throw new ObjenesisException(e);
        }
    }

    @Override
    public T newInstance() {
        try {
            T obj = compatibleConstructor.newInstance();
            return obj;
        }
        catch (final Exception e) {
            // Any failure, checked or unchecked, is rethrown wrapped in ObjenesisException.
            throw new ObjenesisException(e);
        }
    }
}
