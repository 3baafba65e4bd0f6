package device.probe;

import android.text.TextUtils;

/** The library loader's parts: how a name maps to a file, how a file is extracted, who hears of the load. */
public final class LoaderUtils {
    private LoaderUtils() {
    }

    public interface LibraryNameResolver {
        String mapName(String name);
    }

    public interface LibraryExtractor {
    }

    public interface LoadCallback {
        void onLoaded();

        void onError(Throwable error);
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }
}
