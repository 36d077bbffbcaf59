/*
 * Keeps one static tcode string shared by the whole process.
 */
package com.game.mega333;

public class ITGInfo {

    public static String tcode;
}
