package com.example.littleGame.utils;

import android.os.AsyncTask;

import wendu.dsbridge.CompletionHandler;

/**
 * A file job run off the main thread; its result completes the handler on the main thread.
 */
abstract class FileTask<T> extends AsyncTask<String, Void, T> {
    /**
     * "? super T" lets one handler typed for a wider type serve tasks with different results.
     */
    private final CompletionHandler<? super T> handler;

    FileTask(CompletionHandler<? super T> handler) {
        this.handler = handler;
    }

    @Override
    protected void onPostExecute(T result) {
        // AsyncTask runs this on the main thread, so handlers may touch views.
        handler.complete(result);
    }
}
