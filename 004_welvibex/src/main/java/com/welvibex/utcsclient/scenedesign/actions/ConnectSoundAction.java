/*
 * Element visitor that plays the connect sound each time it visits a scene element.
 */
package com.welvibex.utcsclient.scenedesign.actions;

import com.welvibex.common.utility.ChainedException;
import com.welvibex.utcsclient.sceneproject.ElementVisitor;
import com.welvibex.utcsclient.sceneproject.SceneElement;
import com.welvibex.utcsclient.utility.SoundPlayer;

public class ConnectSoundAction
    implements ElementVisitor
  {
  public void visit(SceneElement element)
    throws ChainedException
    {
    // play the connect sound
    SoundPlayer player = SoundPlayer.getInstance();
    // The sound is chosen by the fixed file name through the shared SoundPlayer instance, so it is
    // the same whichever element is visited.
    player.play("connect.wav");
    }
  }
