/*
 * Holds a single view identifier as a fixed integer constant.
 */
package app.resources2;

public final class ViewIds {
    public static final int viewId = 2131363068;
}
