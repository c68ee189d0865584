/*
 * Stores the chosen color string as the edited item's border color.
 */
package com.welvibex.utcsclient.scenedesign.editor;

class PreviewColorCallback implements StringCallback
{
    final PreviewClickListener parent;
    PreviewColorCallback(PreviewClickListener parent)
    {
        this.parent = parent;
    }
    public void accept(String value)
    {
        parent.owner.settings.setBorderColor(value);
    }
}
