package com.example.littleGame.utils;

import java.io.File;

import wendu.dsbridge.CompletionHandler;

/**
 * execute(src, dest) moves src to dest, creating dest's folder. Completes with dest on success
 * and with the error text on failure.
 */
public class RenameFile extends FileTask<String> {
    public RenameFile(CompletionHandler<String> handler) {
        super(handler);
    }

    @Override
    protected String doInBackground(String... args) {
        File dest = new File(args[1]);
        // dest must include a parent folder, because getParentFile() is null for a bare name.
        dest.getParentFile().mkdirs();
        // renameTo returns false rather than throwing. On false the task completes with the error
        // text, not with dest.
        return new File(args[0]).renameTo(dest) ? args[1] : "rename failed: " + args[0];
    }
}
