package com.welvibex.utcsclient.model;

import com.welvibex.controller.FileData;
import com.welvibex.files.FileException;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * This class contains different types of images (usually for the same object).
 */

public final class ImageSet implements Serializable {

/**
 * Fixed so serialized image sets stay readable across builds of this class.
 */
private static final long serialVersionUID = 7376273621212256426L; 


  /**
   * The name of the imageset.
   */
  private final String name;

  /**
   * Maps image types to FileData.
   */
  private final Map images = new HashMap(4);

  /**
   * Creates an imageset
   *
   * @param name Name of this imageset
   */
  public ImageSet(String name) {
    this.name = name;
  }

  /**
   * Gets the name of this imageset.
   *
   * @return Name of the imageset.
   */
  public String getName() {
    return this.name;
  }

  /**
   * Gets the first image that is added in this imageset.
   *
   * @throws FileException If no image is defined.
   */
  public FileData getFirstImage() throws FileException {
    // An empty set has no image to return, so this throws rather than returning null.
    if (this.images.isEmpty()) {
      throw new FileException("text.imagenotdefined");
    }

    // HashMap order is not insertion order, so which image comes back depends on the map's
    // iteration order.
    return (FileData)this.images.values().iterator().next();
  }

  /**
   * Puts a new image with a type into this image collection.
   *
   * @param type Type of image.
   * @param image Image itself.
   */
  public void putImage(String type, FileData image) {
    this.images.put(type, image);
  }

  /**
   * Returns an image corresponding to the type parameter
   * @param type Type of image.
   * @throws FileException If no image of this type is defined.
   */
  public FileData getImage(String type) throws FileException {
    // A null result covers both an unknown type and a type stored with a null image.
    FileData image = (FileData)this.images.get(type);

    if(image == null) {
        throw new FileException("text.unknownimagetype", new String[] {type});
    }

    return image;
  }

  /**
   * Gets all FileData which contains imagedata.
   *
   * @return Array of file data.
   */
  public FileData[] getImages() {
    Collection vals = this.images.values();
    return (FileData[]) vals.toArray(new FileData[vals.size()]);
  }

  /**
   * Gets the names of the imageentries
   * @return Array of names (strings)
   */
  public String[] getImageTypeNames() {
      // The array follows the map's iteration order, which may differ from the order the types
      // were added.
      return (String[])this.images.keySet().toArray(new String[this.images.keySet().size()]);
  }


  /**
   * Gets the number of images in this imageset.
   */
  public int size() {
    return this.images.size();
  }

  /**
   * Gets the type keys available in this imageset.
   *
   * @return Set containing all the types this map contains.
   */
  public Set getImageTypeKeys() {
    // This is the live key set, so removing from it also removes images from this set.
    return this.images.keySet();
  }

  /**
   * Returns a string containing information about this imageset.
   *
   * @return String looking this: "ICWImage: logo size: 4".
   */
  public String toString() {
    return "ICWImage: " + this.name + " size: " + this.images.size();
  }
}
