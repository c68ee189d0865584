package com.welvibex.utcsclient.spinner;

import com.welvibex.utcsclient.scene.SceneResource;

import java.awt.Color;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * A ValuePanel that only contains the S0 consumption settings panel.
 */
public class EmptyValuePanel extends ValuePanel {

    //~--- constructors -------------------------------------------------------


    /**
     * Creates a <code>EmptyValuePanel</code> object.
     */
    public EmptyValuePanel() {
        // Delegates with a null color, which the two-argument constructor ignores.
        this(null);
    }


    /**
     * Creates a <code>EmptyValuePanel</code> object.
     *
     * @param color The background color; not used.
     */
    public EmptyValuePanel(Color color) {
        // An exception while building the panel is only printed, so the caller still gets a
        // usable, possibly empty panel.
        try {
            init();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //~--- methods ------------------------------------------------------------

    /**
     * @see ValuePanel#attach(SceneResource)
     */
    @Override
    public void attach(SceneResource node) {}


    /**
     * @see ValuePanel#detach(SceneResource)
     */
    @Override
    public void detach(SceneResource node) {}


    /**
     * @see ValuePanel#refresh(SceneResource)
     */
    @Override
    public void refresh(SceneResource node) {}


    private void init() {
        // The panel's only content is a freshly built S0ConsumptionPanel, which reads the S0 meter
        // value from the controller service as it is built.
        add(new S0ConsumptionPanel());
    }
 
    private JPanel createInnerPanel() {
        return new S0ConsumptionPanel();
    }

    /**
     * Simple test program.
     *
     * @param args Command line arguments.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame("test");

        frame.add(EmptyValuePanel.createPanel());
        frame.setVisible(true);
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
    }
    public static JPanel createPanel() {
        // Builds a whole EmptyValuePanel only to return a separate S0ConsumptionPanel, so two
        // controller reads take place.
        return new EmptyValuePanel().createInnerPanel();
    }
    //~--- get methods --------------------------------------------------------

    /**
     * @see ValuePanel#getValueText()
     */
    @Override
    public String getValueText() {
        // Always empty, since this panel represents no scene node value.
        return "";
    }


    /**
     * @see ValuePanel#isEditable()
     */
    @Override
    public boolean isEditable() {
        // Reported editable even though submit does nothing, because editing happens through the
        // S0 panel's own buttons.
        return true;
    }

    //~--- methods ------------------------------------------------------------

    /**
     * @see ValuePanel#submit(boolean, boolean)
     */
    @Override
    public void submit(boolean requestValue, boolean throwException) {}
}
