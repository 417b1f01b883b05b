/*
 * Serializable color variant of a product, holding its model pictures, zoom and placement offsets.
 */
package com.belvenia.bean;

import java.io.Serializable;

public class ProductDetailBean  implements Serializable{
	public int id;
	public String picColor;
	public String picFront;
	public String picBack;
	public String picDiyFront;
	public String picDiyBack;
	public int colorid;
	public String color;
	public float zoom;
	public int productid;

	public int offsetx;
	public int offsety;

	/**
	 * Index 0 returns the front picture; any other index, such as 1, returns the back.
	 */
	public String modelPic(int index) {
		return index == 0 ? picFront : picBack;
	}
}
