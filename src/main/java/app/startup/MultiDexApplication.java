package app.startup;

import android.app.Application;
import android.content.Context;

/**
 * Installs MultiDex in attachBaseContext, before onCreate runs. This lets classes from secondary
 * dex files load during application startup.
 */
public class MultiDexApplication
extends Application {
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        androidx.multidex.MultiDex.install(this);
    }
}
