/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.welvibex.utcsclient.dialog;

class Placeholder {
}
