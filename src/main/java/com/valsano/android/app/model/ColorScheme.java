/*
 * Holds a named set of frame colors plus cover and cover-text colors and frame sizes, and maps a
 * color index to a color. The id "blurEffect" marks a blur scheme whose palette colors are all
 * transparent.
 */
package com.valsano.android.app.model;

import android.graphics.Color;

import java.io.Serializable;

public class ColorScheme implements Serializable {

	public final String id;
	public int[] colors;
	public int cover;
    public int covertext;
	public FrameSizes frameSizes;	
	
	public ColorScheme(String id, int[] colors, int cover, int covertext, FrameSizes f) {
		this.id = id;
		this.colors = colors;
		this.cover = cover;
        this.covertext = covertext;
		frameSizes = f;
	}
	
	/**
	 * Leaves colors and frameSizes null; getColor then works only for -1, -2 or a blur id.
	 */
	public ColorScheme(String id) {
		this.id = id;
	}
	
	/**
	 * Palette indexes wrap around, e.g. index 7 with five colors gives colors[2]; an index below
	 * -2 yields a negative remainder and throws ArrayIndexOutOfBoundsException.
	 */
	public int getColor(int index) {
        // -2 selects the cover text color, -1 the cover color
        switch(index) {
            case -2:
                return covertext;

            case -1:
                return cover;

            default:
                if(isBlur())
                    return Color.TRANSPARENT;
                else
                    return colors[index % colors.length];
        }
	}
	
	public boolean isBlur() {
		return "blurEffect".equals(id);
	}	
}
