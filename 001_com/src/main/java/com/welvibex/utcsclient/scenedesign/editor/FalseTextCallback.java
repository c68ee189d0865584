/*
 * Stores the chosen color string as the background color of the edited item, which must be a
 * StyledTextItem for the cast to succeed.
 */
package com.welvibex.utcsclient.scenedesign.editor;

class FalseTextCallback implements StringCallback
{
    final FalseTextClickListener listener;
    FalseTextCallback(FalseTextClickListener listener)
    {
        this.listener = listener;
    }
    public void accept(String value)
    {
        ((com.welvibex.utcsclient.model.StyledTextItem)listener.owner.settings).setBackgroundColor(value);
    }
}
