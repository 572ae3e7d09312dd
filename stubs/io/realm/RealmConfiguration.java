// In-memory stand-in for the Realm SDK (the real one ships Android-only native code).
package io.realm;

/** Configuration values are kept for inspection only; the stand-in has one in-memory store. */
public class RealmConfiguration {
    private final String name;
    private final long schemaVersion;

    private RealmConfiguration(Builder builder) {
        this.name = builder.name;
        this.schemaVersion = builder.schemaVersion;
    }

    @Override
    public String toString() {
        return "RealmConfiguration{name=" + name + ", schemaVersion=" + schemaVersion + "}";
    }

    public static class Builder {
        private String name = "default.realm";
        private long schemaVersion = 0;

        /**
         * Realm's Builder throws IllegalStateException unless Realm.init(Context) ran first; this
         * stub needs no init.
         */
        public Builder() {
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.name = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
