package com.example.littleGame.utils;

import wendu.dsbridge.CompletionHandler;

/**
 * execute(dir) completes with the bytes the folder holds.
 */
public class GetFileSizes extends FileTask<Long> {
    public GetFileSizes(CompletionHandler<Long> handler) {
        super(handler);
    }

    @Override
    protected Long doInBackground(String... args) {
        // This runs on the worker thread, because walking a large folder can take long.
        return FileInner.getFileDirSize(args[0]);
    }
}
