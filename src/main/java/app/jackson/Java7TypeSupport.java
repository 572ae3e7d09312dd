package app.jackson;

import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.util.ClassUtil;

import java.util.logging.Logger;

/**
 * Extension point similar to modules that contains potential support for
 * Java 7 `java.nio.file.Path`.
 */
public abstract class Java7TypeSupport {
    /**
     * Null when NioPathTypeSupport could not be created, so callers of getInstance() must handle
     * null.
     */
    private final static Java7TypeSupport instance;

    static {
        Java7TypeSupport impl = null;
        // Catches Throwable, not just Exception, so class-loading errors such as
        // NoClassDefFoundError on a runtime without java.nio.file only log a warning. Class
        // initialisation does not fail.
        try {
            // false: do not override access checks; the constructor is public.
            impl = ClassUtil.createInstance(NioPathTypeSupport.class, false);
        } catch (Throwable t) {
            Logger.getLogger(Java7TypeSupport.class.getName()).warning(
                    "Unable to load JDK7 types (java.nio.file.Path): " +
                            "no Java7 type support added");
        }
        instance = impl;
    }

    public static Java7TypeSupport getInstance() {
        return instance;
    }

    /**
     * Method called by deserializer factories.
     * Will either return a deserializer, or null if handled class or type is not supported.
     */
    public abstract JsonDeserializer<?> findDeserializer(Class<?> rawType);

    /**
     * Method called by serializer factories.
     * Will either return a serializer, or null if handled type is not supported.
     */
    public abstract JsonSerializer<?> findSerializer(Class<?> rawType);
}
