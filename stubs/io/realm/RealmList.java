// In-memory stand-in for the Realm SDK (the real one ships Android-only native code).
package io.realm;

import java.util.ArrayList;

/** A list field of a model. Storing the owner with copyToRealm also stores its elements. */
public class RealmList<E> extends ArrayList<E> {
    private static final long serialVersionUID = 1L;

    public RealmList() {
    }
}
