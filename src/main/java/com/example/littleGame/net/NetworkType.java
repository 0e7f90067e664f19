package com.example.littleGame.net;

/**
 * The kind of network that came up.
 */
public enum NetworkType {
    /**
     * Only these two kinds are told apart; no value means none.
     */
    WIFI,
    MOBILE
}
