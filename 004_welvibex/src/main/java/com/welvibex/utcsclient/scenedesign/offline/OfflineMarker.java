/*
 * Declares an empty public class with no fields or methods.
 */
package com.welvibex.utcsclient.scenedesign.offline;

public class OfflineMarker {

}
