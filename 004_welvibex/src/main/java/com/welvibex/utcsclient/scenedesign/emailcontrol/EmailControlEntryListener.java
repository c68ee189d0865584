/*
 * Package-private listener told when one EmailAction entry is removed or added, or when the
 * entries change as a whole.
 */
package com.welvibex.utcsclient.scenedesign.emailcontrol;

import com.welvibex.utcsif.domain.emailcontrol.EmailAction;

interface EmailControlEntryListener
  {
  void entryRemoved(EmailAction entry);
  void entryAdded(EmailAction entry);

  public void entriesChanged();
  }
