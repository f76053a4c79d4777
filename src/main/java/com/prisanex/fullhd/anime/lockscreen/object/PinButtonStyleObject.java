/*
 * Carries three int values fixed at construction; with no setters, an instance never changes once
 * built.
 */
package com.prisanex.fullhd.anime.lockscreen.object;

public class PinButtonStyleObject {
    private int shapeView;
    private int frameBgr;
    private int typePin;

    public PinButtonStyleObject(int shapeView, int frameBgr, int typePin) {
        this.shapeView = shapeView;
        this.frameBgr = frameBgr;
        this.typePin = typePin;
    }

    public int getShapeView() {
        return shapeView;
    }

    public int getFrameBgr() {
        return frameBgr;
    }

    public int getTypePin() {
        return typePin;
    }
}
