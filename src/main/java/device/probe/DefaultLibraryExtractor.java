package device.probe;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Copies a native library out of the app's package, trying the device's ABIs in order. */
final class DefaultLibraryExtractor implements LoaderUtils.LibraryExtractor {

    void extract(Context context, String[] abis, String mappedLibraryName, File destination, LibraryLoader loader) {
        String apk = context.getApplicationInfo().sourceDir;
        try (ZipFile zip = new ZipFile(apk)) {
            for (String abi : abis) {
                ZipEntry entry = zip.getEntry("lib/" + abi + "/" + mappedLibraryName);
                if (entry == null) {
                    continue;
                }
                try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(destination)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
                destination.setReadable(true, false);
                destination.setExecutable(true, false);
                return;
            }
        } catch (IOException e) {
            throw new LoadException(e.toString());
        }
        throw new LoadException(mappedLibraryName);
    }
}
