/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.calratro.gdc.adapter;

class PlaceholderHolder {
}
