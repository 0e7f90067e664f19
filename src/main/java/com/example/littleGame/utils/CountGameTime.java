/*
 * Sums play seconds per game id in an in-memory map that is never written out. getInstance and
 * AddGameTime are both synchronized, so adds from different threads are not lost.
 */
package com.example.littleGame.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Play time per game, in seconds, for this process.
 */
public class CountGameTime {
    private static CountGameTime instance;
    private final Map<String, Long> gameTimes = new HashMap<>();

    public static synchronized CountGameTime getInstance() {
        if (instance == null) {
            instance = new CountGameTime();
        }
        return instance;
    }

    public synchronized void AddGameTime(String gameId, long seconds) {
        Long time = gameTimes.get(gameId);
        // A game's first add counts from 0: adding 30 and then 45 leaves 75.
        gameTimes.put(gameId, (time == null ? 0 : time) + seconds);
    }
}
