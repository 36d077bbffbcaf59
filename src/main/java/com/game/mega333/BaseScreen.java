/*
 * Acts as the libGDX Game for the shell, and also as its ActionResolverInterface when the
 * ShellInfo arrives without one. On create it makes sure a random hardware ID is stored in the
 * "pref" preferences, may write assetDir.json, and shows a ScreenClass built from the shared
 * ShellInfo. loadGame builds a Screen from a class in a jar on disk and hands it the same
 * ShellInfo, so the shell and every loaded game share one state object.
 */
package com.game.mega333;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.File;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.UUID;
import java.util.jar.JarFile;

public class BaseScreen extends Game implements ActionResolverInterface{
    public ShellInfo lobbyInfo;

    public ArrayList<AssetConfig> assetDir;

    /**
     * Registers this Game in the shared ShellInfo so that screens holding the ShellInfo can reach
     * it through gameObj.
     */
    public BaseScreen(ShellInfo lobbyInfo) {
        this.lobbyInfo = lobbyInfo;
        this.lobbyInfo.gameObj = this;
    }
    @Override
    public void create () {
        Preferences prefs = Gdx.app.getPreferences("pref");
        // The ID is generated only once and flushed at once, so it stays the same on later
        // launches.
        if (!prefs.contains("hwid")) {
            prefs.putString("hwid", UUID.randomUUID().toString());
            prefs.flush();
        }

        // Only a ShellInfo with no resolver makes this instance the resolver and writes the asset
        // config; if a resolver was supplied, assetDir stays null.
        if(lobbyInfo.iActionResolver == null) {
            lobbyInfo.iActionResolver = this;
            assetDir = new ArrayList<AssetConfig>();
            createConfigJson();
        }
        setScreen(new ScreenClass(lobbyInfo));
    }

    @Override
    public void render () {
        super.render();
    }

    @Override
    public Screen loadGame(String filePath , String className) {
        Gdx.app.log("Loading file" , "Starting: "+filePath+" "+className);
        Object retScreen = null;
        try {
            File pathToJar = new File(filePath);
            Gdx.app.log("pathtoJar" , pathToJar.getPath());
            // Opening the jar checks that the file exists and is a valid jar before a class loader
            // is built on it; it is closed again at once.
            JarFile jarFile = new JarFile(pathToJar);
            jarFile.close();
            // For the file "/opt/games/slot.jar" this builds the URL
            // "jar:file:/opt/games/slot.jar!/", the root of the archive.
            URL[] urls = {new URL("jar:file:" + pathToJar + "!/")};
            URLClassLoader cl = URLClassLoader.newInstance(urls);
            Class c = Class.forName(className, true, cl);
            Gdx.app.log("Class" , c.toString());
            Constructor constructor = c.getConstructor(ShellInfo.class);
            Gdx.app.log("Constructor" , constructor.toString());
            retScreen = constructor.newInstance(lobbyInfo);
            Gdx.app.log("New Instance" , retScreen.toString());
        } catch(Exception e) {
            retScreen = null;
            e.printStackTrace();
        }
        Gdx.app.log("Loading file" , "Ending");
        return (Screen) retScreen;
    }

    /**
     * These update hooks do nothing here: updateApp ignores its arguments, finishUpdateApp reports
     * false, and the version and path getters return null.
     */
    @Override
    public void updateApp(String absPath , String apkName) {

    }

    @Override
    public boolean finishUpdateApp() {
        return false;
    }

    @Override
    public String getAPKVersion() {
        return null;
    }

    @Override
    public String getAbsPath() {
        return null;
    }

    @Override
    public String getHWID() {
        // If create has not stored an ID yet, each call returns a new random UUID, because the
        // fallback is not saved.
        return Gdx.app.getPreferences("pref").getString("hwid", UUID.randomUUID().toString());
    }

    /**
     * Appends one entry to assetDir, so it needs the list that create allocates first, and writes
     * that entry as one JSON object to assetDir.json, replacing the old file.
     */
    public void createConfigJson(){
        AssetConfig assetConfig = new AssetConfig();
        assetConfig.mode = "3";
        // The path is the current working directory in normalized form, so "/opt/shell/." becomes
        // "/opt/shell".
        assetConfig.path = Paths.get(".").toAbsolutePath().normalize().toString();
        assetConfig.version = "2.4.0";
        assetDir.add(assetConfig);
        Json json = new Json();
        json.setUsePrototypes(false);
        // The JSON goes into a StringWriter so that the finished text can be pretty-printed before
        // it is written to the file.
        json.setWriter(new StringWriter());
        json.setOutputType(JsonWriter.OutputType.json);
        json.writeObjectStart();
        json.writeValue("mode",assetConfig.mode);
        json.writeValue("path",assetConfig.path);
        json.writeValue("version",assetConfig.version);
        json.writeObjectEnd();
        // A plain relative name, so the file lands in the working directory, the same directory
        // recorded as the path.
        FileHandle fileHandle = new FileHandle("assetDir.json");
        Writer writer = fileHandle.writer(false, "UTF-8");
        try {
            writer.write(json.prettyPrint(json.getWriter().getWriter().toString()));
            writer.close();
        } catch (Exception e) {
            StreamUtils.closeQuietly(writer);
            Gdx.app.error("File error", e.getMessage());
        }
    }
}
