/*
 * Supplies Jackson's serializer and deserializer for java.nio.file.Path to the factories that
 * query Java7TypeSupport.
 */
package app.jackson;

import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ext.NioPathDeserializer;
import com.fasterxml.jackson.databind.ext.NioPathSerializer;

import java.nio.file.Path;

public class NioPathTypeSupport extends Java7TypeSupport {
    private final Class<?> pathType;

    public NioPathTypeSupport() {
        pathType = Path.class;
    }

    @Override
    public JsonDeserializer<?> findDeserializer(Class<?> rawType) {
        // Deserialization requires the Path class exactly, while serialization below accepts any
        // class implementing Path. A concrete Path class therefore gets a serializer but no
        // deserializer.
        if (rawType == pathType) {
            return new NioPathDeserializer();
        }
        return null;
    }

    @Override
    public JsonSerializer<?> findSerializer(Class<?> rawType) {
        if (pathType.isAssignableFrom(rawType)) {
            return new NioPathSerializer();
        }
        return null;
    }
}
