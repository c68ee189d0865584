/*
 * Color chooser panel with a grid of swatches and a grid of recent colors, each wired to a mouse
 * listener that sets the chooser's selected color. The parts are created in buildChooser, which
 * the chooser calls on install, and dropped again in uninstallChooserPanel. The selection model is
 * never shown back in the grids, and recent colors are saved only through refresh.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.colorchooser.AbstractColorChooserPanel;

public class SwatchesColorChooserPanel extends AbstractColorChooserPanel
{
    ColorGridPanel swatches;
    RecentColorsPanel recent;
    MouseListener swatchListener;
    MouseListener recentListener;

    /**
     * Read once when the class loads, from the current look and feel's defaults.
     */
    private static String recentText =  UIManager.getString("ColorChooser.swatchesRecentText");

    public String getDisplayName()
    {
        return UIManager.getString("ColorChooser.swatchesNameText");
    }

    /**
     * No icons; the panel is identified by its display name alone.
     */
    public Icon getSmallDisplayIcon()
    {
        return null;
    }

    public Icon getLargeDisplayIcon()
    {
        return null;
    }

    /**
     * Valid only between install and uninstall, while recent is set.
     */
    public void refresh()
    {
        recent.saveRecentColors();
    }

    public void installChooserPanel(JColorChooser enclosingChooser) {
        super.installChooserPanel(enclosingChooser);
    }

    /**
     * Swatches fill the center; the recent grid with its label sits at the line end, padded by 10
     * pixels on the side facing the swatches.
     */
    protected void buildChooser()
    {
        JPanel swatchPanel = new JPanel(new BorderLayout());
        swatches = new SwatchGrid();
        swatches.getAccessibleContext().setAccessibleName(getDisplayName());
        recent = new RecentColorsPanel();
        recent.getAccessibleContext().setAccessibleName(recentText);
        swatchListener = new SwatchMouseListener(this);
        swatches.addMouseListener(swatchListener);
        recentListener = new RecentSwatchMouseListener(this);
        recent.addMouseListener(recentListener);

        JPanel mainHolder = new JPanel( new BorderLayout() );
        CompoundBorder border = new CompoundBorder( new LineBorder(Color.black), new LineBorder(Color.white) );
        mainHolder.setBorder( border );
        mainHolder.add(swatches, BorderLayout.CENTER);
        swatchPanel.add(mainHolder, BorderLayout.CENTER);

        JPanel recentPanel = new JPanel( new BorderLayout() );
        recent.addMouseListener(recentListener);
        recentPanel.setBorder( border );
        recentPanel.add(recent, BorderLayout.CENTER);
        JPanel recentHolder = new JPanel( new BorderLayout() );
        recentHolder.add( recentPanel, BorderLayout.CENTER );
        JLabel recentLabel = new JLabel( recentText );
        recentLabel.setLabelFor(recent);
        recentHolder.add( recentLabel, BorderLayout.NORTH );

        JPanel westPanel = new JPanel( new SideBorderLayout() );
        if (getComponentOrientation().isLeftToRight())
            westPanel.setBorder( new EmptyBorder(2,10,2,2) );
        else
            westPanel.setBorder( new EmptyBorder(2,2,2,10) );
        westPanel.add(recentHolder);

        swatchPanel.add(westPanel, BorderLayout.AFTER_LINE_ENDS);

        add(swatchPanel);
    }

    /**
     * Left empty: model changes are not shown in the grids.
     */
    public void updateChooser()
    {
    }

    /**
     * Removes the listeners and drops all parts, so a later install builds fresh ones.
     */
    public void uninstallChooserPanel(JColorChooser enclosingChooser)
    {
        super.uninstallChooserPanel(enclosingChooser);
        swatches.removeMouseListener(swatchListener);
        recent.removeMouseListener(recentListener);
            swatches = null;
            recent = null;
            swatchListener = null;
            recentListener = null;

            this.removeAll();  // strip out all the sub-components
    }
}
