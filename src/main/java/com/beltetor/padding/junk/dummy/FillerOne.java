/*
 * Holds five families of independent helpers: static methods printing a fixed greeting, methods
 * that throw a checked exception wrapped in an unchecked one, clock checks comparing
 * System.currentTimeMillis readings, methods returning a new Date, and empty counted loops. With
 * no fields there is no shared state, so calls may come in any order.
 */
package com.beltetor.padding.junk.dummy;

import java.util.Date;

public class FillerOne {
    /**
     * Writes "Hello" and a line separator to System.out; each sayHello method below repeats this
     * body, so changing the text means changing every copy.
     */
    public static void sayHelloAlpha(String[] args) {
        System.out.println("Hello");
    }
    public static void sayHelloBravo(String[] args) {
        System.out.println("Hello");
    }
    public static void sayHelloCharlie(String[] args) {
        System.out.println("Hello");
    }
    public static void sayHelloDelta(String[] args) {
        System.out.println("Hello");
    }
    public static void sayHelloEcho(String[] args) {
        System.out.println("Hello");
    }
    public static void sayHelloFoxtrot(String[] args) {
        System.out.println("Hello");
    }
    public static void sayHelloGolf(String[] args) {
        System.out.println("Hello");
    }
    public static void sayHelloHotel(String[] args) {
        System.out.println("Hello");
    }
    public static void sayHelloIndia(String[] args) {
        System.out.println("Hello");
    }
    public static void sayHelloJuliet(String[] args) {
        System.out.println("Hello");
    }
    public static void sayHelloKilo(String[] args) {
        System.out.println("Hello");
    }
    public static void sayHelloLima(String[] args) {
        System.out.println("Hello");
    }
    public static void sayHelloMike(String[] args) {
        System.out.println("Hello");
    }
    /**
     * Never returns normally: the Exception thrown in the try is caught at once and rethrown as a
     * RuntimeException with it as cause, so callers need no throws clause and reach the "Failed"
     * message through getCause().
     */
    void throwWrappedAlpha() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }
    void throwWrappedBravo() {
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
    void throwWrappedDelta() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }
    void throwWrappedEcho() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }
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
    /**
     * Reads the clock up to three times: the first value is kept, the second is tested for being
     * earlier, and only then is a third tested for equality. Example: readings 1000, 1000, 1001
     * print the forward message, since equality is checked on the third reading.
     */
    void checkClockAlpha() {
        long time = System.currentTimeMillis();
        if(System.currentTimeMillis() < time) {
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis() == time) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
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
    /**
     * Gives a fresh Date holding the moment of construction, so a caller calling setTime on it
     * changes no other caller's result.
     */
    Date getCurrentDateAlpha() {
        Date result;
        result = new Date();
        return result;
    }
    Date getCurrentDateBravo() {
        Date result;
        result = new Date();
        return result;
    }
    Date getCurrentDateCharlie() {
        Date result;
        result = new Date();
        return result;
    }
    Date getCurrentDateDelta() {
        Date result;
        result = new Date();
        return result;
    }
    Date getCurrentDateEcho() {
        Date result;
        result = new Date();
        return result;
    }
    /**
     * Runs i from 0 to 9 with an empty body; there is no result and no state change.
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
}
