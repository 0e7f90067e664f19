package com.example.littleGame.utils;

import java.io.File;

import wendu.dsbridge.CompletionHandler;

/**
 * execute(zipPath, destDir) unpacks the zip into destDir, creating it. Completes with null on
 * success and with the error text on failure.
 */
public class Unzip extends FileTask<String> {
    public Unzip(CompletionHandler<? super String> handler) {
        super(handler);
    }

    @Override
    protected String doInBackground(String... args) {
        try {
            // Creating destDir first means even an empty zip leaves the folder behind.
            new File(args[1]).mkdirs();
            ZipUtils.UnZipFolder(args[0], args[1]);
            // null means success, so handlers must test for null, not look for text.
            return null;
        } catch (Exception e) {
            // The error text is the exception's class name plus its message.
            return String.valueOf(e);
        }
    }
}
