/*
 * Holds an Android id and a version code as strings, with setters and no getters.
 */
package app.model;

public class UserProfile {

    private String androidId;
    private String versionCode;

    public UserProfile() {
    }

    public void setAndroidId(String androidId) { this.androidId = androidId; }

    public void setVersionCode(String versionCode) { this.versionCode = versionCode; }
}
