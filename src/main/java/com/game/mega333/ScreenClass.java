/*
 * show and each OK press call fetchPackageList, which starts a new attempt and zeroes the shared
 * counters listed, done and total. The list callback and every download callback post to the
 * render thread, so those counters are only changed there. update counts the files whose local MD5
 * already matches and starts a ShellLoader for each other file. Each finished download adds one to
 * done. Each frame, render hands off to the lobby once listed is set and done equals total. A
 * failure posts a message, and the OK listener clears that message and starts over.
 */
package com.game.mega333;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.game.mega333.view.BasedVAProgressBar;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The shell's loading screen: fetches the package list, downloads the missing or changed files into the
 * asset folder, then loads the lobby from its jar. Network answers are handed to the render thread.
 */
public class ScreenClass extends ScreenAdapter {
    public static final String LOBBY_JAR = "lobby.jar";
    /**
     * Binary name of the screen class that render asks loadGame for inside the downloaded jar, and
     * that ShellJobsTest compares the current screen's class name with.
     */
    public static final String LOBBY_CLASS = "com.game.mega333.lobby.LobbyScreen";

    /**
     * Supplies the list URL, the resolver that loads the lobby jar and the game object whose
     * screen render switches.
     */
    private ShellInfo lobbyInfo;

    Stage stage;
    ShowMessage showMessage;
    private SpriteBatch batch;
    private BitmapFont font;
    private BasedVAProgressBar progressBar;

    /** Counts the tries, so answers to an earlier try are ignored once OK started a new one. */
    private int attempt;
    /**
     * Set only after update has started every download. Without it, render would see done == total
     * == 0 before the list arrives and would load the lobby at once.
     */
    private boolean listed;
    /**
     * Files already current plus downloads finished for the current attempt; only changed on the
     * render thread.
     */
    private int done;
    /**
     * Number of files in the package list, including those that need no download.
     */
    private int total;

    public ScreenClass(ShellInfo lobbyInfo) {
        this.lobbyInfo = lobbyInfo;
        stage = new Stage(new FitViewport(1416, 800));
        Gdx.input.setInputProcessor(stage);
        batch = new SpriteBatch();
        font = new BitmapFont();
        // Centres the 400 by 50 bar in the 1416 by 800 stage: x = (1416 - 400) / 2 = 508, y = (800
        // - 50) / 2 = 375.
        progressBar = new BasedVAProgressBar((1416 - 400) / 2, (800 - 50) / 2, 400, 50, 0, 0);
        showMessage = new ShowMessage(stage);
        showMessage.setOkButtonListener(stage, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Acts only while a message is set, so a press with no message showing starts no
                // new fetch.
                if (showMessage.message != null) {
                    showMessage.setMessage(null);
                    fetchPackageList();
                }
            }
        });
    }

    @Override
    public void show() {
        fetchPackageList();
    }

    private void fetchPackageList() {
        // Downloads from an earlier attempt may still finish, but their posted runnables fail
        // current == attempt and leave done alone.
        final int current = ++attempt;
        listed = false;
        done = 0;
        total = 0;
        new BasedConfigLoader(lobbyInfo.gameUrl) {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                super.handleHttpResponse(httpResponse);
                if (getStatusCode() == 200) {
                    // Copied into a final local so the runnable, which runs later on the render
                    // thread, parses the body that this answer carried.
                    final String body = resultAsString;
                    Gdx.app.postRunnable(() -> {
                        if (current == attempt) {
                            update(new Json().fromJson(PackageConfig.class, body), current);
                        }
                    });
                }
            }

            @Override
            public void failed(Throwable t) {
                super.failed(t);
                fail(current, "Could not load the package list.");
            }
        };
    }

    private void update(PackageConfig config, final int current) {
        // If the list is empty, total stays 0, the loop does nothing, and the next frame loads the
        // lobby.
        total = config.files.size();
        for (PackageFiles file : config.files) {
            FileHandle local = Gdx.files.local(file.fileName);
            // The listed checksum must equal the 32-digit lowercase hex that md5 produces;
            // String.equals is case-sensitive, so an uppercase checksum counts as changed and the
            // file is downloaded again.
            if (local.exists() && md5(local).equals(file.checksum)) {
                done++;
                continue;
            }
            final String fileName = file.fileName;
            new ShellLoader(config.downloadURL + fileName, local.file().getAbsolutePath()) {
                @Override
                public void failed(Throwable t) {
                    super.failed(t);
                    fail(current, "Could not download " + fileName + ".");
                }

                @Override
                public void doPostResponse() {
                    Gdx.app.postRunnable(() -> {
                        if (current == attempt) {
                            done++;
                        }
                    });
                }
            };
        }
        // Set after the loop. When every file was already current, done already equals total here.
        listed = true;
    }

    private void fail(final int current, final String message) {
        Gdx.app.postRunnable(() -> {
            if (current == attempt) {
                // Clearing listed keeps render from switching to the lobby while the message is
                // up.
                listed = false;
                showMessage.setMessage(message);
            }
        });
    }

    private static String md5(FileHandle file) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(file.readBytes());
            // Signum 1 makes the digest a positive number, and %032x keeps its leading zeros, so a
            // digest that starts with byte 0x0a prints as "0a…" rather than "a…".
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void render(float delta) {
        if (listed && done == total) {
            // Cleared before loading, so a lobby that fails to load is tried once per attempt, not
            // on every frame.
            listed = false;
            String jarPath = Gdx.files.local(LOBBY_JAR).file().getAbsolutePath();
            Screen lobby = lobbyInfo.iActionResolver.loadGame(jarPath, LOBBY_CLASS);
            if (lobby == null) {
                showMessage.setMessage("Could not start the lobby.");
            } else {
                lobbyInfo.gameObj.setScreen(lobby);
                // Returns right after dispose, so the rest of render never uses the disposed
                // batch, font or stage.
                dispose();
                return;
            }
        }
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Applies the 1416 by 800 virtual size, so the progress bar and message are drawn in stage
        // coordinates.
        stage.getViewport().apply();
        batch.setProjectionMatrix(stage.getCamera().combined);
        batch.begin();
        progressBar.drawProgressBar(batch, font, done, total);
        showMessage.draw(batch, font);
        batch.end();
    }

    @Override
    public void resize(int width, int height) {
        // The true argument re-centres the camera on the virtual area after every resize.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void hide() {
        // Releases the input processor that the constructor set to this screen's stage.
        Gdx.input.setInputProcessor(null);
    }

    @Override
    public void dispose() {
        progressBar.dispose();
        showMessage.dispose();
        batch.dispose();
        font.dispose();
        stage.dispose();
    }
}
