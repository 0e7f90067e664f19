/*
 * Holds the same five families of independent helpers as the other filler classes here, under
 * partly overlapping names: greeting printers, methods that always throw a wrapped exception,
 * clock comparisons, Date factories and empty loops. There are no fields, so every method acts
 * alone and the order of calls does not matter.
 */
package com.beltetor.padding.junk.dummy;

import java.util.Date;

public class FillerThree {
    /**
     * The checked Exception never leaves the method as such: the catch wraps it in a
     * RuntimeException, which is what callers see, with the original as its cause.
     */
    void throwWrappedAlpha() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * The three System.currentTimeMillis calls give three separate readings, and each branch tests
     * a different one against the first. Example: first 500, second 499 prints the time-travel
     * line; first 500, second 500, third 500 prints the standstill line.
     */
    void checkClockDelta() {
        long time = System.currentTimeMillis();
        if(System.currentTimeMillis() < time) {
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis() == time) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
    /**
     * Each call builds its own Date from the current time, so two calls in the same millisecond
     * give equal but distinct objects.
     */
    Date getCurrentDateHotel() {
        Date result;
        result = new Date();
        return result;
    }
    Date getCurrentDateIndia() {
        Date result;
        result = new Date();
        return result;
    }
    Date getCurrentDateJuliet() {
        Date result;
        result = new Date();
        return result;
    }
    Date getCurrentDateKilo() {
        Date result;
        result = new Date();
        return result;
    }
    void throwWrappedHotel() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }
    void throwWrappedCharlie() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Static, so it is called on the class without an instance; it prints "Hello" with a line
     * separator to System.out.
     */
    public static void sayHelloAlpha(String[] args) {
        System.out.println("Hello");
    }
    void checkClockBravo() {
        long time = System.currentTimeMillis();
        if(System.currentTimeMillis() < time) {
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis() == time) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
    Date getCurrentDateEcho() {
        Date result;
        result = new Date();
        return result;
    }
    Date getCurrentDateLima() {
        Date result;
        result = new Date();
        return result;
    }
    /**
     * The equality branch is reached only when the second reading is not earlier than the first; a
     * clock step back between reads selects the time-travel message instead.
     */
    void checkClockHotel() {
        long time = System.currentTimeMillis();
        if(System.currentTimeMillis() < time) {
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis() == time) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
    Date getCurrentDateMike() {
        Date result;
        result = new Date();
        return result;
    }
    void throwWrappedIndia() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Same construction as the other getCurrentDate methods: a new Date taken when this line runs.
     */
    Date getCurrentDateNovember() {
        Date result;
        result = new Date();
        return result;
    }
    void checkClockEcho() {
        long time = System.currentTimeMillis();
        if(System.currentTimeMillis() < time) {
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis() == time) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
    void checkClockIndia() {
        long time = System.currentTimeMillis();
        if(System.currentTimeMillis() < time) {
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis() == time) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
    public static void sayHelloBravo(String[] args) {
        System.out.println("Hello");
    }
    void checkClockFoxtrot() {
        long time = System.currentTimeMillis();
        if(System.currentTimeMillis() < time) {
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis() == time) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
    void throwWrappedDelta() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Like the other throwWrapped methods, the RuntimeException escapes every call, so any caller
     * that does not catch it stops there.
     */
    void throwWrappedFoxtrot() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }
    void throwWrappedGolf() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }
    void checkClockGolf() {
        long time = System.currentTimeMillis();
        if(System.currentTimeMillis() < time) {
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis() == time) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
    /**
     * Iterates ten times, i from 0 to 9, with an empty body and then returns without a value.
     */
    void spinWaitAlpha() {
        for(int i = 0;i < 10;i++) {
        }
    }
    void spinWaitBravo() {
        for(int i = 0;i < 10;i++) {
        }
    }
    void spinWaitCharlie() {
        for(int i = 0;i < 10;i++) {
        }
    }
    void spinWaitDelta() {
        for(int i = 0;i < 10;i++) {
        }
    }
    void spinWaitEcho() {
        for(int i = 0;i < 10;i++) {
        }
    }
    /**
     * The last of the empty loops; its bound of 10 is fixed, so each call does the same work.
     */
    void spinWaitFoxtrot() {
        for(int i = 0;i < 10;i++) {
        }
    }
}
