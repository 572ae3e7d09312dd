/*
 * Answers Jackson's introspection questions from java.beans annotations. It names constructor
 * parameters from @ConstructorProperties, reads @Transient, and treats @ConstructorProperties as a
 * creator marker. Each method returns null when the annotation is absent, leaving the decision to
 * other sources.
 */
package app.jackson;

import com.fasterxml.jackson.databind.PropertyName;
import com.fasterxml.jackson.databind.introspect.Annotated;
import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.fasterxml.jackson.databind.introspect.AnnotatedParameter;

import java.beans.ConstructorProperties;
import java.beans.Transient;

public class JavaBeansIntrospection extends IntrospectionSupport
{
    private final Class<?> constructorPropertiesType;

    public JavaBeansIntrospection() {
        constructorPropertiesType = java.beans.ConstructorProperties.class;
    }

    @Override
	public PropertyName findPropertyName(AnnotatedParameter param) {
        AnnotatedMember m = param.getOwner();
        if (m != null) {
            ConstructorProperties props = m.getAnnotation(ConstructorProperties.class);
            if (props != null) {
                String[] names = props.value();
                // Names are matched by parameter index: with {"x", "y"}, index 1 yields "y", and
                // index 2 or higher yields null rather than an exception.
                int ix = param.getIndex();
                if (ix < names.length) {
                    return PropertyName.construct(names[ix]);
                }
            }
        }
        return null;
    }

    @Override
	public Boolean isTransient(Annotated prop) {
        Transient t = prop.getAnnotation(Transient.class);
        if (t != null) {
            return t.value();
        }
        return null;
    }

    @Override
    public Boolean hasCreatorAnnotation(Annotated ann) {
        ConstructorProperties props = ann.getAnnotation(ConstructorProperties.class);
        if (props != null) {
            // Only TRUE or null is returned, never FALSE.
            return Boolean.TRUE;
        }
        return null;
    }
}
