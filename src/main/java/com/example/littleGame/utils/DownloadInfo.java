/*
 * Carries one queued download's source url, target path, autoName flag and the handler to
 * complete. All four are final, are set only by the constructor, and the getters hand them back
 * unchanged.
 */
package com.example.littleGame.utils;

import wendu.dsbridge.CompletionHandler;

/**
 * A download waiting in Downloader's queue.
 */
public class DownloadInfo {
    private final String path;
    private final String url;
    private final CompletionHandler<? super String> handler;
    /**
     * Boxed, so the constructor accepts a null flag as given.
     */
    private final Boolean autoName;

    public DownloadInfo(String path, String url, CompletionHandler<? super String> handler, Boolean autoName) {
        this.path = path;
        this.url = url;
        this.handler = handler;
        this.autoName = autoName;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public CompletionHandler<? super String> getHandler() {
        return handler;
    }

    public Boolean getAutoName() {
        return autoName;
    }
}
