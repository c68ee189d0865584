/*
 * Empty package-private class; it declares no fields, constructors or methods.
 */
package com.welvibex.utcsclient.dialog;

class PlaceholderDialog {
}
