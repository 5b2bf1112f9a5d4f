/*
 * Holder for a category id, name and image URL, read and written only through its getters and
 * setters.
 */
package com.example.item;

public class ItemAllSearch {

	/**
	 * Defaults to 0, and the strings to null, until the setters are called.
	 */
	private int CategoryId;
	private String CategoryImageUrl, CategoryName;
	
	public int getCategoryId() {
		return CategoryId;
	}
	public void setCategoryId(int categoryid) {
		CategoryId = categoryid;
	}
	public String getCategoryName() {
		return CategoryName;
	}
	public void setCategoryName(String categoryname) {
		CategoryName = categoryname;
	}
	public String getCategoryImageurl() {
		return CategoryImageUrl;
	}
	public void setCategoryImageurl(String catimageurl) {
		CategoryImageUrl = catimageurl;
	}
	
}
