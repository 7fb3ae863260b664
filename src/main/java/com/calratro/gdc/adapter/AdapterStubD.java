/*
 * An empty package-private class with no declared members, visible only inside this package.
 */
package com.calratro.gdc.adapter;

class AdapterStubD {}
