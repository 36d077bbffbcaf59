/*
 * Starts a headless application with a mocked GL so the progress bar can build its textures
 * without a GPU, then checks what drawProgressBar draws. A maximum of 0 draws only the background
 * and the header at the bar's position and leaves the font untouched. A value of 1 out of 4 gives
 * 25 percent, and the text "25 %" is drawn at x 300, the bar's centre (100 plus half of 400).
 */
package com.game.mega333.view;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

public class BasedVAProgressBarTest {

    @Test
    public void drawsOnlyTheEmptyBarAndHeaderWithoutAMaximumElseTheFillAndItsPercent() {
        new HeadlessApplication(new ApplicationAdapter() {
        });
        // Set after the application starts, so this mock is the GL the bar uses.
        Gdx.gl = Gdx.gl20 = mock(GL20.class);
        BasedVAProgressBar bar = new BasedVAProgressBar(100, 200, 400, 50, 0, 0);
        SpriteBatch batch = mock(SpriteBatch.class);
        BitmapFont font = mock(BitmapFont.class);

        bar.drawProgressBar(batch, font, 0, 0);
        verify(batch).draw(bar.getBackgroundProgressBar(), 100f, 200f);
        verify(batch).draw(bar.getForegroundProgressBarHeader(), 100f, 200f);
        // Exactly two region draws with 0 and 0, so no foreground is drawn without a maximum.
        verify(batch, times(2)).draw(any(TextureRegion.class), anyFloat(), anyFloat());
        verifyNoInteractions(font);

        bar.drawProgressBar(batch, font, 1, 4);
        assertEquals(25, bar.getPercent());
        assertEquals(110, bar.getForegroundProgressBar().getRegionWidth());
        verify(batch).draw(bar.getForegroundProgressBar(), 120f, 200f);
        verify(font).draw(batch, "25 %", 300f, 230f);

        bar.setRatio(0.5f);
        bar.drawProgressBar(batch, font, 1, 4);
        assertEquals(50, bar.getForegroundProgressBar().getRegionHeight());
        // Stops the headless application's loop.
        Gdx.app.exit();
    }
}
