/*
 * Maps the root colorschemes XML element to its list of colorscheme entries, which appear directly
 * under the root.
 */
package com.valsano.android.app.model;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "colorschemes")
public class ColorSchemeConfiguration {

    @ElementList(entry = "colorscheme", inline = true)
    public List<ColorSchemeItem> colorSchemeItems;
}
