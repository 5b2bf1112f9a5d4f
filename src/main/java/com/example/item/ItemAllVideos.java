/*
 * Holder for a category id, name and image URL, with the same accessor names as ItemAllSearch but
 * stored in differently named fields.
 */
package com.example.item;

public class ItemAllVideos {

	private int cid;
	private String category_image, category_name;

	public int getCategoryId() {
		return cid;
	}

	public void setCategoryId(int cid) {
		this.cid = cid;
	}

	public String getCategoryName() {
		return category_name;
	}

	public void setCategoryName(String category_name) {
		this.category_name = category_name;
	}

	/**
	 * Returns the category_image field.
	 */
	public String getCategoryImageurl() {
		return category_image;
	}

	public void setCategoryImageurl(String category_image) {
		this.category_image = category_image;
	}


}
