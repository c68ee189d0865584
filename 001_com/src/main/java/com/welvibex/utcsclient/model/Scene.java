/*
 * A named scene with a description, a key that Project uses to look up image sets, an ordered list
 * of items and a scene type. The type starts as STANDARD and setType ignores null, so getType
 * never returns null.
 */
package com.welvibex.utcsclient.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class Scene implements Serializable {
  // Normal scene
  public static final SceneType STANDARD = new SceneType(0);
  // Panelscene
  public static final SceneType PANEL = new SceneType(1);
  // Popup Scene
  public static final SceneType POPUP = new SceneType(2);


  private String name;
  private String description;
  /** The scene key. */
  private String key;

  /**
   * Items keep insertion order; getItems returns an array snapshot of them.
   */
  private final List items = new ArrayList(10);

  // Normal scene
  private SceneType type = STANDARD;

  public Scene(final String name) {
    this.name = name;
  }

  public void setName(final String name) {
    this.name = name;
  }

  public String getName() {
    return this.name;
  }

  public void setDescription(final String description) {
    this.description = description;
  }

  public String getDescription() {
    return this.description;
  }

  public void setKey(final String key) {
    this.key = key;
  }

  public String getKey() {
    return this.key;
  }

  public void addItem(final Item item) {
    this.items.add(item);
  }


  public void removeItem(final Item item) {
    // Removes the first element equal to item; the item classes here do not override equals, so
    // this removes that same instance.
    this.items.remove(item);
  }


  public String toString() {
    // The type is printed through SceneType.toString, for example "[Scene: type=SceneType: 1,
    // name=...]" for a panel.
    return "[Scene: type=" + type + ", name=" + name + ", desc=" + description + "]";
  }


  public Item[] getItems() {
    return (Item[]) this.items.toArray(new Item[this.items.size()]);
  }

  /**
   * Set type of scene.
   * @param type Type of scene. null values are ignored.
   */
  public void setType(final SceneType type) {
    if(type != null) {
      this.type = type;
    }
  }

  /**
   * Get type of scene.
   * @return Type of scene
   */
  public SceneType getType() {
    return this.type;
  }
}
