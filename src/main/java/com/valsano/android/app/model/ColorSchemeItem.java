/*
 * Maps one colorscheme XML element: id as attribute, color strings inside a colors wrapper, cover
 * and cover text colors as strings, and four frame measurements as floats.
 */
package com.valsano.android.app.model;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class ColorSchemeItem {

    @Attribute
    public String id;
    @ElementList(entry = "color", name = "colors")
    public List<String> colors;

    @Element
    public String cover;

    @Element public String covertext;

    @Element
    public float framewidth;
    @Element
    public float shadowwidth;
    @Element
    public float shadowradius;
    @Element
    public float cornerradius;
}
