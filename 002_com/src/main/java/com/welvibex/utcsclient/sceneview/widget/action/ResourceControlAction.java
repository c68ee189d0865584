/*
 * Edits one resource in a settings dialog through a control chosen from the resource's type
 * string. The constructor picks the control and builds the dialog once. Each show() then attaches,
 * displays the dialog centred and detaches. While attached, change notifications make the control
 * reread the resource through updateFromResource. Scene-list types instead get a list control.
 * Picking a scene from it opens a second dialog for that scene with the same set-resource, show,
 * clear pattern, using a temporary listener.
 */
package com.welvibex.utcsclient.sceneview.widget.action;

import com.welvibex.common.utility.InputException;
import com.welvibex.utcsclient.controls.DateSpinner;
import com.welvibex.utcsclient.controls.EnumResourceControl;
import com.welvibex.utcsclient.controls.IntegerSpinner;
import com.welvibex.utcsclient.controls.OnOffResourceControl;
import com.welvibex.utcsclient.controls.PhoneNumberField;
import com.welvibex.utcsclient.controls.PlaceholderControl;
import com.welvibex.utcsclient.controls.ResourceCallback;
import com.welvibex.utcsclient.controls.ResourceControl;
import com.welvibex.utcsclient.controls.SceneListControl;
import com.welvibex.utcsclient.controls.SceneResourceControl;
import com.welvibex.utcsclient.controls.SliderControl;
import com.welvibex.utcsclient.controls.SpinnerControl;
import com.welvibex.utcsclient.controls.TextSpinner;
import com.welvibex.utcsclient.controls.TimeSpinner;
import com.welvibex.utcsclient.controls.TimerControl;
import com.welvibex.utcsclient.controls.WeekdayControl;
import com.welvibex.utcsclient.domain.listener.ResourceValueListener;
import com.welvibex.utcsclient.resource.ResourceElement;
import com.welvibex.utcsclient.resource.ResourceRegistry;
import com.welvibex.utcsclient.scene.SceneView;
import com.welvibex.utcsclient.sceneview.form.MainFrame;
import com.welvibex.utcsclient.sceneview.form.ResourceSettingsDialog;
import com.welvibex.utcsclient.widget.action.MenuAction;
import com.welvibex.utcsif.domain.resource.ResourceId;
import com.welvibex.utcsif.domain.resourcevalue.ResourceValue;

public final class ResourceControlAction implements MenuAction, ResourceValueListener {

	private final ResourceElement resource;
	private final ResourceControl control;
	/**
	 * Built once in the constructor around control and reused by every show().
	 */
	private final ResourceSettingsDialog form;

	private SceneView sceneView;

	public ResourceControlAction(final SceneView sceneView, final ResourceElement resource,
			final String title) throws InputException {
		this.resource = resource;
		this.sceneView = sceneView;

		// A null or unlisted type falls back to PlaceholderControl. Some types share a control:
		// counter, integer and light use IntegerSpinner; timer and timertime use TimerControl;
		// flag, input and output use OnOffResourceControl.
		String type = resource.getType();

		if (type == null) {
			control = new PlaceholderControl();
		} else if (type.equals("resource_counter")) {
			control = new IntegerSpinner();
		} else if (type.equals("resource_date")) {
			control = new DateSpinner();
		} else if (type.equals("resource_time")) {
			control = new TimeSpinner();
		} else if (type.equals("resource_timer")) {
			control = new TimerControl();
		} else if (type.equals("resource_timertime")) {
			control = new TimerControl();
		} else if (type.equals("resource_enum")) {
			control = new EnumResourceControl();
		} else if (type.equals("resource_flag")) {
			control = new OnOffResourceControl();
		} else if (type.equals("resource_input")) {
			control = new OnOffResourceControl();
		} else if (type.equals("resource_output")) {
			control = new OnOffResourceControl();
		} else if (type.equals("resource_weekday")) {
			control = new WeekdayControl();
		} else if (type.equals("resource_integer")) {
			control = new IntegerSpinner();
		} else if (type.equals("airlink_dimming")) {
			control = new SliderControl();
		} else if (type.equals("resource_light")) {
			control = new IntegerSpinner();
		} else if (type.equals("resource_humidity_level")) {
			control = new SpinnerControl(null, 0.1);
		} else if ("resource_temperature".equals(type)) {
			control = new SpinnerControl(null, 0.1);
		} else if (type.equals("scene_dimmer")) {
			control = new SceneResourceControl();
		} else if (type.equals("modem_phonenumber")) {
			control = new TextSpinner();
		} else if (type.equals("sms_modem_phonenumber")) {
			control = new PhoneNumberField();
		} else if (type.equals("scenes")
				|| type.equals("resource_scene")) {
			// scene lists are a special case, we let the user
			// pick one and the open the settings dialog for it.
			control = new SceneListControl(type
					.equals("scenes"));
			((SceneListControl) control)
					.setResultCallback(new ResourceCallback() {
						public void onResult(boolean ok, ResourceId id,
								String title) {
							// Each pick builds a fresh control and dialog for the chosen id. Its
							// listener is registered only around showCentered, then the control is
							// cleared, the listener removed and the outer list control repainted.
							final ResourceControl ctrl = new SceneResourceControl();
							ResourceSettingsDialog form = new ResourceSettingsDialog(
									MainFrame.getInstance(), ctrl, title);
							final ResourceElement sce = ResourceRegistry.getInstance()
									.getOrCreate(id, null);
							ctrl.setResource(sce);
							ResourceValueListener sceListener = new ResourceValueListener() {
								public void onResourceChanged(ResourceId id, ResourceValue value) {
									ctrl.updateFromResource(sce);
								}

								public void onResourceChangedFlag(ResourceId id,
										ResourceValue value, boolean any) {
									ctrl.updateFromResource(sce);
								}
							};
							sce.addCurrentListener(sceListener);

							MainFrame.getInstance().showCentered(form);
							ctrl.clearResource(sce);

							sce.removeCurrentListener(sceListener);
							// Refers to the enclosing action's list control, not to ctrl.
							control.repaint();
						}
					});
		} else {
			control = new PlaceholderControl();
		}

		form = new ResourceSettingsDialog(MainFrame.getInstance(), control,
				title);
	}

	private void attach() {
		if (resource == null || control == null)
			return;

		// Scene-list resources are not listened to; they only get setResource, and updates arrive
		// through the callback's own listener.
		if (!resource.isType("resource_scene")
				&& !resource.isType("scenes")) {
			resource.addCurrentListener(this);
		}
		control.setResource(resource);
	}

	/**
	 * Undoes attach: clears the control, then removes this listener.
	 */
	private void detach() {
		if (resource == null)
			return;

		if (control != null)
			control.clearResource(resource);

		resource.removeCurrentListener(this);
	}

	public void onShow() {

	}

	public void show() {
		// Attaching before showing gives the control the resource's current state. Detaching once
		// showCentered returns stops updates for the closed dialog.
		attach();

		MainFrame.getInstance().showCentered(form);
		detach();
	}

	public void onResourceChanged(ResourceId id, ResourceValue value) {
		// The id and value are ignored; the control rereads everything from the stored resource,
		// and the flagged variant below does the same.
		control.updateFromResource(resource);
	}

	public void onResourceChangedFlag(ResourceId id, ResourceValue value,
			boolean any) {
		control.updateFromResource(resource);
	}

}
