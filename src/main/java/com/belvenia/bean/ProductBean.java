/*
 * Serializable product record holding three lists of detail entries, picked by number through
 * listWithIndex.
 */
package com.belvenia.bean;

import java.io.Serializable;
import java.util.List;

public class ProductBean  implements Serializable{
	public int id;
	public int mclass;
	public String name;
	public String desc;
	public float price;
	public float discountPrice;
	public String pic;
	public int linkA;
	public int linkB;
	public int linkC;
	public int isorigin;


	public List<ProductDetailBean> listA;

	public List<ProductDetailBean> listB;

	public List<ProductDetailBean> listC;

	/**
	 * Index 1 gives listB and 2 gives listC; any other value, such as 0 or -1, falls through to
	 * listA.
	 */
	public List<ProductDetailBean> listWithIndex(int index) {
		if (index == 1)
			return listB;
		else if (index == 2)
			return listC;
		else
			return listA;
	}

}
