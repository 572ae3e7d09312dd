// In-memory stand-in for the Realm SDK (the real one ships Android-only native code).
package io.realm;

/** Base class for stored models. The stand-in keeps plain Java objects, so it adds no state. */
public abstract class RealmObject implements RealmModel {
    public RealmObject() {
    }
}
