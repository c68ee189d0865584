package com.welvibex.utcsclient;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JButton;

import org.junit.Test;

public class ArrowIconTest {

    @Test
    public void anArrowIconMadeWithoutDirectionPaintsTheUpArrow() {
        BufferedImage image = new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        new ArrowIcon().paintIcon(new JButton(), g, 0, 0);
        g.dispose();
        // the tip of the up arrow, black when the button is not selected
        assertEquals(Color.BLACK.getRGB(), image.getRGB(14, 12));
    }
}
