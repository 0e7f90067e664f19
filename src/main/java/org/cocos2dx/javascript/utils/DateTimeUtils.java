package org.cocos2dx.javascript.utils;

import com.example.littleGame.model.PersistenceData;

public class DateTimeUtils {
    /**
     * Calendar days from oldTime to newTime, both in ms: 23:50 one day to 00:10 the next is 1.
     */
    public static int DateDifference(long oldTime, long newTime) {
        // The arguments are swapped here, because getDayInterval takes newTime first.
        return PersistenceData.getDayInterval(newTime, oldTime);
    }
}
