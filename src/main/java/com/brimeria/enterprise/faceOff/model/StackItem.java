/*
 * Holds one item's text label and drawable image together in public fields that any caller can
 * change.
 */
package com.brimeria.enterprise.faceOff.model;

import android.graphics.drawable.Drawable;

/**
 * Domain object for StackItem
 */
public class StackItem {

    public String itemText;
    public Drawable itemPhoto;

    /**
     * Stores both arguments as given without any null check.
     */
    public StackItem(String itemText, Drawable itemPhoto) {
        super();
        this.itemPhoto = itemPhoto;
        this.itemText = itemText;
    }
}
