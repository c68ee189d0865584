/*
 * Table model over an ActionItem's mouse actions, with one row per action and four columns: name,
 * action type, target name and the enabled flag. Headers are localized once at construction, while
 * rows are read from the item on every call.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import com.welvibex.utcsclient.ui.ResourceManager;
import com.welvibex.utcsclient.model.ActionItem;
import com.welvibex.utcsclient.model.MouseAction;
import com.welvibex.utcsclient.scene.ElementNames;

import javax.swing.table.AbstractTableModel;

/**
 * Resource table model
 */
final class ResourceTableModel extends AbstractTableModel {
  public static final int COLUMN_NAME = 0;
  public static final int COLUMN_ACTION = 1;
  public static final int COLUMN_RESOURCE = 2;
  public static final int COLUMN_DIRECT = 3;

  /**
   * The order must match the COLUMN_ constants.
   */
  private final String[] headerKeys = {
      "text.resource.function.name",
      "text.resource.function.mouse_input_action",
      "text.resource",
      "text.resource.function.direct"};

  private final String[] headers;

  private final ActionItem resources;

  public ResourceTableModel(ActionItem resources) {
    this.resources = resources;
    this.headers = new String[headerKeys.length];
    for (int i = 0; i < headers.length; ++i) {
      headers[i] = ResourceManager.getInstance().getText(headerKeys[i]);
    }
  }

  public int getColumnCount() {
    // Four, matching headerKeys and the COLUMN_ constants.
    return 4;
  }

  public int getRowCount() {
    // Read live, so the row count follows the item's current action array.
    return resources.getActions().length;
  }

  public String getColumnName(int column) {
    return headers[column];
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    MouseAction[] actions = resources.getActions();
    // A row index out of range, or an unknown column, yields null.
    if (rowIndex >= 0 && rowIndex < actions.length) {
      MouseAction item = actions[rowIndex];
      switch (columnIndex) {
        case COLUMN_NAME:
          return item.getName();
        case COLUMN_ACTION:
          return item.getType();
        case COLUMN_RESOURCE:
          return ElementNames.getText(item.getTarget());
        case COLUMN_DIRECT:
          // Boxed as a Boolean for the renderer, which casts column 3 values to Boolean.
          return new Boolean(item.isEnabled());
      }
    }
    return null;
  }
}
