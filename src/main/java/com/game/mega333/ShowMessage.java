/*
 * Draws a message box centred on a 1416 by 800 area: a dialog board, the message text and an OK
 * button sprite. The button is only drawn, so clicks are caught by an invisible actor placed on
 * the sprite's bounds. setOkButtonListener adds that actor and its handler to a stage. setMessage
 * with null hides the whole box.
 */
package com.game.mega333;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class ShowMessage {

    public String message;

    /**
     * Loaded as the object is created, so a graphics context must already exist.
     */
    private Texture dialogBoard = new Texture(Gdx.files.internal("dialog-box.png"));
    private Texture okButton;

    private Sprite sprite;

    private Stage stage;
    private Actor actor;

    private static final GlyphLayout layout = new GlyphLayout();

    ShowMessage(Stage stage){

        dialogBoard.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Linear);
        okButton = new Texture(Gdx.files.internal("ok-button.png"));
        okButton.setFilter(Texture.TextureFilter.Nearest,Texture.TextureFilter.Linear);

        sprite = new Sprite(okButton);
        // Centres the button across the width and puts it 50 below the vertical centre, using
        // integer division: for a 200 by 80 button this gives x 608 and y 310.
        sprite.setPosition((1416 - okButton.getWidth()) / 2,
                (800 - okButton.getHeight()) / 2 - 50);

        actor = new Actor();
        // The touch area copies the sprite's bounds once, so it matches where the button is drawn
        // at construction.
        actor.setBounds(sprite.getX(),sprite.getY(),sprite.getWidth(),sprite.getHeight());
    }

    public void draw(SpriteBatch batch, BitmapFont font) {
        if (message != null) {
            // The board is centred, and the text starts 50 to the right of its left edge and 150
            // above its bottom, wrapped to 400 wide and centred.
            int x = (1416 - dialogBoard.getWidth()) / 2;
            int y = (800 - dialogBoard.getHeight()) / 2;
            batch.draw(dialogBoard, x , y);

            font.draw(batch, message, x + 50,y + 150, 400.0F, Align.center, true);
            sprite.draw(batch);
        }
    }

    /**
     * Frees both textures; the object must not be drawn afterwards.
     */
    public void dispose() {
        dialogBoard.dispose();
        okButton.dispose();
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Each call adds another handler, and earlier ones stay attached to the actor.
     */
    public void setOkButtonListener(Stage stage,ClickListener handler) {
        actor.setTouchable(Touchable.enabled);
        actor.addListener(handler);
        stage.addActor(actor);
    }
}
