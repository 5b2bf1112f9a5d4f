/*
 * Holds the server base address, the category feed URL and a script path as shared constants, plus
 * a mutable static title and id for the chosen category.
 */
package com.example.util;

import java.io.Serializable;

public class Constant implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final String API_MAIN_URL = "http://musicapp.example";

	public static final String CATEGORY_URL = API_MAIN_URL + "/apps/music/cats.json";

	public static final String API_FOLDER = "/apps/music/script.php";
	public static String CATEGORY_TITLE;
	/**
	 * Starts at 0 until code assigns a category.
	 */
	public static int CATEGORY_ID = 0;

}
