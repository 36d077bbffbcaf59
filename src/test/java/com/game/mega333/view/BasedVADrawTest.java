/*
 * Checks BasedVADraw.draw's clipping with a mocked GL and a mocked batch. A 100 by 100 parent sits
 * at the origin in a 100 by 100 world shown on a 100 by 100 screen. A child fully outside the
 * parent, or only touching its edge, draws nothing. A child inside the parent, or with no parent,
 * is drawn plainly with no flush and no scissor. A child that crosses the parent's edge is drawn
 * inside a scissor box equal to the parent's rectangle in pixels.
 */
package com.game.mega333.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.viewport.FitViewport;
import org.junit.Before;
import org.junit.Test;

import static org.mockito.Mockito.*;

public class BasedVADrawTest {
    private final BasedVAView parent = new BasedVAView(0, 0, 100, 100, 0, 0);
    private final OrthographicCamera camera = new OrthographicCamera();
    private SpriteBatch batch;
    private Sprite sprite;
    private Texture texture;

    @Before
    public void setUp() {
        GdxNativesLoader.load();
        Gdx.gl = mock(GL20.class);
        Gdx.graphics = mock(Graphics.class);
        // Screen and back buffer match the 100 by 100 world, so one world unit is one pixel and
        // the parent's scissor box is 0, 0, 100, 100.
        when(Gdx.graphics.getWidth()).thenReturn(100);
        when(Gdx.graphics.getHeight()).thenReturn(100);
        when(Gdx.graphics.getBackBufferWidth()).thenReturn(100);
        when(Gdx.graphics.getBackBufferHeight()).thenReturn(100);
        // viewport is static, so every draw in these tests uses this one.
        BasedVADraw.viewport = new FitViewport(100, 100);
        BasedVADraw.viewport.update(100, 100, true);
        batch = mock(SpriteBatch.class);
        // A mock would answer null here; this gives an identity matrix instead.
        when(batch.getTransformMatrix()).thenReturn(new Matrix4());
        sprite = mock(Sprite.class);
        texture = mock(Texture.class);
    }

    @Test
    public void childOutsideOrOnlyTouchingTheParentIsSkipped() {
        // Starts at 200, 200, beyond the parent's 0 to 100 range on both axes.
        BasedVADraw.draw(batch, camera, sprite, 200, 200, 10, 10, parent);
        // Starts at x = 100, exactly on the parent's right edge, so it only touches the parent and
        // is skipped.
        BasedVADraw.draw(batch, camera, texture, 100, 0, 10, 10, parent);
        verifyNoInteractions(batch);
    }

    @Test
    public void childInsideTheParentOrWithoutOneIsDrawnPlainly() {
        BasedVADraw.draw(batch, camera, sprite, 10, 10, 20, 20, parent);
        BasedVADraw.draw(batch, camera, texture, 500, 500, 20, 20, null);
        verify(batch).draw(sprite, 10, 10, 20, 20);
        verify(batch).draw(texture, 500, 500, 20, 20);
        verify(batch, never()).flush();
        verify(Gdx.gl, never()).glEnable(GL20.GL_SCISSOR_TEST);
    }

    @Test
    public void childReachingPastTheParentIsDrawnUnderTheParentsScissors() {
        // Spans x 90 to 110, crossing the parent's right edge; the second draw spans x -5 to 15
        // and crosses its left edge.
        BasedVADraw.draw(batch, camera, sprite, 90, 10, 20, 20, parent);
        BasedVADraw.draw(batch, camera, texture, -5, 50, 20, 20, parent);
        verify(batch).draw(sprite, 90, 10, 20, 20);
        verify(batch).draw(texture, -5, 50, 20, 20);
        // Two flushes for each of the two clipped draws.
        verify(batch, times(4)).flush();
        verify(Gdx.gl, times(2)).glEnable(GL20.GL_SCISSOR_TEST);
        verify(Gdx.gl, times(2)).glScissor(0, 0, 100, 100);
        verify(Gdx.gl, times(2)).glDisable(GL20.GL_SCISSOR_TEST);
    }
}
