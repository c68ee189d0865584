/*
 * Builds a settings dialog for one scene resource and runs it when activated. The constructor
 * picks a value panel from the resource's type string and wraps it in a dialog once. Each
 * activation then follows the same order: bind the panel and a dataline listener to the resource,
 * show the dialog, and unbind both when showDialog returns. While bound, every dataline value or
 * activation event makes the panel refresh itself from the resource. ResourceSaveListener shares
 * this object's editor and listener role for per-row scene dialogs.
 */
package com.welvibex.utcsclient.sceneview.element.action;

import com.welvibex.format.ResourceId;
import com.welvibex.time.values.Value;
import com.welvibex.utcsclient.events.dataline.DatalineAllListener;
import com.welvibex.utcsclient.control.SceneNavigator;
import com.welvibex.utcsclient.scene.SceneResource;
import com.welvibex.utcsclient.sceneview.mainframe.MainFrame;
import com.welvibex.utcsclient.sceneview.mainframe.ResourceSettingsDialog;
import com.welvibex.utcsclient.spinner.PhoneNumberPanel;
import com.welvibex.utcsclient.spinner.DateSpinnerPanel;
import com.welvibex.utcsclient.spinner.DayOfWeekEditor;
import com.welvibex.utcsclient.spinner.IntSpinnerPanel;
import com.welvibex.utcsclient.spinner.NumericSpinner;
import com.welvibex.utcsclient.spinner.OnOffSelectorPanel;
import com.welvibex.utcsclient.spinner.PercentSliderPanel;
import com.welvibex.utcsclient.spinner.PlaceholderPanel;
import com.welvibex.utcsclient.spinner.SceneResourcePanel;
import com.welvibex.utcsclient.spinner.SpinnerController;
import com.welvibex.utcsclient.spinner.StateSpinner;
import com.welvibex.utcsclient.spinner.TablePanel;
import com.welvibex.utcsclient.spinner.TextValuePanel;
import com.welvibex.utcsclient.spinner.TimeSpinnerPanel;
import com.welvibex.utcsclient.spinner.ValuePanel;
import com.welvibex.utcsclient.control.Activatable;

/**
 * Acts both as the action run on activation and as the dataline listener that keeps the editor
 * current.
 */
public final class ResourceEditor implements DatalineAllListener, Activatable {

    private final SceneResource resource;
    private SceneNavigator controller;
    private final ResourceSettingsDialog view;
    /**
     * Package-visible because ResourceSaveListener repaints it after a row dialog closes.
     */
    final ValuePanel editor;

    public ResourceEditor(SceneNavigator controller, SceneResource resource, String text) {
        super();
        this.resource = resource;
        this.controller = controller;

        String type = resource.getType();

        // A resource with no type still gets a dialog, showing a placeholder panel instead of
        // failing on the string comparisons below.
        if (type == null) {
            editor = new PlaceholderPanel();
        } else {
            if (type.equals("resource_counter")) {
                editor = new IntSpinnerPanel();
            }
            else if (type.equals("resource_date")) {
                editor = new DateSpinnerPanel();
            }
            else if (type.equals("resource_time")) {
                editor = new SpinnerController();
            }
            else if (type.equals("resource_timer")) {
                editor = new TimeSpinnerPanel();
            }
            else if (type.equals("resource_timertime")) {
                editor = new TimeSpinnerPanel();
            }
            else if (type.equals("resource_enum")) {
                editor = new StateSpinner();
            }
            else if (type.equals("resource_flag")) {
                editor = new OnOffSelectorPanel();
            }
            else if (type.equals("resource_input")) {
                editor = new OnOffSelectorPanel();
            }
            else if (type.equals("resource_output")) {
                editor = new OnOffSelectorPanel();
            }
            else if (type.equals("resource_weekday")) {
                editor = new DayOfWeekEditor();
            }
            else if (type.equals("resource_integer")) {
                editor = new IntSpinnerPanel();
            }
            else if (type.equals("airlink_dimming")) {
                editor = new PercentSliderPanel();
            }
            else if ("resource_floating_point".equals(type)) {
                // The two numeric spinners differ only in step size: 0.01 for floating-point
                // resources and 0.1 for temperatures.
                editor = new NumericSpinner(null, 0.01);
            }
            else if ("resource_temperature".equals(type)) {
                editor = new NumericSpinner(null, 0.1);
            }
            else if (type.equals("scene_dimmer")) {
                editor = new SceneResourcePanel();
            }
            else if (type.equals("modem_phonenumber")) {
                editor = new TextValuePanel();
            }
            else if (type.equals("sms_modem_phonenumber")) {
                editor = new PhoneNumberPanel();
            }
            else if (type.equals("scenes") || type.equals("resource_scene")) {
                // The table's flag is true only for "scenes", and false for "resource_scene". Row
                // actions open a nested dimming dialog through ResourceSaveListener, which refers
                // back to this editor.
                editor = new TablePanel(type.equals("scenes"));
                ((TablePanel) editor).addRowListener(new ResourceSaveListener(this));
            }
            else {
                // Unrecognised types fall back to the same placeholder panel as a null type.
                editor = new PlaceholderPanel();
            }
        }
        // The dialog is created once here and reused on every activation, so it always wraps the
        // editor chosen above.
        view = new ResourceSettingsDialog(MainFrame.getInstance(), editor, text);
    }

    private void attach() {
        if (resource != null && editor != null) {
            // Scene-table resources get no dataline listener here. Only their row dialogs register
            // one, on each row's own resource.
            if (!resource.isOfType("resource_scene") && !resource.isOfType("scenes")) {
                resource.addListener(this);
            }
            editor.attach(resource);
        }
    }

    /**
     * Undoes attach. removeListener is called even for scene types that were never added.
     */
    private void detach() {
        if (resource != null) {
            if (editor != null) {
                editor.detach(resource);
            }
            resource.removeListener(this);
        }
    }

    @Override
    public void deactivate() {
    }

    /**
     * The attach, show, detach order keeps the resource bound only around showDialog. Detaching
     * first or skipping detach would leave the listener and the editor binding registered after
     * the dialog.
     */
    @Override
    public void activate() {
        attach();
        MainFrame.getInstance().showDialog(view);
        detach();
    }

    @Override
    public void onDatalineValue(ResourceId id, Value value) {
        // The id and value are ignored. The editor rereads everything from the bound resource.
        editor.refresh(resource);
    }

    @Override
    public void onDatalineActivation(ResourceId id, Value signalState, boolean isActive) {
        editor.refresh(resource);
    }
}
