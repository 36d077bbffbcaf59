/*
 * Pairs a list of game server entries with a package server string.
 */
package com.game.mega333;

import com.badlogic.gdx.utils.Array;

public class ConfigClassInfo {

    public Array<GameServersInfo> gameServers;
    public String packageServer;
}
