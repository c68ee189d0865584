/*
 * Holds one form row's label, its field, and whether build pins the field wider.
 */
package com.welvibex.utcsclient.dialog;

import javax.swing.JComponent;

class FormRow
{
  JComponent label;

  JComponent field;

  boolean stretch;
}
