/*
 * Holds idis, one public static mutable string shared across the app.
 */
package com.obvodex;

public class Appconst {
    public static String idis = "" ;
}
