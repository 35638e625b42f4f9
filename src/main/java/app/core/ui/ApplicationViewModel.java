/*
 * ViewModel that exposes the Application as a Context. The Application outlives any Activity, so
 * holding it keeps no Activity alive.
 */
package app.core.ui;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class ApplicationViewModel extends AndroidViewModel {
    public ApplicationViewModel(@NonNull Application application) {
        super(application);
    }

    public Context getAppContext() {
        return getApplication();
    }
}
