/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.welvibex.utcsclient.scenedesign.dragdrop;

class Spacer
{
}
