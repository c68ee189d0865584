/*
 * Holds the client's shared look: one font family chosen at class load, fonts of several styles
 * and sizes derived from it, colour constants, and two compound borders. All members are static
 * finals built during class initialisation in textual order, so the static block must set
 * fontFamily before baseFont is made, and etchedBorder must exist before bevelBorder wraps it.
 * Icons uses borderGray as its default face colour.
 */
package com.welvibex.utcsclient;

import java.awt.Color;

import javax.swing.border.BevelBorder;

public final class Theme {

	/**
	 * Main icon file name.
	 */
	public static final String mainIconFile = "icon_main.png";

	// Font family: "Microsoft Sans Serif" when installed, otherwise "SansSerif"
	public static final String fontFamily;
	static {
		// A logical font name, used when the preferred face is not found.
		String selectedFont = "SansSerif"; // Default fallback
		// Every installed font is enumerated once, when Theme first loads.
		var fonts = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
		
		// Prefer the listed font if available
		if (fonts != null) {
			String[] preferredFonts = {
				"Microsoft Sans Serif"
			};
			
			// The inner break only leaves the preferred-name loop; the check below ends the outer
			// scan at the first match.
			for (int i = 0; i < fonts.length; i++) {
				String fontName = fonts[i].getName();
				for (String preferred : preferredFonts) {
					if (fontName.equals(preferred)) {
						selectedFont = fontName;
						break;
					}
				}
				// A match is detected by selectedFont no longer equalling the fallback string.
				if (!selectedFont.equals("SansSerif")) break; // Found preferred font
			}
		}
		// A final static must be assigned exactly once, here, after the scan.
		fontFamily = selectedFont;
	}
	
	// Base font
	public static final java.awt.Font baseFont = new java.awt.Font(fontFamily, java.awt.Font.PLAIN, 12);
	
	// Font variants
	public static final java.awt.Font italicFont = baseFont.deriveFont(java.awt.Font.ITALIC);
	public static final java.awt.Font defaultFont = baseFont; // Use base without unnecessary derivation
	/**
	 * boldFont and boldDefaultSizeFont end up alike, bold at 12, because the base size is already
	 * 12.
	 */
	public static final java.awt.Font boldFont = baseFont.deriveFont(java.awt.Font.BOLD, 12f);
	public static final java.awt.Font boldDefaultSizeFont = baseFont.deriveFont(java.awt.Font.BOLD); // Preserve size for chaining
	public static final java.awt.Font smallFont = baseFont.deriveFont(java.awt.Font.PLAIN, 10f);
	
	// Semantic font aliases
	public static final java.awt.Font regularFont = baseFont;
	/**
	 * headingFont, labelFont and boldLabelFont each derive bold 12, the same attributes as
	 * boldFont, but as separate objects.
	 */
	public static final java.awt.Font headingFont = baseFont.deriveFont(java.awt.Font.BOLD, 12f);
	public static final java.awt.Font textFont = baseFont;
	public static final java.awt.Font labelFont = baseFont.deriveFont(java.awt.Font.BOLD, 12f);
	public static final java.awt.Font plainFont = baseFont.deriveFont(java.awt.Font.PLAIN, 12f);
	
	public static final java.awt.Font normalFont = baseFont;
	public static final java.awt.Font tableFont = baseFont;
	public static final java.awt.Font menuFont = baseFont;
	public static final java.awt.Font buttonFont = baseFont;
	
	// Other common variants
	public static final java.awt.Font italicLargeFont = baseFont.deriveFont(java.awt.Font.ITALIC, 12f);
	public static final java.awt.Font boldLabelFont = baseFont.deriveFont(java.awt.Font.BOLD, 12f);
	public static final java.awt.Font titleFont = baseFont;
	public static final java.awt.Font captionFont = baseFont;
	public static final java.awt.Font toolTipFont = baseFont;
	
	// Additional size variants for specific use cases
	public static final java.awt.Font tinyFont = baseFont.deriveFont(10f);
	public static final java.awt.Font tinyBoldFont = tinyFont.deriveFont(java.awt.Font.BOLD);
	public static final java.awt.Font smallBoldFont = baseFont.deriveFont(java.awt.Font.BOLD, 10f);
	/**
	 * headerFont refers to this same instance.
	 */
	public static final java.awt.Font largeBoldFont = baseFont.deriveFont(java.awt.Font.BOLD, 20f);
	public static final java.awt.Font headerFont = largeBoldFont;
	
	// Component-specific fonts
	public static final java.awt.Font panelFont = baseFont;
	public static final java.awt.Font dialogFont = baseFont;
	public static final java.awt.Font listFont = baseFont;
	public static final java.awt.Font emphasisFont = baseFont.deriveFont(java.awt.Font.BOLD);
	

	public static final java.awt.Color panelColor = new java.awt.Color(210, 216, 222); // Professional slate gray for
																						// panels
	public static final java.awt.Color textColor = java.awt.Color.BLACK;
	public static final java.awt.Color errorColor = java.awt.Color.RED;
	public static final java.awt.Color accentColor = new java.awt.Color(202, 180, 139); // Sophisticated gold accent

	// Modern professional system colors
	public static final java.awt.Color lightBackground = new java.awt.Color(238, 238, 236); // Sophisticated light grey
	public static final java.awt.Color greyBackground = new java.awt.Color(221, 221, 216); // Medium professional grey
																					// for prominence
	public static final java.awt.Color foregroundColor = java.awt.Color.BLACK;

	// Professional border styles for system components
	public static final javax.swing.border.Border etchedBorder = javax.swing.BorderFactory.createCompoundBorder(
			new javax.swing.border.EtchedBorder(javax.swing.border.EtchedBorder.RAISED, java.awt.Color.white,
					new java.awt.Color(148, 145, 140)),
			javax.swing.BorderFactory.createEmptyBorder(0, 0, 2, 2));

	/**
	 * A lowered bevel drawn outside etchedBorder, whose empty part adds 2 pixels at the bottom and
	 * right inside it.
	 */
	public static final javax.swing.border.Border bevelBorder = javax.swing.BorderFactory
			.createCompoundBorder(javax.swing.BorderFactory.createBevelBorder(BevelBorder.LOWERED,
					new Color(156, 154, 255), Color.white, new Color(124, 124, 123), new Color(178, 178, 177)),
					etchedBorder);
	
	// Professional style variables (accessible via Theme)
	public static final java.awt.Color primaryColor = new java.awt.Color(0, 40, 104); // Deep professional blue
	public static final java.awt.Color selectionColor = primaryColor;

	/**
	 * Same RGB as lightBackground, so the two compare equal with Color.equals even though they are
	 * distinct objects.
	 */
	public static final java.awt.Color backgroundColor = new java.awt.Color(238, 238, 236);
	public static final java.awt.Color whiteColor = java.awt.Color.WHITE;

	public static final int MODE_ONE = 1;
	public static final int MODE_TWO = 2;
	public static final java.awt.Color disabledColor = new java.awt.Color(153,153,153);
	/**
	 * Default face colour for every icon type in Icons.
	 */
	public static final java.awt.Color borderGray = new java.awt.Color(204,204,204);
}
