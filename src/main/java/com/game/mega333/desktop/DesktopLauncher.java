/*
 * Starts the shell in a 1416 by 800 window with the LWJGL3 backend and passes the first argument
 * as the package list URL through ShellInfo.
 */
package com.game.mega333.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.game.mega333.BaseScreen;
import com.game.mega333.ShellInfo;

public class DesktopLauncher {

    /**
     * The first argument is the URL of the package list, e.g. http://localhost:8080/package.json.
     */
    public static void main(String[] args) {
        ShellInfo lobbyInfo = new ShellInfo();
        // With no argument, this throws ArrayIndexOutOfBoundsException before any window opens.
        lobbyInfo.gameUrl = args[0];
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("mega333");
        config.setWindowedMode(1416, 800);
        // The constructor runs the application loop and returns only after the app exits.
        new Lwjgl3Application(new BaseScreen(lobbyInfo), config);
    }
}
