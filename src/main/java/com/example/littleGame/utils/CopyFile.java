package com.example.littleGame.utils;

import java.io.File;

import wendu.dsbridge.CompletionHandler;

/**
 * execute(src, dest) copies src to dest, creating dest's folder. Completes with dest on success
 * and with the error text on failure.
 */
public class CopyFile extends FileTask<String> {
    public CopyFile(CompletionHandler<String> handler) {
        super(handler);
    }

    @Override
    protected String doInBackground(String... args) {
        // dest must include a parent folder, because getParentFile() is null for a bare file name.
        new File(args[1]).getParentFile().mkdirs();
        // On success the task completes with dest, so the caller learns where the copy went.
        return FileInner.CopyFile(args[0], args[1]) ? args[1] : "copy failed: " + args[0];
    }
}
