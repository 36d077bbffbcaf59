/*
 * A drawable element that keeps the position, size, z-order and type given at construction and
 * returns them through BasedVADraw's getters.
 */
package com.game.mega333.view;

public class BasedVAView extends BasedVADraw {

    public BasedVAView(float x, float y, float width, float height, int zOrder, int type) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.zOrder = zOrder;
        this.type = type;
    }

    @Override
    public float getX() {
        return x;
    }

    @Override
    public float getY() {
        return y;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public int getZOrder() {
        return zOrder;
    }

    @Override
    public BasedVADraw getParent() {
        return parent;
    }

    /**
     * parent is not set by the constructor, so it stays null until this is called. BasedVADrawTest
     * shows that a null parent means drawing without clipping.
     */
    @Override
    public void setParent(BasedVADraw parent) {
        this.parent = parent;
    }
}
