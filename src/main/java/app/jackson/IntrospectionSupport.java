package app.jackson;

import com.fasterxml.jackson.databind.PropertyName;
import com.fasterxml.jackson.databind.introspect.Annotated;
import com.fasterxml.jackson.databind.introspect.AnnotatedParameter;
import com.fasterxml.jackson.databind.util.ClassUtil;

/**
 * Extension point similar to modules that contains potential support
 * for JavaBeans introspection.
 */
public abstract class IntrospectionSupport {
    /**
     * Null when JavaBeansIntrospection could not be created, e.g. without java.beans. Callers of
     * getInstance() must handle null.
     */
    private final static IntrospectionSupport instance;

    static {
        IntrospectionSupport impl = null;
        try {
            impl = ClassUtil.createInstance(JavaBeansIntrospection.class, false);
        } catch (Throwable t) {
            // java.beans is not available; support stays disabled
        }
        instance = impl;
    }

    public static IntrospectionSupport getInstance() {
        return instance;
    }

    /**
     * Null from these methods means no annotation was found. TRUE or FALSE is an explicit answer.
     */
    public abstract PropertyName findPropertyName(AnnotatedParameter param);

    public abstract Boolean isTransient(Annotated prop);

    public abstract Boolean hasCreatorAnnotation(Annotated ann);
}
