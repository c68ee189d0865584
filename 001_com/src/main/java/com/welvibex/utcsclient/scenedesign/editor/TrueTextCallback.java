/*
 * Stores the chosen color string as the text color of the edited item, which must be a
 * StyledTextItem for the cast to succeed.
 */
package com.welvibex.utcsclient.scenedesign.editor;

class TrueTextCallback implements StringCallback
{
    final TrueTextClickListener listener;
    TrueTextCallback(TrueTextClickListener listener)
    {
        this.listener = listener;
    }
    public void accept(String value)
    {
        ((com.welvibex.utcsclient.model.StyledTextItem)listener.owner.settings).setTextColor(value);
    }
}
