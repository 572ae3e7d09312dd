/*
 * Callbacks a module receives for setup, initialisation, app open and logout, each with a Context.
 */
package modules;

import android.content.Context;

import pb.i_2;
import pb.t_2;

public interface AppPlugin {
    void setup(Context context, i_2 state, t_2 instance);
    void initialiseModule(Context context);
    void onAppOpen(Context context, t_2 instance);
    void onLogout(Context context, t_2 instance);
}
