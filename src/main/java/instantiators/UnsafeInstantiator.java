/*
 * Creates instances through Unsafe.allocateInstance, which calls no constructor, so fields start
 * at default values. The Unsafe object is read by reflection from theUnsafe once, then shared
 * through a static field.
 */
package instantiators;

import java.lang.reflect.Field;

import org.objenesis.ObjenesisException;

import sun.misc.Unsafe;

public class UnsafeInstantiator<T> implements org.objenesis.instantiator.ObjectInstantiator<T> {
    private static Unsafe unsafe;
    private final Class<T> targetType;

    public UnsafeInstantiator(Class<T> targetType) {
        // If reaching the field fails, ObjenesisException is thrown and unsafe stays null, so the
        // next construction tries again.
        if (unsafe == null) {
            Field unsafeField;
            try {
                unsafeField = Unsafe.class.getDeclaredField("theUnsafe");
            }
            catch (final NoSuchFieldException e) {
                throw new ObjenesisException(e);
            }
            unsafeField.setAccessible(true);

            try {
                unsafe = (Unsafe) unsafeField.get(null);
            }
            catch (final IllegalAccessException illegalAccessException) {
                throw new ObjenesisException(illegalAccessException);
            }
        }

        this.targetType = targetType;
    }

    @Override
    public T newInstance() {
        try {
            // cast checks the result against targetType before returning it.
            return targetType.cast(unsafe.allocateInstance(targetType));
        }
        catch (final InstantiationException ie) {
            throw new ObjenesisException(ie);
        }
    }
}
