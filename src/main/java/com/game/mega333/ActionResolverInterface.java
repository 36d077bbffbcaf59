/*
 * Declares the hooks a shell uses to load game screens from jar files, update the app and read a
 * device ID.
 */
package com.game.mega333;

import com.badlogic.gdx.Screen;

public interface ActionResolverInterface {
    Screen loadGame(String filePath , String className);
    void updateApp(String absPath , String apkName);
    boolean finishUpdateApp();
    public String getAPKVersion();
    public String getAbsPath();
    String getHWID();
}
