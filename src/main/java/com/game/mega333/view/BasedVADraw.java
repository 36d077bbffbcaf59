/*
 * Static helpers draw textures through a SpriteBatch, optionally clipped to a parent drawable's
 * rectangle, and subclasses supply position, size, layer and parent through the abstract getters.
 * A clipped draw first skips sprites that do not overlap the parent. It then takes one of two
 * paths: a plain draw when the sprite lies wholly inside the parent, or a draw under a scissor
 * rectangle that the shared viewport computes from the parent's bounds. The static viewport and
 * the two scratch rectangles are shared by every clipped draw.
 */
package com.game.mega333.view;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.viewport.Viewport;

public abstract class BasedVADraw {
	protected float x;
    protected float y;
    protected float width;
    protected float height;
    protected int zOrder;
    protected int type;
    /**
     * Parent whose rectangle bounds clipped drawing; null disables both the overlap test and the
     * scissor.
     */
    protected BasedVADraw parent = null;

    /**
     * Scratch rectangles reused by every clipped draw instead of allocating new ones each call.
     */
    private static Rectangle clipBounds = new Rectangle();
    private static Rectangle scissors = new Rectangle();
    
    /**
     * Must be assigned before any draw that needs clipping, because calculateScissors is called on
     * it to map the parent's world rectangle to screen pixels.
     */
    public static Viewport viewport;
    
    public abstract float getX();
    public abstract float getY();   
    public abstract float getWidth();
    public abstract float getHeight();
    public abstract int getType();
    public abstract int getZOrder();
    
    public abstract BasedVADraw getParent();
    
    public abstract void setParent(BasedVADraw parent);

    public static void draw (SpriteBatch _batch, Texture _texture, float _x, float _y, float _width, float _height){
        _batch.draw(_texture, _x, _y, _width, _height);
    }

    public static void draw (SpriteBatch _batch, TextureRegion _texture, float _x, float _y, float _width, float _height){
        _batch.draw(_texture, _x, _y, _width, _height);
    }

    public static void draw (SpriteBatch _batch, Texture _texture, float _x, float _y){
        _batch.draw(_texture, _x, _y);
    }

    /**
     * The _camera argument is not read; the scissor comes from the batch transform and the shared
     * viewport.
     */
    public static void draw (SpriteBatch _batch, OrthographicCamera _camera, Sprite _texture, float _x, float _y, float _width, float _height, BasedVADraw _parent){
    	if(isOutsideParent(_x, _y, _width, _height, _parent)){
    		return;
    	}
    	
    	// Clip the drawing to the parent's bounds when it extends past them
    	if(hasClip(_x, _y, _width, _height, _parent)){
    		clipBounds.set(_parent.x, _parent.y, _parent.width, _parent.height);
    		// Flushes sprites queued earlier so they render without this scissor applied.
    		_batch.flush();
    		viewport.calculateScissors(_batch.getTransformMatrix(), clipBounds, scissors);
    		ScissorStack.pushScissors(scissors);
    		_batch.draw(_texture, _x, _y, _width, _height);
    		// Flushes while the scissor is still pushed so this sprite is actually clipped before
    		// the pop.
    		_batch.flush();
			ScissorStack.popScissors();
    	}else{
    		_batch.draw(_texture, _x, _y, _width, _height);
    	}
    }
    
    public static void draw (SpriteBatch _batch, OrthographicCamera _camera, Texture _texture, float _x, float _y, float _width, float _height, BasedVADraw _parent){
    	if(isOutsideParent(_x, _y, _width, _height, _parent)){
    		return;
    	}
    	
    	// Clip the drawing to the parent's bounds when it extends past them
    	if(hasClip(_x, _y, _width, _height, _parent)){
    		clipBounds.set(_parent.x, _parent.y, _parent.width, _parent.height);
    		_batch.flush();
    		viewport.calculateScissors(_batch.getTransformMatrix(), clipBounds, scissors);
    		ScissorStack.pushScissors(scissors);
    		_batch.draw(_texture, _x, _y, _width, _height);
    		_batch.flush();
			ScissorStack.popScissors();
    	}else{
    		_batch.draw(_texture, _x, _y, _width, _height);
    	}

    }
    
    /**
     * Reports true when any edge pokes past the parent, e.g. parent (0,0,100,100) and child
     * (90,10,20,20): 90+20=110>100, so clipping is used.
     */
    private static boolean hasClip(float x, float y, float width, float height, BasedVADraw parent){
    	if (parent == null) return false;

        if( x < parent.x || y < parent.y || (x-parent.x) + width > parent.width || (y-parent.y) + height > parent.height){
            return true;
        }
        
        return false;
    }
    
    /**
     * Rectangle.overlaps uses strict comparisons, so a child that only touches the parent's edge,
     * like x=100 beside a parent of width 100, counts as outside and is not drawn.
     */
    private static boolean isOutsideParent(float x, float y, float width, float height, BasedVADraw parent){
    	if (parent == null) return false;

    	Rectangle o1 = new Rectangle(x, y, width, height);
    	Rectangle o2 = new Rectangle(parent.getX(), parent.getY(), parent.getWidth(), parent.getHeight());

        if(!o1.overlaps(o2)){
        	return true;
        }else{
        	return false;
        }
    }
}
