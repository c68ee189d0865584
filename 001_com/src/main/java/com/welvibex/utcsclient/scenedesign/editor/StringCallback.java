/*
 * Receives the color string chooseColor settles on once its dialog closes.
 */
package com.welvibex.utcsclient.scenedesign.editor;

interface StringCallback
{
    void accept(String color);
}
