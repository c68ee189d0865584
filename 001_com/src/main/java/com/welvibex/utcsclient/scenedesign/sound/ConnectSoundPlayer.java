package com.welvibex.utcsclient.scenedesign.sound;

import com.welvibex.utcsclient.model.Item;
import com.welvibex.utcsclient.model.ItemVisitor;
import com.welvibex.utcsclient.ui.SoundPlayer;

/**
 * Play sound when connected to the server.
 */
public class ConnectSoundPlayer implements ItemVisitor {
    /**
     * Visit on connect on the dependency tree.
     * @param  passedItem The current item.
     */   
    public void visit(final Item passedItem) {
        // Plays the same sound whichever item is visited.
        SoundPlayer.getInstance().play("connect.wav");
    }
}

// End
