/*
 * Holds the single process-wide iMumbleVoice instance, which stays null until assigned.
 */
package com.game.mega333;

public class MumbleInfo {

    public static iMumbleVoice mumbleVoice = null;
}
