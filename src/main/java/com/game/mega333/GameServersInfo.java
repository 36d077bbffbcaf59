/*
 * Describes one game server by its ID, address, port, name and folder, all held as strings.
 */
package com.game.mega333;

public class GameServersInfo {
    public String gameID;
    public String IPAddress;
    public String port;
    public String gameName;
    public String gameFolderName;
}
