/*
 * Stand-in for the lobby, the game that the shell downloads as lobby.jar and loads: it only shows its
 * name and the device id that the shell hands it. serve.sh builds it into the served folder.
 */
package com.game.mega333.lobby;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.game.mega333.ShellInfo;

public class LobbyScreen extends ScreenAdapter {
    private String text;
    private SpriteBatch batch;
    private BitmapFont font;

    public LobbyScreen(ShellInfo lobbyInfo) {
        text = "LobbyScreen - device " + lobbyInfo.iActionResolver.getHWID();
        Gdx.app.log("LobbyScreen", "created: " + text);
    }

    @Override
    public void show() {
        batch = new SpriteBatch();
        font = new BitmapFont();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.begin();
        font.draw(batch, text, 20, Gdx.graphics.getHeight() - 20);
        batch.end();
    }

    @Override
    public void dispose() {
        batch.dispose();
        font.dispose();
    }
}
