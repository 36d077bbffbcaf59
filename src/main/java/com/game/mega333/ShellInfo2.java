/*
 * Keeps one static game name, which is empty until assigned.
 */
package com.game.mega333;

public class ShellInfo2 {

    public static String gameName = "";
}
