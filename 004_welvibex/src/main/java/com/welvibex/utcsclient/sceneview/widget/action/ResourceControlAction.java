package com.welvibex.utcsclient.sceneview.widget.action;

import com.welvibex.common.utility.ChainedException;
import com.welvibex.utcsclient.controls.CounterControl;
import com.welvibex.utcsclient.controls.DateSpinner;
import com.welvibex.utcsclient.controls.DimmingControl;
import com.welvibex.utcsclient.controls.EnumControl;
import com.welvibex.utcsclient.controls.OnOffControl;
import com.welvibex.utcsclient.controls.PhoneNumberControl;
import com.welvibex.utcsclient.controls.ResourceControl;
import com.welvibex.utcsclient.controls.SceneControl;
import com.welvibex.utcsclient.controls.SceneControlListener;
import com.welvibex.utcsclient.controls.SceneLinkControl;
import com.welvibex.utcsclient.controls.TemperatureControl;
import com.welvibex.utcsclient.controls.TextControl;
import com.welvibex.utcsclient.controls.TimeControl;
import com.welvibex.utcsclient.controls.TimerControl;
import com.welvibex.utcsclient.controls.WeekdayControl;
import com.welvibex.utcsclient.domain.listener.ResourceValueListener;
import com.welvibex.utcsclient.resource.ControllerResource;
import com.welvibex.utcsclient.resource.ResourceManager;
import com.welvibex.utcsclient.scene.SceneHost;
import com.welvibex.utcsclient.sceneview.form.MainFrame;
import com.welvibex.utcsclient.sceneview.form.ResourceSettingsDialog;
import com.welvibex.utcsclient.widget.action.Activatable;
import com.welvibex.utcsif.domain.resource.ResourceId;
import com.welvibex.utcsif.domain.resourcevalue.ResourceValue;

/**
 * The resource control action is used for a resource widget. It does nothing on activate; on deactivate it attaches
 * the resource to its control, shows a modal settings dialog and detaches the resource again when the dialog is
 * closed.
 */
public final class ResourceControlAction implements Activatable, ResourceValueListener {

    /** The form to show. */
    private final ResourceSettingsDialog form;
    /** The control to add to the form (depends on the types of the resource). */
    private final ResourceControl control;
    /** The resource to control. */
    private final ControllerResource resource;
    /** The scene host. */
    private SceneHost scene;

    /**
     * Default constructor that builds a modal form for a resource control.
     *
     * @param scene
     *            The scene host.
     * @param resource
     *            The controller resource to control.
     * @param text
     *            The name to display in the top of the dialog.
     */
    public ResourceControlAction(SceneHost scene, ControllerResource resource, String text) throws ChainedException {
        this.resource = resource;
        this.scene = scene;

        // the control to use depends on the type of the resource

        String type = resource.getType();

        // A null type is checked first because type.equals would throw on null; it gets the same
        // text control as an unrecognised type.
        if (type == null) {
            control = new TextControl();
        }
        // decide on what control to use depending on the resource type
        else if (type.equals("resource_counter")) {
            control = new CounterControl();
        }
        else if (type.equals("resource_date")) {
            control = new DateSpinner();
        }
        else if (type.equals("resource_time")) {
            control = new TimeControl();
        }
        else if (type.equals("resource_timer")) {
            control = new TimerControl();
        }
        else if (type.equals("resource_timertime")) {
            // Both timer types share the same control.
            control = new TimerControl();
        }
        else if (type.equals("resource_enum")) {
            control = new EnumControl();
        }
        else if (type.equals("resource_flag")) {
            // Flag, input and output resources all use the on/off control.
            control = new OnOffControl();
        }
        else if (type.equals("resource_input")) {
            control = new OnOffControl();
        }
        else if (type.equals("resource_output")) {
            control = new OnOffControl();
        }
        else if (type.equals("resource_weekday")) {
            control = new WeekdayControl();
        }
        else if (type.equals("resource_integer")) {
            control = new CounterControl();
        }
        else if (type.equals("airlink_dimming")) {
            control = new DimmingControl();
        }
        else if ("resource_temperature".equals(type)) {
            control = new TemperatureControl(null, 0.1);
        }
        else if (type.equals("scene_dimmer")) {
            control = new SceneLinkControl();
        }
        else if (type.equals("modem_phonenumber")) {
            control = new PhoneNumberControl();
        }
        else if (type.equals("resource_scene") || type.equals("scenes")) {
            // A scene control lets the user choose a scene; when a scene is
            // selected a further dialog is shown for the selected scene resource.
            control = new SceneControl(type.equals("scenes"));
            ((SceneControl) control).setSceneControlListener(new SceneControlListener() {
                // Runs once for each scene selection and builds its own control and dialog each
                // time, so nothing is shared with the outer form or its control.
                public void sceneSelected(boolean isEditHistory, ResourceId selectedResId, String text) {
                    // called with the id of the selected scene resource

                    ResourceControl control = new SceneLinkControl();

                    // show a new dialog for the selected scene
                    ResourceSettingsDialog dialog = new ResourceSettingsDialog(MainFrame.getInstance(), control, text);

                    // get the resource for the scene id
                    ControllerResource resource = ResourceManager.getInstance().getResource(selectedResId, null);

                    // Attaching and registering must come before showDialog. The detach below
                    // relies on showDialog returning only once the dialog is closed.
                    control.attach(resource);

                    // The outer action is registered, so a change on the selected scene resource
                    // refreshes the outer control, not this inner one.
                    resource.addValueListener(ResourceControlAction.this);

                    MainFrame.getInstance().showDialog(dialog);

                    // detach resource from control
                    control.detach(resource);
                    // Must pair with the add above, or the outer action keeps getting notified
                    // after the sub dialog is gone.
                    resource.removeValueListener(ResourceControlAction.this);

                    // force a repaint of the control so that the user
                    // can see the new value
                    getControl(ResourceControlAction.this).repaint();
                }
            });
        }
        else {
            control = new TextControl();
        }

        // the form is just a dialog with a standard button...
        form = new ResourceSettingsDialog(MainFrame.getInstance(), control, text);
    }

    /**
     * This method just handles the attach of the form to the resource which is necessary for the control to work (set
     * the resource). It is called by the deactivate method just before the dialog is shown; for resources that are not
     * scene resources the value listener is installed on the resource.
     */
    private void attachResource() {
        if (resource != null && control != null) {
            // Scene resources get no listener here; their refreshes come from the listener added
            // in the scene selection callback instead.
            if (!resource.isType("resource_scene") && !resource.isType("scenes")) {
                resource.addValueListener(this);
            }
            // let the control know of the resource
            control.attach(resource);
        }
    }

    /**
     * This method is called to detach the form from the resource after the dialog is closed.
     */
    private void detachResource() {
        if (resource != null) {
            if (control != null) {
                control.detach(resource);
            }
            // Removal runs for every type, including scene resources where attachResource added no
            // listener.
            resource.removeValueListener(this);
        }
    }

    /**
     * Nothing happens when activated.
     */
    public void activate() {
    }

    /**
     * When deactivated this action attaches the resource to the control, shows the dialog and finally detaches the
     * resource and uninstalls the resource value listener.
     */
    public void deactivate() {
        // Order matters: the control must be attached before the dialog shows, and detach runs
        // only after showDialog returns. The listener is therefore installed only while the dialog
        // is open.
        attachResource();
        MainFrame.getInstance().showDialog(form);
        detachResource();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResourceChanged(ResourceId id, ResourceValue value) {
        // pass the resource's new state to the control
        control.refresh(resource);

    }

    /**
     * {@inheritDoc}
     */
	public void onResourceValue(ResourceId id, ResourceValue value, boolean save) {
		// Both callbacks ignore the id and value passed in and refresh from the held resource.
		control.refresh(resource);
	}

	// accessor for the control, used by the scene selection listener
	static ResourceControl getControl(ResourceControlAction action) {
		// Used from the anonymous scene listener, whose local variable named control hides this
		// field there.
		return action.control;
	}

}
