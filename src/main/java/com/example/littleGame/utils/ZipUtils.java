/*
 * Unpacks zip archives into a folder. UnZipFolder opens the file and hands its stream to
 * unZipByStream, which walks the entries in order, makes folders and copies each file's bytes
 * through one 8 KB buffer.
 */
package com.example.littleGame.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    /**
     * Unpacks the zip read from inputStream into outPath. An entry whose path leads out of
     * outPath is refused with an IOException.
     */
    public static void unZipByStream(InputStream inputStream, String outPath) throws IOException {
        File base = new File(outPath).getCanonicalFile();
        byte[] buffer = new byte[8192];
        try (ZipInputStream zip = new ZipInputStream(inputStream)) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                // Canonical paths resolve "..": with base /data/out, entry ../x becomes /data/x.
                // Path.startsWith compares whole name parts, so /data/out2 is not taken as inside
                // /data/out.
                File target = new File(base, entry.getName()).getCanonicalFile();
                if (!target.toPath().startsWith(base.toPath())) {
                    throw new IOException("zip entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // The parent is made here because an archive may list a file without its folder
                // entry.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int count;
                    // read returns -1 at the end of the current entry, so each loop copies one
                    // entry only.
                    while ((count = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, count);
                    }
                }
            }
        }
    }

    public static void UnZipFolder(String zipFile, String outPath) throws Exception {
        // Closing the ZipInputStream also closes this file stream.
        unZipByStream(new FileInputStream(zipFile), outPath);
    }
}
