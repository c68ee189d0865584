/*
 * A ValuePanel that shows one labelled button and ignores every call: it attaches to nothing,
 * reports not editable, gives empty value text and sends nothing on submit.
 */
package com.welvibex.utcsclient.spinner;

import com.welvibex.utcsclient.scene.SceneResource;

import javax.swing.JButton;

/**
 * Placeholder editor that does not edit any value.
 */
public class PlaceholderEditor extends ValuePanel
{

    @Override
    public void attach(SceneResource model)
    {
    }

    @Override
    public void detach(SceneResource model)
    {
    }

    @Override
    public boolean isEditable()
    {
        // False tells callers there is no value here to edit or submit.
        return false;
    }

    @Override
    public String getValueText()
    {
        return "";
    }

    @Override
    public void refresh(SceneResource model)
    {
    }

    @Override
    public void submit(boolean sendNoUpdate, boolean sendWithUpdate)
    {
    }

    public PlaceholderEditor()
    {
        add(new JButton("Jordan!!"));
    }
}
