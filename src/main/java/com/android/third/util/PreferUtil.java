/*
 * Wraps one private SharedPreferences file, named by PERSONPREFERENCES, with typed getters and
 * synchronous commit writes. setContext opens the file and must be called before any other method;
 * BaseApplication does so before registering the bean.
 */
package com.android.third.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.third.bcache.IContext;

/**
 * 存储 Preferences
 *
 */
public class PreferUtil implements IContext
{

	public static final String PERSONPREFERENCES = "LMY_PREFER";
	private SharedPreferences preferences;

	public void clear() {
		preferences.edit().clear().commit();
	}

	public void deleteForKey( String name ) {
		preferences.edit().remove( name ).commit();
	}

	public boolean getBoolean( String key, boolean... value ) {
		// An optional trailing argument supplies the default; without one, false, 0 or an empty
		// string is returned.
		if ( value.length > 0 ) {
			return preferences.getBoolean( key, value[ 0 ] );
		} else {
			return preferences.getBoolean( key, false );
		}
	}

	public int getInt( String key, int... value ) {
		if ( value.length > 0 ) {
			return preferences.getInt( key, value[ 0 ] );
		} else {
			return preferences.getInt( key, 0 );
		}
	}

	/**
	 * Reads a long despite the name; a call with only a key resolves to the int overload because
	 * int... is more specific than long..., so a long default must be passed to reach this one.
	 */
	public long getInt( String key, long... value ) {
		if ( value.length > 0 ) {
			return preferences.getLong( key, value[ 0 ] );
		} else {
			return preferences.getLong( key, 0 );
		}
	}

	public SharedPreferences getSharedPreferences() {
		return preferences;
	}

	public String getString( String key, String... value ) {
		if ( value.length > 0 ) {
			return preferences.getString( key, value[ 0 ] );
		} else {
			return preferences.getString( key, "" );
		}
	}

	public void saveBoolean( String key, boolean value ) {
		preferences.edit().putBoolean( key, value ).commit();
	}

	public void saveInt( String key, int value ) {
		preferences.edit().putInt( key, value ).commit();
	}

	public void saveLong( String key, long value ) {
		preferences.edit().putLong( key, value ).commit();
	}

	public void saveString( String key, String value ) {
		preferences.edit().putString( key, value ).commit();
	}

	@Override
	public void setContext( Context context ) {
		// With assertions disabled, a null context fails at the next line instead.
		assert ( context != null );
		this.preferences = context.getSharedPreferences( PERSONPREFERENCES, Activity.MODE_PRIVATE );
	}
}
