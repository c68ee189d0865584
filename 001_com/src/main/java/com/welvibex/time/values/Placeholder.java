/*
 * Package-private empty class with no fields or methods.
 */
package com.welvibex.time.values;

class Placeholder { }
