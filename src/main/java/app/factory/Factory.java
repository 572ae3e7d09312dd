package app.factory;

/**
 * Contract for objects that supply a value of type T on request.
 */
public interface Factory<T> {

    T newInstance();
}
