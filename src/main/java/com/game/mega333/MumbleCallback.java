/*
 * Callbacks a voice client fires on an incoming packet, on server connect and on server
 * disconnect.
 */
package com.game.mega333;

public interface MumbleCallback {
    public void didReceivedVoicePacket(String packet , int playerID);
    public void didReceivedConnectServer();
    public void didReceivedDisconectServer();
}
