/*
 * Wraps one Bundle created in the constructor and fills it through chained put calls, each
 * returning the same builder. getBundle returns that same Bundle object, so puts made afterwards
 * still change it.
 */
package app.intent;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class BundleBuilder {
    public Bundle bundle;

    public BundleBuilder() {
        bundle = new Bundle();
    }

    public static BundleBuilder create() {
        return new BundleBuilder();
    }

    public Bundle getBundle() {
        return bundle;
    }

    public BundleBuilder putString(@Nullable String key, @Nullable String value) {
        // A repeated key overwrites the earlier value, because a Bundle keeps one value per key.
        bundle.putString(key, value);
        return this;
    }

    public BundleBuilder putBoolean(@Nullable String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public BundleBuilder putInt(@Nullable String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public BundleBuilder putParcelable(String key, Parcelable parcelable) {
        bundle.putParcelable(key, parcelable);
        return this;
    }
}
