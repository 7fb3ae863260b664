/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.calratro.gdc.adapter;

class PlaceholderStub {
}
