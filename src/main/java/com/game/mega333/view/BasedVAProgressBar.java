/*
 * Draws a horizontal progress bar from two image files, with an optional percentage label. Each
 * draw call recomputes the filled width from progress and max. It then crops the "full" texture so
 * that a fixed 20 px header is drawn at the bar's origin and the growing fill is drawn just to its
 * right. The scale ratio affects only the reported size, and dispose releases the three textures
 * the constructor loads.
 */
package com.game.mega333.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class BasedVAProgressBar extends BasedVAView {
    public enum Themes {
        YELLOW
    }

    private TextureRegion backgroundProgressBar;
    private TextureRegion foregroundProgressBar;
    private TextureRegion foregroundProgressBarHeader;

    /**
     * Base pixel sizes of the bar images; the fill logic assumes a 400 px wide texture with 20 px
     * ends.
     */
    private final int progressBarWidth = 400;
    private final int progressBarHeight = 50;
    private final int foregroundProgressBarHeaderWidth = 20;

    private float ratio;
    private int percent;

    public BasedVAProgressBar(float x, float y, float width, float height, int zOrder, int type){
        super(x, y, width, height, zOrder, type);
        backgroundProgressBar = new TextureRegion(smoothTexture("progress-bar-empty.png"));
        foregroundProgressBar = new TextureRegion(smoothTexture("progress-bar-full.png"));
        // A separate Texture is loaded for the header, so dispose must free all three; the header
        // keeps only the leftmost 20 px.
        foregroundProgressBarHeader = new TextureRegion(smoothTexture("progress-bar-full.png"));
        foregroundProgressBarHeader.setRegionWidth(foregroundProgressBarHeaderWidth);
        ratio = 1;
    }
    private boolean vertical = false;

    public TextureRegion getBackgroundProgressBar(){
        return backgroundProgressBar;
    }

    public TextureRegion getForegroundProgressBar(){
        return foregroundProgressBar;
    }

    public TextureRegion getForegroundProgressBarHeader(){
        return foregroundProgressBarHeader;
    }

    public int getProgressBarWidth(){
        return Math.round(progressBarWidth * ratio);
    }

    public int getProgressBarHeight(){
        return Math.round(progressBarHeight * ratio);
    }

    /**
     * Only getProgressBarWidth and getProgressBarHeight read the ratio; drawing uses unscaled
     * sizes.
     */
    public void setRatio(float ratio){
        this.ratio = ratio;
    }

    public void updateProgressBar(int progress, int max){

        // The float cast avoids integer division, e.g. 50 of 100 gives 50; values above max are
        // not clamped.
        percent = Math.round(((float)progress / max) * 100);

        // The filled part grows over 360 px and is taken from the right end of the texture
        int movingWidth = Math.round(360 * ((float)progress / max));

        // For 50 of 100, movingWidth is 180, so the region starts at x=200 with width 200; at 0 it
        // is the last 20 px, at full it spans x=20 to 400.
        getForegroundProgressBar().setRegion(380 - movingWidth, 0, 20 + movingWidth, progressBarHeight);

    }

    public float getAdjustX(){
        return getX() + foregroundProgressBarHeaderWidth;
    }

    public int getPercent(){
        return percent;
    }

    public String printPercent(){
        return percent + " %";
    }

    public Texture smoothTexture(String imagePath){
        Texture texture = new Texture(Gdx.files.internal(imagePath), true);
        // The true flag requests mipmaps, which minification samples; magnification uses Linear.
        texture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
        return texture;
    }

    public void drawProgressBar(SpriteBatch batch, int progress, int max){
        this.drawProgressBar(batch, null, progress, max);
    }

    /**
     * Background and header are always drawn; with max 0 the fill and label are skipped and
     * percent keeps its last value.
     */
    public void drawProgressBar(SpriteBatch batch, BitmapFont font, int progress, int max){
        batch.draw(getBackgroundProgressBar(), getX(), getY());
        batch.draw(getForegroundProgressBarHeader(), getX(), getY());
        if(max != 0) {
            updateProgressBar(progress, max);
            batch.draw(getForegroundProgressBar(), getAdjustX(), getY());
            if(font != null){
                // The label sits at a fixed offset of 200, 30 from the bar's origin.
                font.draw(batch, printPercent(), getX() + 200, getY() + 30);
            }
        }
    }

    /**
     * Each region holds its own Texture, so all three are disposed separately.
     */
    public void dispose(){
        backgroundProgressBar.getTexture().dispose();
        foregroundProgressBar.getTexture().dispose();
        foregroundProgressBarHeader.getTexture().dispose();
    }
}
