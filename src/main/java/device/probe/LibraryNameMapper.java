package device.probe;

import com.common.decrypt_string;

/**
 * Maps a library name with System.mapLibraryName unless it already has the expected form.
 */
final class LibraryNameMapper implements LoaderUtils.LibraryNameResolver {
    public String mapName(final String name) {
        if (name.startsWith(decrypt_string.decrypt(new int[]{}))
                && name.endsWith(decrypt_string.decrypt(new int[]{}))) {
            return name;
        }
        return System.mapLibraryName(name);
    }
}
