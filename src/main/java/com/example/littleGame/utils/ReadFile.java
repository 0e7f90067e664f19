/*
 * Reads the path passed as the first task argument, decoded as UTF-8, off the main thread; any
 * further arguments are ignored.
 */
package com.example.littleGame.utils;

import wendu.dsbridge.CompletionHandler;

/**
 * execute(path) completes with the file's UTF-8 text.
 */
public class ReadFile extends FileTask<String> {
    public ReadFile(CompletionHandler<String> handler) {
        super(handler);
    }

    @Override
    protected String doInBackground(String... args) {
        return FileInner.ReadFile(args[0], "utf-8");
    }
}
