/*
 * Creates the four kinds of button icon, with up or down arrows and optional face colors. Each
 * call builds a new icon, stores it in the static field for its kind and returns it, so each field
 * holds only the most recently created icon of that kind.
 */
package com.welvibex.utcsclient;

import java.awt.Color;
import java.io.Serializable;

import javax.swing.Icon;

public class IconFactory implements Serializable {
    
    /**
     * Up and down arrow calls alike overwrite this field.
     */
    protected static ArrowIcon arrowIcon;
    protected static RadioToggleIcon radioIcon;
    protected static RadioDotIcon dotIcon;
    protected static ToggleBarIcon barIcon;

    public static Icon createArrowUpIcon() {
        arrowIcon = new ArrowIcon(AppTheme.COUNTING_UP);
        return arrowIcon;
    } 

    public static Icon createArrowUpIcon(Color colr) {
        arrowIcon = new ArrowIcon(AppTheme.COUNTING_UP, colr);
        return arrowIcon;
    }

    /**
     * Unlike the other creators, this returns the ArrowIcon type, so callers can use its setters
     * without a cast.
     */
    public static ArrowIcon createArrowDownIcon() {
        arrowIcon = new ArrowIcon(AppTheme.COUNTING_DOWN);
        return arrowIcon;
    } 

    public static Icon createArrowDownIcon(Color colr) {
        arrowIcon = new ArrowIcon(AppTheme.COUNTING_DOWN, colr);
        return arrowIcon;
    } 

    public static Icon createRadioToggleIcon() {
        radioIcon = new RadioToggleIcon();
        return radioIcon;
    } 

    public static Icon createRadioToggleIcon(Color colr) {
        radioIcon = new RadioToggleIcon(colr);
        return radioIcon;
    } 

    public static Icon createRadioDotIcon() {
        dotIcon = new RadioDotIcon();
        return dotIcon;
    } 

    public static Icon createToggleBarIcon() {
        barIcon = new ToggleBarIcon();
        return barIcon;
    } 
}
