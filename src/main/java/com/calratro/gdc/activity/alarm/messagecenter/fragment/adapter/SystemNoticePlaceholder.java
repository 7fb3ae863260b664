/*
 * Declares a package-private class with an empty body, holding no state or behaviour.
 */
package com.calratro.gdc.activity.alarm.messagecenter.fragment.adapter;

class SystemNoticePlaceholder {
}
