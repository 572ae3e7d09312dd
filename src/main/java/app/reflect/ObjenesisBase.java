/*
 * Base for factories of type T. It lazily sets up reflective access to ObjectInputStream's private
 * newObject(Class, Class) method and a stub stream to call it on. Both are static, so they are
 * shared by every subclass instance. Each constructor triggers the setup, and any failure is
 * rethrown as ObjenesisException.
 */
package app.reflect;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.Method;

import org.objenesis.ObjenesisException;

import app.factory.Factory;

public abstract class ObjenesisBase<T> implements Factory<T> {
    /**
     * null means setup has not run yet.
     */
    static Method newObjectMethod;
    static ObjectInputStream stubStream;
    protected final Class<T> type;

    public ObjenesisBase(Class<T> clazz) {
        this.type = clazz;
        ObjenesisBase.ensureInitialized();
    }

    private static void ensureInitialized() {
        if (newObjectMethod == null) {
            try {
                newObjectMethod = ObjectInputStream.class.getDeclaredMethod("newObject", Class.class, Class.class);
                // The method is not public, so access must be forced before it can be invoked.
                newObjectMethod.setAccessible(true);
                stubStream = new StubObjectInputStream();
                return;
            }
            catch (RuntimeException runtimeException) {
                throw new ObjenesisException(runtimeException);
            }
            catch (NoSuchMethodException noSuchMethodException) {
                throw new ObjenesisException(noSuchMethodException);
            }
            catch (IOException iOException) {
                throw new ObjenesisException(iOException);
            }
        }
    }

    /**
     * ObjectInputStream's no-argument constructor is protected, so this subclass is needed to get
     * an instance with no underlying stream.
     */
    private static class StubObjectInputStream
    extends ObjectInputStream {
        public StubObjectInputStream() throws IOException {
        }
    }

}
