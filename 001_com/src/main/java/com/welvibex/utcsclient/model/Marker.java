package com.welvibex.utcsclient.model;

/**
 * Empty placeholder class.
 */
class Marker {
}
