package com.welvibex.utcsclient.header;

import com.welvibex.utcsclient.AppTheme;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The coloured band below the tool bar of each main frame: module title, application name, the
 * name of the current scene or panel, and the header image on the right.
 */
public class HeaderPanel extends JPanel {

    private final JLabel titleLabel = new JLabel();
    private final JLabel subtitleLabel = new JLabel();
    private final JLabel sceneLabel = new JLabel();
    private final JLabel imageLabel = new JLabel();

    public HeaderPanel(final Color background) {
        super(new BorderLayout());
        setBackground(background);
        // Four pixels above and below, ten pixels left and right of the band.
        setBorder(BorderFactory.createEmptyBorder(4, 10, 4, 10));
        // A sixteen-point bold variant of the theme's base font, so the title stands out from the
        // two bold lines below it.
        titleLabel.setFont(AppTheme.BASE_FONT.deriveFont(Font.BOLD, 16f));
        subtitleLabel.setFont(AppTheme.BOLD_FONT);
        sceneLabel.setFont(AppTheme.BOLD_FONT);
        titleLabel.setForeground(Color.WHITE);
        subtitleLabel.setForeground(Color.WHITE);
        sceneLabel.setForeground(Color.WHITE);

        // Transparent so the band's background colour shows behind the text.
        final JPanel texts = new JPanel();
        texts.setOpaque(false);
        texts.setLayout(new BoxLayout(texts, BoxLayout.Y_AXIS));
        texts.add(titleLabel);
        texts.add(subtitleLabel);
        // A two-pixel gap between the subtitle and the scene name.
        texts.add(Box.createVerticalStrut(2));
        texts.add(sceneLabel);
        add(texts, BorderLayout.CENTER);
        // East keeps the image at its own width; the text column takes the remaining space.
        add(imageLabel, BorderLayout.EAST);
    }

    public void setTitle(final String title) {
        titleLabel.setText(title);
    }

    public void setSubtitle(final String subtitle) {
        subtitleLabel.setText(subtitle);
    }

    /** Shows the name of the scene (or panel) currently shown below the header. */
    public void setSceneName(final String name) {
        sceneLabel.setText(name);
    }

    /** A null image (no header art in this brand) leaves the right side empty. */
    public void setImage(final ImageIcon image) {
        imageLabel.setIcon(image);
    }
}
