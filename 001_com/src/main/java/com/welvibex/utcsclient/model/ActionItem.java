/*
 * Adds a target, caption and ordered mouse actions to Item and implements Item's copy hooks for
 * them. Item.duplicate reaches createCopy, which gets a typed blank from the subclass through
 * createBlank and then copies the actions and target. copyFrom reaches copyStateFrom, which runs
 * copySubclassState first and then replaces the actions and target.
 */
package com.welvibex.utcsclient.model;

import com.welvibex.format.ResourceId;

import java.util.ArrayList;
import java.util.List;

/**
 * An item with a target, a caption and mouse actions.
 */
public abstract class ActionItem extends Item {
  String caption;
  private ResourceId target;
  private final List actions = new ArrayList(10);

  protected abstract ActionItem createBlank();
  protected abstract void copySubclassState(final ActionItem actionItem);


  protected Item createCopy() {
    final ActionItem item = createBlank();
    final MouseAction[] actions = getActions();

    for (int cnt=0; cnt<actions.length; cnt++) {
      // Each action is copied, so the duplicate and its source share no MouseAction objects.
      item.addAction(actions[cnt].copy());
    }

    item.setTargetAndCaption(getTarget(), getCaption());
    return item;
  }


  protected void copyStateFrom(final Item item) {
    // A source that is not an ActionItem is ignored here; Item.copyFrom still copies the base
    // fields afterwards.
    if (!(item instanceof ActionItem)) return;

    final ActionItem actionItem = (ActionItem) item;

    // Let subclasses copy
    copySubclassState(actionItem);

    clearActions();
    final MouseAction[] actions = actionItem.getActions();
    for (int i=0; i<actions.length; i++) {
      // Unlike createCopy, this adds the source's MouseAction objects as they are, so both items
      // then share them.
      addAction(actions[i]);
    }

    setTargetAndCaption(actionItem.getTarget(), actionItem.getCaption());
  }


  public ActionItem(final String name) {
    super(name);
  }


  public ResourceId getTarget() {
    return this.target;
  }


  public void setTargetAndCaption(final ResourceId target, final String caption) {
    this.target = target;
    this.caption = caption;
  }


  public String getCaption() {
    return this.caption;
  }


  public void clearActions() {
    this.actions.clear();
  }


  public void removeActionAt(final int index) {
    this.actions.remove(index);
  }


  public void addAction(final MouseAction action) {
    this.actions.add(action);
  }


  public void removeAction(final MouseAction action) {
    this.actions.remove(action);
  }


  public MouseAction[] getActions() {
    // Builds a new array on each call, so changing the array does not change the list.
    return (MouseAction[]) this.actions.toArray(new MouseAction[this.actions.size()]);
  }


}
