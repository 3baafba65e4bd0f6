package device.probe;

import java.io.File;
import java.io.FilenameFilter;

/** Matches the extracted copies of one library in the loader's folder, whatever their version. */
final class LibraryFileFilter implements FilenameFilter {
    private final String mappedLibraryName;

    LibraryFileFilter(LibraryLoader loader, String mappedLibraryName) {
        this.mappedLibraryName = mappedLibraryName;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith(mappedLibraryName);
    }
}
