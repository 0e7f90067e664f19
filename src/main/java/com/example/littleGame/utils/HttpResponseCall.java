package com.example.littleGame.utils;

/**
 * Answer of a game server request: the (decrypted) reply, or the error.
 */
public interface HttpResponseCall {
    /**
     * The type is Object, so each caller casts it to what its request returns.
     */
    void onResponse(Object result);

    void onError(Exception e);
}
