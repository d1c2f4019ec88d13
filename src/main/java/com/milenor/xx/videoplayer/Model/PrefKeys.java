/*
 * Names the keys under which search order and last opened page are stored.
 */
package com.milenor.xx.videoplayer.Model;

public final class PrefKeys {

	public static String SEARCH_ORDERS_KEY = "PREF_SEARCH_ORDERS";
	public static String LAST_OPEN_PAGE_KEY = "PREF_LAST_OPSEN_PAGE";

}
