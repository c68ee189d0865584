/*
 * Form for the controller's S0 meter settings. It shows the current meter reading and lets the
 * user overwrite it, reset chosen accumulated periods, and set the fiscal-year start day and
 * month. The constructor builds the widgets first and then loads the reading from the controller
 * service. Each button is wired to a small listener class that calls back into one of the
 * package-private on-handlers. Every handler that talks to the controller first asks via
 * MessageDialog.askYesNo and goes ahead only when that returns 0. Changing the month refills the
 * day combo so it lists exactly that month's days.
 */
package com.welvibex.utcsclient.spinner;

import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.dialog.MessageDialog;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

//~--- JDK imports ------------------------------------------------------------

public class S0ConsumptionPanel extends JPanel {

    /**
     * Day counts per month in combo order, starting with January; February has 29, so its day list
     * always runs 1 to 29. Example: index 3, April, gives 30.
     */
    private int[]       daysInMonth = { 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
    /**
     * Localized month names, fetched once when the class loads. Their order must match
     * daysInMonth, because onMonthChanged uses the month combo's selected index on that array.
     */
    private static final String[] MONTH_NAMES={
        ResourceManager.getInstance().getText("gtext.january"), 
        ResourceManager.getInstance().getText("gtext.february"),
        ResourceManager.getInstance().getText("gtext.march"),
        ResourceManager.getInstance().getText("gtext.april"),
        ResourceManager.getInstance().getText("gtext.may"),
        ResourceManager.getInstance().getText("gtext.june"),
        ResourceManager.getInstance().getText("gtext.july"),
        ResourceManager.getInstance().getText("gtext.august"),
        ResourceManager.getInstance().getText("gtext.september"),
        ResourceManager.getInstance().getText("gtext.october"),
        ResourceManager.getInstance().getText("gtext.november"),
        ResourceManager.getInstance().getText("gtext.december")
        
    };
    private JButton  setButton;
    private JLabel       unitLabel;
    private JFormattedTextField consumptionField;
    private JCheckBox    dayCheckBox;
    private JComboBox    dayCombo;
    private JButton  fiscalSetButton;
    private JLabel       fiscalLabel;
    private JComboBox    monthCombo;
    private JCheckBox    hourCheckBox;
    private JCheckBox    monthCheckBox;
    private JButton  resetButton;
    private JCheckBox    resetCheckBox;
    private JCheckBox    weekCheckBox;
    private JCheckBox    yearCheckBox;
	private JLabel consumptionLabel;
    //~--- constructors -------------------------------------------------------

    /**
     * Creates new form S0ConsumptionPanel
     */
    public S0ConsumptionPanel() {
        // The widgets must exist before the meter value is written into consumptionField.
        initComponents();

        // The reading is fetched once, here at construction; nothing else in this class reloads
        // it.
        float meterValue = ConnectionManager.getInstance().getControllerService().getS0MeterValue();

        // Stored as a Float; the #0.000 formatter then shows, for example, 12.5 as 12.500.
        consumptionField.setValue(new Float(meterValue));
    }

    //~--- methods ------------------------------------------------------------

    /**
     * Initializes the form's components and layout. Called from within the constructor.
     */
    @SuppressWarnings({ "rawtypes", "unchecked", "serial" })
    private void initComponents() {
        consumptionLabel = new   JLabel();
        consumptionField = new   JFormattedTextField();
        unitLabel        = new JLabel();
        setButton    = new JButton();
        hourCheckBox     = new   JCheckBox();
        dayCheckBox      = new   JCheckBox();
        weekCheckBox     = new   JCheckBox();
        monthCheckBox    = new   JCheckBox();
        yearCheckBox     = new   JCheckBox();
        resetButton  = new JButton();
        resetCheckBox    = new   JCheckBox();
        fiscalLabel      = new JLabel();
        dayCombo         = new JComboBox();
        monthCombo       = new JComboBox();
        fiscalSetButton  = new JButton();

        setBackground(AppTheme.PANEL_GREY);

        consumptionLabel.setText(ResourceManager.getInstance().getText("gtext.s0.consumption"));

        // The pattern forces three decimals and at least one integer digit, so 0.25 displays as
        // 0.250.
        consumptionField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#0.000"))));
        consumptionField.setHorizontalAlignment(SwingConstants.RIGHT);

        unitLabel.setText(ResourceManager.getInstance().getText("gtext.s0.kwhUnit"));

        setButton.setText(ResourceManager.getInstance().getText("gtext.s0.set"));
        setButton.addActionListener(new SetConsumptionListener(this));

        hourCheckBox.setBackground(AppTheme.PANEL_GREY);
        // All five period boxes start selected, so a reset made without touching them sends true
        // for every period.
        hourCheckBox.setSelected(true);
        hourCheckBox.setText(ResourceManager.getInstance().getText("gtext.s0.hour"));

        dayCheckBox.setBackground(AppTheme.PANEL_GREY);
        dayCheckBox.setSelected(true);
        dayCheckBox.setText(ResourceManager.getInstance().getText("gtext.s0.day"));

        weekCheckBox.setBackground(AppTheme.PANEL_GREY);
        weekCheckBox.setSelected(true);
        weekCheckBox.setText(ResourceManager.getInstance().getText("gtext.s0.week"));

        monthCheckBox.setBackground(AppTheme.PANEL_GREY);
        monthCheckBox.setSelected(true);
        monthCheckBox.setText(ResourceManager.getInstance().getText("gtext.s0.month"));

        yearCheckBox.setBackground(AppTheme.PANEL_GREY);
        yearCheckBox.setSelected(true);
        yearCheckBox.setText(ResourceManager.getInstance().getText("gtext.s0.year"));

        resetButton.setText(ResourceManager.getInstance().getText("gtext.s0.reset"));
        resetButton.addActionListener(new ResetConsumptionListener(this));

        resetCheckBox.setBackground(AppTheme.PANEL_GREY);
        // Starts unselected. Its state is passed along with a new meter value in onSetClicked; the
        // reset button does not use it.
        resetCheckBox.setText(ResourceManager.getInstance().getText("gtext.s0.reset"));

        fiscalLabel.setFont(new Font("Tahoma", 0, 12));     // NOI18N
        fiscalLabel.setText(ResourceManager.getInstance().getText("gtext.s0.fiscalYearStart"));

        // Starts with 31 day strings; the first month change replaces them with Integer items.
        dayCombo.setModel(new DefaultComboBoxModel(new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11",
                "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29",
                "30", "31" }));
        monthCombo.setModel(new DefaultComboBoxModel(MONTH_NAMES));
        // Until the first month change the day list holds all 31 days, which matches January, the
        // month selected at start.
        monthCombo.addActionListener(new DayCountListener(this));
        
        fiscalSetButton.setText(ResourceManager.getInstance().getText("gtext.s0.set"));
        fiscalSetButton.addActionListener(new FiscalYearListener(this));

        // Three rows: the meter value row with its set button, the five period boxes with the
        // reset button, and the fiscal-year row with its set button. The three buttons share one
        // column on the right.
        GroupLayout layout = new GroupLayout(this);

        setLayout(layout);
        // The consumption field is fixed at 82 pixels wide, while the month combo and the reset
        // check box stretch to the width of the widest row.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                layout.createSequentialGroup().addContainerGap().addGroup(
                    layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addGroup(
                        layout.createSequentialGroup().addComponent(fiscalLabel).addPreferredGap(
                            LayoutStyle.ComponentPlacement.RELATED).addComponent(dayCombo, GroupLayout.PREFERRED_SIZE,
                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(
                                        LayoutStyle.ComponentPlacement.RELATED).addComponent(monthCombo,
                                            0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addGroup(
                                                layout.createSequentialGroup().addComponent(hourCheckBox).addPreferredGap(
                                                    LayoutStyle.ComponentPlacement.RELATED).addComponent(dayCheckBox)
												 .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(weekCheckBox)
												 .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(monthCheckBox)
												 .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(yearCheckBox)).addGroup(
                                                layout.createSequentialGroup().addComponent(consumptionLabel).addPreferredGap(
                                                    LayoutStyle.ComponentPlacement.RELATED).addComponent(consumptionField,
                                                        GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE).addPreferredGap(
                                                            LayoutStyle.ComponentPlacement.RELATED).addComponent(unitLabel)
															.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(resetCheckBox,
                                                    GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))).addPreferredGap(
                                                        LayoutStyle.ComponentPlacement.UNRELATED).addGroup(
                                                            layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(setButton)
                                                                .addComponent(resetButton).addComponent(fiscalSetButton)).addContainerGap(
                                                            GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                layout.createSequentialGroup().addContainerGap().addGroup(
                    layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(consumptionLabel).addComponent(consumptionField,
                        GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(unitLabel)
							.addComponent(setButton).addComponent(resetCheckBox)).addPreferredGap(
								LayoutStyle.ComponentPlacement.RELATED).addGroup(
                                    layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(hourCheckBox).addComponent(dayCheckBox)
										.addComponent(weekCheckBox).addComponent(monthCheckBox).addComponent(yearCheckBox).addComponent(resetButton)).addPreferredGap(
                                                LayoutStyle.ComponentPlacement.RELATED).addGroup(
                                                    layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(fiscalLabel).addComponent(dayCombo,
                                                        GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(monthCombo,
                                                            GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
															.addComponent(fiscalSetButton)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    }

    final void onSetClicked(ActionEvent e) {
        // A null value shows an error and sends nothing.
        if (consumptionField.getValue() != null) {
            int               res   = MessageDialog.askYesNo(this,
            ResourceManager.getInstance().getText("gtext.s0.setS0ValueTitle"),
            ResourceManager.getInstance().getText("gtext.s0.setS0ValueMessage"));

            // Any answer other than 0 cancels without contacting the controller.
            if (res == 0) {
                // Read as Number so that whatever numeric type the field holds is accepted; it is
                // narrowed to float for the controller call.
                Number value = (Number) consumptionField.getValue();
                float  valF  = value.floatValue();

                // The reset check box state is passed as the second argument in the same call as
                // the new value.
                ConnectionManager.getInstance().getControllerService().setS0Consumption(valF, resetCheckBox.isSelected());
            }
    } else {
        MessageDialog.showError(this, ResourceManager.getInstance().getText("gtext.s0.wrongValue"));
    }
}

    final void onResetClicked(ActionEvent e) {
        int res = MessageDialog.askYesNo(this,
            ResourceManager.getInstance().getText("gtext.s0.resetValuesTitle"),
            ResourceManager.getInstance().getText("gtext.s0.resetValuesMessage"));

        if (res == 0) {
            // Each selected box becomes a true flag, in the order hour, day, week, month, year;
            // unselected periods are passed as false.
            ConnectionManager.getInstance().getControllerService().resetS0Values(hourCheckBox.isSelected(),
                    dayCheckBox.isSelected(), weekCheckBox.isSelected(), monthCheckBox.isSelected(), yearCheckBox.isSelected());
        }
    }

    final void onFiscalYearClicked(ActionEvent e) {
        int res = MessageDialog.askYesNo(this,
            ResourceManager.getInstance().getText("gtext.s0.setFiscalYearTitle"),
            ResourceManager.getInstance().getText("gtext.s0.setFiscalYearMessage"));

        if (res == 0) {
            // Sends zero-based positions, not the displayed numbers: day 1 of January goes out as
            // (0, 0) and day 15 of March as (14, 2). Positions stay at 30 or below, so the byte
            // casts keep them intact.
            ConnectionManager.getInstance().getControllerService().setS0FiscalYearStart((byte) dayCombo.getSelectedIndex(),
                    (byte) monthCombo.getSelectedIndex());
        }
    }

    final void onMonthChanged(ActionEvent e) {
        // Example: picking April, index 3, gives 30, so the day list becomes 1 to 30.
        int                            days  = daysInMonth[monthCombo.getSelectedIndex()];
        DefaultComboBoxModel<Integer>  model = (DefaultComboBoxModel<Integer>) dayCombo.getModel();

        // Clearing drops the current selection. DefaultComboBoxModel then selects the first
        // element added, so the day returns to 1 on every month change.
        model.removeAllElements();

        for (int i = 1; i <= days; i++) {
            // The items become Integer objects instead of the initial strings; onFiscalYearClicked
            // reads only the selected position, so it is unaffected.
            model.addElement(new Integer(i));
        }
    }
}
