/*
 * Lets Retrofit service methods return ProgressCall. For that return type the factory builds an
 * adapter that asks Retrofit for the raw ResponseBody and wraps each call in a ProgressCallImpl
 * bound to a callback executor. Other return types are declined so Retrofit can try its other
 * factories. One shared instance is reachable through getInstance.
 */
package app.adapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.SkipCallbackExecutor;

import app.download.DownloadUtils;
import app.thread.AppExecutors;

/** Get {@link ProgressCall}. */
public final class ProgressCallAdapterFactory extends CallAdapter.Factory {
    public static final String TAG = ProgressCall.class.getSimpleName();

    public ProgressCallAdapterFactory() {
    }

    public static CallAdapter.Factory getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Exposes the protected static helper of CallAdapter.Factory to other code.
     */
    public static Class<?> getRawType(Type type) {
        return CallAdapter.Factory.getRawType(type);
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != ProgressCall.class) {
            return null;
        }

        // A bare ProgressCall without a type argument is rejected when Retrofit asks for an
        // adapter for the service method.
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException(String.format("%s return type must be parameterized"
                    + " as %s<Foo> or %s<? extends Foo>", TAG, TAG, TAG));
        }

        // Under @SkipCallbackExecutor, or when Retrofit has no executor, callbacks go to
        // the main-thread executor in adapt below.
        final Executor callbackExecutor = !DownloadUtils.hasAnnotation(annotations, SkipCallbackExecutor.class)
                ? retrofit.callbackExecutor() : null;

        return new CallAdapter<ResponseBody, ProgressCall<?>>() {
            @Override
            public Type responseType() {
                // Asking for the raw body skips Retrofit's converters, so turning bytes into T is
                // left to DownloadCallback.convert.
                return ResponseBody.class;
            }

            @Override
            public ProgressCall<ResponseBody> adapt(Call<ResponseBody> call) {
                // Fall back to the default executor when Retrofit has none or it is skipped
                return new ProgressCallImpl<>(callbackExecutor != null ?
                        callbackExecutor : AppExecutors.getMainExecutor(), call);
            }
        };
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class.
     */
    public static final class Holder {
        public static final CallAdapter.Factory INSTANCE = new ProgressCallAdapterFactory();
    }
}
