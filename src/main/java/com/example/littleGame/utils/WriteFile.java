package com.example.littleGame.utils;

import wendu.dsbridge.CompletionHandler;

/**
 * execute(path, text, encoding) completes with whether the file was written.
 */
public class WriteFile extends FileTask<Boolean> {
    public WriteFile(CompletionHandler<Boolean> handler) {
        super(handler);
    }

    @Override
    protected Boolean doInBackground(String... args) {
        // Three arguments are needed, in this order: path, text and encoding name.
        return FileInner.WriteFile(args[0], args[1], args[2]);
    }
}
