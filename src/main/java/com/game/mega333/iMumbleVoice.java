/*
 * Contract for a voice chat client: connect with host, port, credentials and room, join channels,
 * set talking and mute, disconnect, and register a MumbleCallback for events.
 */
package com.game.mega333;

public interface iMumbleVoice {
    public void ConnectMumble(String host, int port, String username, int roomId, String password);

    public void JoinChannel(int roomId, String pw);

    public boolean isConnected();

    public void setTalking(boolean isTalking);
    public void setMute(boolean isMute);

    public void disconnect();

    public void setMumbleCallback(MumbleCallback mumbleCallback);
}
