package device.probe;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.common.decrypt_string;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

public class LibraryLoader {

    protected final LoaderUtils.LibraryNameResolver resolver;
    protected final LoaderUtils.LibraryExtractor extractor;

    protected final Set<String> loadedLibraries = new HashSet<>();

    /**
     * @param resolver  the library name mapper to be used when searching for library files.
     * @param extractor the library extractor to be used when the library has to be extracted.
     */
    protected LibraryLoader(LoaderUtils.LibraryNameResolver resolver, final LoaderUtils.LibraryExtractor extractor) {
        this.resolver = resolver;
        this.extractor = extractor;
    }

    protected File getLibraryDir(Context context) {
        return context.getDir(decrypt_string.decrypt(new int[]{}), 0);
    }

    /**
     * Get the library file for the given context and library long name.
     *
     * @param context the context to be used for lib dir lookup.
     * @return the library file.
     */
    protected File getLibraryFile(Context context, String library, String version) {
        String mappedLibraryName = ((LibraryNameMapper) resolver).mapName(library);

        if (LoaderUtils.isEmpty(version)) {
            return new File(getLibraryDir(context), mappedLibraryName);
        } else {
            return new File(getLibraryDir(context), mappedLibraryName + decrypt_string.decrypt(new int[]{}) + version);
        }
    }

    private void loadLibrary(Context context, final String library, final String version) {

        if (loadedLibraries.contains(library)) {
            String.format(Locale.US, decrypt_string.decrypt(new int[]{}), library);
            return;
        }
        // Try the regular loader first; fall back to an extracted copy of the library.
        try {
            LibraryNameMapper mapper = (LibraryNameMapper) resolver;
            Objects.requireNonNull(mapper);

            System.loadLibrary(library);
            loadedLibraries.add(library);
            String.format(Locale.US, decrypt_string.decrypt(new int[]{}), library, version);
            return;
        } catch (UnsatisfiedLinkError ule) {
            String.format(Locale.US, decrypt_string.decrypt(new int[]{}), Log.getStackTraceString(ule));
            String.format(Locale.US, decrypt_string.decrypt(new int[]{}), library, version);
        }

        File libraryFile = getLibraryFile(context, library, version);
        if (!libraryFile.exists()) {
            File linkFile = getLibraryDir(context);
            File libraryFile1 = getLibraryFile(context, library, version);
            String mappedLibraryName = ((LibraryNameMapper) resolver).mapName(library);
            File[] inStorageLinkLibs = linkFile.listFiles(new LibraryFileFilter(this, mappedLibraryName));
            if (inStorageLinkLibs != null) {
                for (File ins : inStorageLinkLibs) {
                    if (!ins.getAbsolutePath().equals(libraryFile1.getAbsolutePath())) {
                        ins.delete();
                    }
                }
            }
            LoaderUtils.LibraryExtractor libraryExtractor = extractor;
            LibraryNameMapper mapper = (LibraryNameMapper) resolver;
            Objects.requireNonNull(mapper);
            String[] supportedABIs;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.SUPPORTED_ABIS.length > 0) {
                supportedABIs = Build.SUPPORTED_ABIS;
            } else if (!LoaderUtils.isEmpty(Build.CPU_ABI2)) {
                supportedABIs = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
            } else {
                supportedABIs = new String[]{Build.CPU_ABI};
            }

            String mappedLibraryName1 = ((LibraryNameMapper) resolver).mapName(library);
            ((DefaultLibraryExtractor) libraryExtractor).extract(context, supportedABIs, mappedLibraryName1, libraryFile, this);
        }
        String absolutePath = libraryFile.getAbsolutePath();
        Objects.requireNonNull((LibraryNameMapper) resolver);
        System.load(absolutePath);
        loadedLibraries.add(library);
        String.format(Locale.US, decrypt_string.decrypt(new int[]{}), library, version);
    }

    /**
     * Load a shared library.
     * If the current system can load it simply by calling System.loadLibrary, then that is used.
     * Otherwise, the library is extracted if necessary, and then loaded with <code>System.load()</code> using
     * the absolute path to the library file.
     * <p>
     *
     * @param context  the context with which to operate.
     * @param library  the library name.
     * @param minVersion optional version appended to the name of the extracted library file. Can be null or empty.
     * @param callback an optional callback to be notified when the load of the library completes via a different thread.
     */
    public void load(final Context context, final String library, final String minVersion, final LoaderUtils.LoadCallback
            callback) {

        if (context == null) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{}));
        }
        if (LoaderUtils.isEmpty(library)) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{}));
        }

        String.format(Locale.US, decrypt_string.decrypt(new int[]{}), library);
        if (callback == null) {
            loadLibrary(context, library, minVersion);
        } else {
            new com.bytedance.sdk.component.dr.it.z(new Runnable() {
                @Override
                public void run() {
                    try {
                        loadLibrary(context, library, minVersion);
                        callback.onLoaded();
                    } catch (UnsatisfiedLinkError | LoadException error) {
                        callback.onError(error);
                    }
                }
            }, decrypt_string.decrypt(new int[]{})).start();
        }
    }
}
