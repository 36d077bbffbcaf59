/*
 * Each test empties the working folder, writes the files to serve into a temporary folder, and
 * reserves a port. It then starts the package server as a bash process and the shell on its own
 * thread through DesktopLauncher.main. The test thread never reads the shell's state directly:
 * onRender posts a function to the render thread and waits on a CompletableFuture for its result,
 * and waitUntil repeats such calls. stopShell exits the app and joins its thread, and tearDown
 * stops whichever of the shell and the server is still running.
 */
package com.game.mega333;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Json;
import com.game.mega333.desktop.DesktopLauncher;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Stream;

import static org.junit.Assert.*;

/**
 * Runs the shell as its launcher does, in a window (the README runs the tests under xvfb-run), against
 * the stand-in package server of stubs/. Surefire's working directory is the shell's asset folder.
 */
public class ShellJobsTest {
    /**
     * Limit for every wait: server start, shell start, each render-thread call and each polled
     * condition.
     */
    private static final long TIMEOUT_MS = 60000;

    private final Path runDir = Paths.get("").toAbsolutePath();
    private Path served;
    private int port;
    private Process server;
    private Thread app;

    @Before
    public void setUp() throws IOException {
        // Files.delete fails on a folder that still has entries, so the working folder may only
        // hold files and empty folders when a test starts.
        try (Stream<Path> files = Files.list(runDir)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.delete(file);
            }
        }
        served = Files.createTempDirectory("served");
        byte[] pack = new byte[200000];
        // The fixed seed 7 writes the same bytes on every run.
        new Random(7).nextBytes(pack);
        Files.write(served.resolve("pack-a.bin"), pack);
        Files.write(served.resolve("settings.txt"), "volume=3\n".getBytes());
        // Port 0 makes the system choose a free port. The socket is closed at once, which leaves
        // that port for the package server.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
    }

    @After
    public void tearDown() throws Exception {
        if (app != null && app.isAlive()) {
            stopShell();
        }
        if (server != null) {
            server.destroy();
            // Waits until the server process has ended before the next test starts.
            server.waitFor();
        }
    }

    @Test
    public void firstStartDownloadsEveryFileAndLaunchesTheLobbyThenOnlyAChangedFileIsFetched() throws Exception {
        startServer();
        startShell(listUrl());
        waitUntil(ShellJobsTest::lobbyShown);
        // Kept so the second start can show that the device id survives a restart.
        String hwid = onRender(game -> game.getHWID());
        assertTrue(onRender(game -> Gdx.app.getPreferences("pref").contains("hwid")));
        stopShell();

        // setUp emptied this folder, so assetDir.json was written during the first run.
        AssetConfig assetDir = new Json().fromJson(AssetConfig.class, new FileHandle(runDir.resolve("assetDir.json").toFile()));
        assertEquals("3", assetDir.mode);
        assertEquals(runDir.toString(), assetDir.path);
        assertEquals("2.4.0", assetDir.version);
        for (String name : new String[]{"pack-a.bin", "settings.txt", ScreenClass.LOBBY_JAR}) {
            assertArrayEquals(name, Files.readAllBytes(served.resolve(name)), Files.readAllBytes(runDir.resolve(name)));
            // Sets each file to a fixed modification time. A file that is downloaded again gets a
            // new time, and the last two assertions check for that.
            runDir.resolve(name).toFile().setLastModified(1000000000L);
        }

        // Changes the served content and so its MD5; only this file should be fetched on the
        // second start.
        Files.write(served.resolve("settings.txt"), "volume=7\n".getBytes());
        startShell(listUrl());
        waitUntil(ShellJobsTest::lobbyShown);
        assertEquals(hwid, onRender(game -> game.getHWID()));
        stopShell();
        assertEquals("volume=7\n", new String(Files.readAllBytes(runDir.resolve("settings.txt"))));
        assertEquals(1000000000L, runDir.resolve("pack-a.bin").toFile().lastModified());
        assertEquals(1000000000L, runDir.resolve(ScreenClass.LOBBY_JAR).toFile().lastModified());
    }

    @Test
    public void noServerOrA404ShowsTheMessageAndOkTriesAgain() throws Exception {
        // No server is running yet, so the list request fails and the message appears. The server
        // is then started and OK starts a new attempt.
        startShell(listUrl());
        waitUntil(ShellJobsTest::messageShown);
        startServer();
        onRender(ShellJobsTest::clickOk);
        waitUntil(ShellJobsTest::lobbyShown);
        stopShell();

        // The server answers 404 for a path that names no file, and that must also show the
        // message.
        startShell("http://localhost:" + port + "/missing.json");
        waitUntil(ShellJobsTest::messageShown);
        stopShell();
    }

    @Test
    public void aLobbyThatDoesNotLoadShowsTheMessageAndTheShellKeepsRunning() throws Exception {
        startServer();
        // Keeps a working copy of the jar, then serves plain text under the jar's name so the
        // downloaded lobby cannot load.
        Path realJar = Files.copy(served.resolve(ScreenClass.LOBBY_JAR), Files.createTempFile("lobby", ".jar"),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Files.write(served.resolve(ScreenClass.LOBBY_JAR), "not a jar".getBytes());
        startShell(listUrl());
        waitUntil(ShellJobsTest::messageShown);
        // The download still finishes; only loading the lobby fails.
        assertTrue(Files.exists(runDir.resolve(ScreenClass.LOBBY_JAR)));
        // A valid jar with an unknown class name must give null rather than throw on the render
        // thread.
        assertNull(onRender(game -> game.loadGame(realJar.toString(), "com.game.mega333.lobby.NoSuchScreen")));
        assertTrue(onRender(ShellJobsTest::messageShown));
        stopShell();
    }

    private static boolean lobbyShown(BaseScreen game) {
        return game.getScreen() != null && game.getScreen().getClass().getName().equals(ScreenClass.LOBBY_CLASS);
    }

    private static boolean messageShown(BaseScreen game) {
        return game.getScreen() instanceof ScreenClass && ((ScreenClass) game.getScreen()).showMessage.message != null;
    }

    /** Presses and releases the pointer over the dialog's OK button. */
    private static Void clickOk(BaseScreen game) {
        // Stage point (708, 350), the stage centre moved 50 down, converted to window coordinates
        // for the input processor.
        Vector2 point = ((ScreenClass) game.getScreen()).stage.stageToScreenCoordinates(new Vector2(1416 / 2f, 800 / 2f - 50));
        InputProcessor input = Gdx.input.getInputProcessor();
        // Down and up at the same point on the stage, which ScreenClass made the input processor,
        // count as a click for its ClickListener.
        input.touchDown((int) point.x, (int) point.y, 0, 0);
        input.touchUp((int) point.x, (int) point.y, 0, 0);
        return null;
    }

    private String listUrl() {
        return "http://localhost:" + port + "/package.json";
    }

    private void startServer() throws Exception {
        // The serve.sh script and the server log are found from the basedir system property.
        String basedir = System.getProperty("basedir");
        server = new ProcessBuilder("bash", basedir + "/stubs/serve.sh", String.valueOf(port), served.toString())
                .redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(new File(basedir, "target/package-server.log")))
                .start();
        // Polls the list URL every 200 ms until it answers. Fails if the process dies or the time
        // limit passes.
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            try (InputStream list = new URL(listUrl()).openStream()) {
                return;
            } catch (IOException notYet) {
                assertTrue("the package server did not start", server.isAlive() && System.currentTimeMillis() < deadline);
                Thread.sleep(200);
            }
        }
    }

    private void startShell(String url) {
        // Cleared so onRender waits for the new application rather than posting to the one that
        // has exited.
        Gdx.app = null;
        // DesktopLauncher.main blocks until exit, so it runs on its own thread.
        app = new Thread(() -> DesktopLauncher.main(new String[]{url}));
        app.start();
    }

    private void stopShell() throws Exception {
        onRender(game -> {
            // Posted like any other action, so exit is called on the render thread.
            Gdx.app.exit();
            return null;
        });
        app.join(TIMEOUT_MS);
    }

    /** Runs action on the render thread with the shell's game and answers its result. */
    private <T> T onRender(Function<BaseScreen, T> action) throws Exception {
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        while (Gdx.app == null) {
            assertTrue("the shell did not start", app.isAlive() && System.currentTimeMillis() < deadline);
            Thread.sleep(50);
        }
        CompletableFuture<T> result = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                // An exception thrown by the action is passed to the test thread, where get throws
                // it wrapped in an ExecutionException.
                result.complete(action.apply((BaseScreen) Gdx.app.getApplicationListener()));
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        return result.get(TIMEOUT_MS, TimeUnit.MILLISECONDS);
    }

    private void waitUntil(Predicate<BaseScreen> condition) throws Exception {
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        // Each check is a full round trip to the render thread, so the condition sees a consistent
        // state.
        while (!onRender(condition::test)) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(100);
        }
    }
}
