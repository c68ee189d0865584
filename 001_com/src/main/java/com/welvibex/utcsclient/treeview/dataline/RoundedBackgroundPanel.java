/*
 * Paints a fixed rounded card from four rounded rectangles, filled in order so each covers part of
 * the one before: white outer, black shadow moved right by 3 and down by 1, mid-grey border moved
 * by 1 and 1, and a lighter grey inner field inset by 8. paint draws only this background and
 * never calls paintChildren.
 */
package com.welvibex.utcsclient.treeview.dataline;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;

public abstract class RoundedBackgroundPanel extends JComponent {

	Shape outerShape = new RoundRectangle2D.Double(0, 0, 493, 262, 20, 20);
	Shape shadowShape = new RoundRectangle2D.Double(3, 1, 493, 264, 20, 20);
	Shape borderShape = new RoundRectangle2D.Double(1, 1, 493, 262, 20, 20);
	Shape innerShape = new RoundRectangle2D.Double(8, 8, 481, 250, 20, 20);

	public RoundedBackgroundPanel() {
		Rectangle rect = outerShape.getBounds();
		Rectangle sh = shadowShape.getBounds();

		int startWidth = (rect.x > 0 ? rect.x : 0);
		int startHeight = (rect.y > 0 ? rect.y : 0);
		int offsetWidth = (sh.x > 0 ? sh.x : 0);
		int offsetHeight = (sh.y > 0 ? sh.y : 0);

		// With the shapes above, the width is 0 + 4 + 493 = 497 and the height is 0 + 6 + 264 =
		// 270, leaving room for the shadow, which reaches x 496 and y 265.
		setPreferredSize(new Dimension(startWidth + 4 + rect.width,
				startHeight + 6 + sh.height));
	}

	@Override
	public void paint(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		paintBackground(g2d);
	}

	private void paintBackground(Graphics2D g2d) {
		Paint paint;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		// background
		paint = new Color(255, 255, 255);
		g2d.setPaint(paint);
		g2d.fill(outerShape);

		// shadow
		paint = new Color(0, 0, 0);
		g2d.setPaint(paint);
		g2d.fill(shadowShape);

		// border
		paint = new Color(130, 130, 130);
		g2d.setPaint(paint);
		g2d.fill(borderShape);

		// inner field
		paint = new Color(153, 153, 153);
		g2d.setPaint(paint);
		g2d.fill(innerShape);

	}
}
