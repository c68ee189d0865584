/*
 * Defines shared fonts, colors, borders and two direction codes for the Swing client. A static
 * block first scans the installed fonts for one named face and otherwise keeps the logical
 * SansSerif family. Every font field is then derived from the 12-point plain BASE_FONT built on
 * that family. Many fields are aliases of the same Font or Color object rather than distinct
 * values, so several names can share one look.
 */
package com.welvibex.utcsclient;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.BorderFactory;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

/**
 * Application-wide theme and styling constants
 * Centralizes all font and color definitions
 */
public final class AppTheme {

    // ==================== Font Constants ====================

    /**
     * Font family - tries Microsoft Sans Serif, falls back to SansSerif
     */
    public static final String FONT_FAMILY;

    static {
        // tries Microsoft Sans Serif, falls back to SansSerif
        String tmpFont = "SansSerif";
        // Only the face name of each installed font is compared, so the sizes of the returned
        // fonts play no part.
        Font[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
        // If the scan yields nothing, tmpFont keeps SansSerif, a logical family that Java maps to
        // some installed face.
        if (fonts != null) {
            for (int i = 0; i < fonts.length; i++) {
                // The match is exact and case-sensitive, and the first hit ends the loop.
                if (fonts[i].getName().equals("Microsoft Sans Serif")) {
                    tmpFont = fonts[i].getName();
                    break;
                }
            }
        }
        // The blank final is assigned once here. This block must stay above BASE_FONT because
        // static initializers run in textual order, and BASE_FONT needs the chosen family.
        FONT_FAMILY = tmpFont;
    }

    // Base fonts
    public static final Font BASE_FONT = new Font(FONT_FAMILY, Font.PLAIN, 12);
    /**
     * deriveFont with only a style keeps the 12-point size, so this is 12-point italic.
     */
    public static final Font ITALIC_FONT = BASE_FONT.deriveFont(Font.ITALIC);
    /**
     * Aliases like this one refer to the same object as BASE_FONT. Giving one of them its own look
     * means assigning a newly derived Font here.
     */
    public static final Font PLAIN_FONT = BASE_FONT;
    /**
     * Has the same family, style and size as BOLD_FONT, HEADING_FONT, BOLD_LABEL_FONT,
     * BOLD_HEADER_FONT and BOLD_DEFAULT_FONT, each derived separately.
     */
    public static final Font BOLD_FONT_12 = BASE_FONT.deriveFont(Font.BOLD, 12f);

    public static final Font BOLD_FONT = BASE_FONT.deriveFont(Font.BOLD);
    /**
     * The style-and-size overload sets both, giving 10-point plain.
     */
    public static final Font SMALL_FONT = BASE_FONT.deriveFont(Font.PLAIN, 10f);
    public static final Font REGULAR_FONT = BASE_FONT;
    public static final Font HEADING_FONT = BASE_FONT.deriveFont(Font.BOLD, 12f);
    public static final Font CAPTION_FONT = BASE_FONT;

    // Label fonts
    public static final Font BOLD_LABEL_FONT = BASE_FONT.deriveFont(Font.BOLD, 12f);
    public static final Font PLAIN_LABEL_FONT = BASE_FONT.deriveFont(Font.PLAIN, 12f);

    // UI Component fonts
    public static final Font MENU_FONT = BASE_FONT;
    public static final Font BUTTON_FONT = BASE_FONT;
    public static final Font TOOLTIP_FONT = BASE_FONT;
    public static final Font LIST_FONT = BASE_FONT;
    public static final Font ITALIC_LABEL_FONT = BASE_FONT.deriveFont(Font.ITALIC, 12f);
    public static final Font BOLD_HEADER_FONT = BASE_FONT.deriveFont(Font.BOLD, 12f);
    public static final Font TABLE_FONT = BASE_FONT;
    public static final Font TREE_FONT = BASE_FONT;
    public static final Font TEXT_FONT = BASE_FONT;

    // Small fonts
    public static final Font SMALL_BASE_FONT = BASE_FONT.deriveFont(10f);
    /**
     * Derived from the 10-point SMALL_BASE_FONT, so it is 10-point bold, matching BOLD_SMALL_FONT
     * below.
     */
    public static final Font SMALL_BOLD_FONT = SMALL_BASE_FONT.deriveFont(Font.BOLD);
    public static final Font BOLD_SMALL_FONT = BASE_FONT.deriveFont(Font.BOLD, 10f);

    // Title fonts
    public static final Font TITLE_FONT = BASE_FONT.deriveFont(Font.BOLD, 20f);
    /**
     * The same 20-point bold object as TITLE_FONT.
     */
    public static final Font LARGE_TITLE_FONT = TITLE_FONT;

    // Dialog fonts
    public static final Font DIALOG_FONT = BASE_FONT;
    public static final Font STATUS_FONT = BASE_FONT;

    // Panel fonts
    public static final Font PANEL_FONT = BASE_FONT;
    public static final Font BOLD_DEFAULT_FONT = BASE_FONT.deriveFont(Font.BOLD);

    // ==================== Color Constants ====================

    // Base colors

    public static final Color PANEL_GREY = new Color(210, 216, 222);
    public static final Color BLACK_COLOR = Color.BLACK;
    public static final Color RED_COLOR = Color.RED;
    public static final Color TAN_COLOR = new Color(202, 180, 139);
    /**
     * Shares RGB 238, 238, 236 with BACKGROUND_COLOR below, but the two are separate Color
     * objects.
     */
    public static final Color LIGHT_GREY = new Color(238, 238, 236);
    public static final Color MID_GREY = new Color(221, 221, 216);
    public static final Color TEXT_COLOR = Color.BLACK;

    // Borders
    public static final Border ETCHED_BORDER = BorderFactory.createCompoundBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140)),
            BorderFactory.createEmptyBorder(0, 0, 2, 2));
    /**
     * Nests ETCHED_BORDER inside a lowered bevel, so ETCHED_BORDER must be initialized above this
     * line.
     */
    public static final Border BEVEL_BORDER = BorderFactory.createCompoundBorder(BorderFactory
            .createBevelBorder(BevelBorder.LOWERED, new Color(156, 154, 255), Color.white, new Color(124, 124, 123), new Color(178, 178, 177)),
            ETCHED_BORDER);

    public static final String ICON_MAIN_FILE = "icon_main.png";
    
    // ----- Professional Blue Palette -----
    public static final Color NAVY_COLOR      = new Color(0x00, 0x28, 0x68);  // Dark navy
    /**
     * Alias of NAVY_COLOR, which is RGB 0, 40, 104.
     */
    public static final Color PRIMARY_COLOR   = NAVY_COLOR;
    public static final Color BACKGROUND_COLOR = new Color(238, 238, 236);  // Light background
    public static final Color WHITE_COLOR     = Color.WHITE;
    public static final Color SELECTION_FOREGROUND_COLOR = WHITE_COLOR;  // text on the navy selection

    // Arrow directions
    public static final int COUNTING_UP = 1;
    /**
     * ArrowIcon switches on these two codes, and any other direction makes its paintIcon throw
     * IllegalArgumentException.
     */
    public static final int COUNTING_DOWN = 2;

    public static final Color DISABLED_GREY       = new Color(0x99, 0x99, 0x99);
    /**
     * RGB 204 on each channel; this is the default face fill of all four button icons.
     */
    public static final Color BORDER_GREY         = new Color(0xCC, 0xCC, 0xCC);
}
