package com.example.littleGame.utils;

import wendu.dsbridge.CompletionHandler;

/**
 * execute(path) deletes the file or folder and completes with whether that worked.
 */
public class DeleteFile extends FileTask<Boolean> {
    public DeleteFile(CompletionHandler<Boolean> handler) {
        super(handler);
    }

    @Override
    protected Boolean doInBackground(String... args) {
        // Only args[0] is read, so execute() needs exactly one path.
        return FileInner.DeleteFile(args[0]);
    }
}
