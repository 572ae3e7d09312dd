package app.state;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;

/**
 * Process-wide holder behind AppState: the application context and the values the screens share.
 */
public class AppStateHolder {

    private static final AppStateHolder instance = new AppStateHolder();

    private Context context;
    private boolean loggingEnabled;

    public static AppStateHolder getInstance() {
        return instance;
    }

    /**
     * Keeps the application context; logging follows the app's debuggable flag.
     */
    public void initialize(Application application) {
        context = application.getApplicationContext();
        loggingEnabled = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public Context getContext() {
        return context;
    }

    public boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public File getFileDir() {
        return context.getFilesDir();
    }
}
