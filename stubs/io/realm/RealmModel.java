// In-memory stand-in for the Realm SDK (the real one ships Android-only native code).
package io.realm;

/** Marker for classes that can be stored in a {@link Realm}. */
public interface RealmModel {
}
