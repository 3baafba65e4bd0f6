/*
 * Keeps one LayoutNode template in a static field and moves it to and from a file in the directory
 * given by TemplateCache. load reads the whole file, turns the bytes into text with a charset name
 * decoded at runtime, parses that text as JSON into a LayoutNode and stores it. setTemplate stores
 * only non-null, valid nodes. save, hasEntry, matchesTemplate and clear pass the current template
 * to TemplateCache helpers, and clear then resets the field to null.
 */
package com.bytedance.sdk.component.adexpress.cache;

import com.bytedance.sdk.component.adexpress.template.LayoutNode;
import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class TemplateCache2 {

    /**
     * Shared by every method here; it is null until load or setTemplate succeeds, and null again
     * after clear.
     */
    private static LayoutNode template;

    /**
     * Any failure, such as a bad charset or malformed JSON, is caught and logged, and the template
     * held before the call stays in place.
     */
    public static void load() {
        final String tag =
                decrypt_string.decrypt(new int[]{20896, 246, 197, 210, 211, 201, 207, 206});
        InputStream fis = null;
        try {
            File templateDir = TemplateCache.getTemplateDir();
            final String fileName = decrypt_string.decrypt(new int[]{15715, 23, 6, 14, 19, 60, 19, 8, 4, 60, 10, 13, 5, 12, 77, 9, 16, 12, 13});
            File file = new File(templateDir, fileName);
            Long fileSize = file.length();
            // length() returns 0 for a file that does not exist, so a missing or empty file goes
            // to the else branch, which only logs.
            if (fileSize > 0 && file.exists() && file.isFile()) {
                // intValue narrows the long size so the buffer can hold the whole file in one
                // array.
                byte[] buffer = new byte[fileSize.intValue()];
                fis = new FileInputStream(file);
                fis.read(buffer);
                final String charset = decrypt_string.decrypt(new int[]{5054, 203, 202, 216, 147, 134});
                String templateJson = new String(buffer, charset);
                LayoutNode template = LayoutNode.fromJson(new JSONObject(templateJson));
                if (template != null) {
                    // Loaded templates are stored directly, without the validity check of setTemplate
                    TemplateCache2.template = template;
                    Logger2.debug(tag, decrypt_string.decrypt(new int[]{36387, 76, 79, 71, 3, 85, 70, 81, 80, 74, 76, 77, 3, 81, 70, 66, 71, 3, 80, 86, 64, 64, 70, 80, 80, 25, 3}) + TemplateCache2.template.getName());
                }
            } else {
                final String desc = decrypt_string.decrypt(new int[]{53531, 109, 126, 105, 104, 114, 116, 117, 59, 107, 112, 124, 59, 113, 104, 116, 117, 59, 125, 114, 119, 126, 59, 127, 116, 126, 104, 59, 117, 116, 111, 59, 126, 99, 114, 104, 111});
                Logger2.debug(tag, desc);
            }
        } catch (Throwable t) {
            final String errLog = decrypt_string.decrypt(new int[]{59993, 47, 60, 43, 42, 48, 54, 55, 121, 48, 55, 48, 45, 121, 60, 43, 43, 54, 43});
            Logger2.error(tag, errLog, t);
        } finally {
            // The stream is closed whether parsing succeeded or threw, and an error while closing
            // is ignored.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignore) {
                }
            }
        }

    }

    public synchronized static LayoutNode getTemplate() {
        return template;
    }

    public synchronized static void setTemplate(LayoutNode template) {
        if (template != null && template.isValid()) {
            TemplateCache2.template = template;
        }
    }

    public static void save() {
        File templateDir = TemplateCache.getTemplateDir();
        final String fileName = decrypt_string.decrypt(new int[]{11235, 151, 134, 142, 147, 188, 147, 136, 132, 188, 138, 141, 133, 140, 205, 137, 144, 140, 141});
        TemplateCache.saveTemplateInfo(templateDir, getTemplate(), fileName);
    }

    /**
     * The result comes straight from TemplateCache.isLocalVersionOutdated, given the current
     * template, which may be null.
     */
    public static boolean hasEntry(String version) {
        return TemplateCache.isLocalVersionOutdated(getTemplate(), version);
    }

    public static boolean matchesTemplate(LayoutNode template) {
        return TemplateCache.needsUpdate(getTemplate(), template);
    }

    public static void clear() {
        File templateDir = TemplateCache.getTemplateDir();
        final String directoryName = decrypt_string.decrypt(new int[]{51108, 208, 193, 201, 212, 251, 212, 207, 195, 251, 205, 202, 194, 203, 138, 206, 215, 203, 202});
        // Deletion runs before the field is reset, so the helper still receives the template being
        // removed.
        TemplateCache.deleteTemplateFiles(templateDir, getTemplate(), directoryName);
        template = null;
    }
}
