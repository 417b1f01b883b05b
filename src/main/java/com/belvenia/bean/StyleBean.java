/*
 * Style record that converts to and from JSON. init fills name, price, img and the imgs list from
 * JSON text, and toJsonObj writes those same keys back, so the two methods round-trip. Only the
 * name, type, img and offsets of each item take part. The prin_ fields, and the item's prpi_,
 * prco_, prty_ and other fields, are set by neither method.
 */
package com.belvenia.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StyleBean implements Serializable{
	public String prin_id;
	public String prin_typeId;
	public String prin_title;
	public String prin_name;
	public String prin_picUrl;
	public float prin_price1;
	public float prin_price2;
	
	public String name;
	public String img;
	public float price;
	public List<Item> imgs;
	
	/**
	 * Non-static inner class, so each Item is made from an enclosing StyleBean instance, as init
	 * does.
	 */
	public class Item implements Serializable {
		private static final long serialVersionUID = 1L;
		public String prpi_id;
		public String prpi_productId;
		public String prpi_colorid;
		public String prpi_where;
		public String prpi_frontpic;
		public String prpi_pic;
		public String prin_typeId;
		public String prin_title;
		public String prco_picUrl;
		public String prco_name;
		public String prty_name;
		public String name;
		public int type=0;
		public String img;
		public int offsetx;
		public int offsety;
		public float prpi_zoom=1f;
	}

	/**
	 * Assigns a new imgs list before reading the array. When the imgs key is missing or is not an
	 * array, ja is null and the length call throws. The empty catch then returns false, and name,
	 * price, img and the emptied list stay as already set.
	 */
	public boolean init(String data) {
		boolean success = false;
		try {
			JSONObject jo = new JSONObject(data);
			name = jo.optString("name");
			// optDouble gives NaN when price is missing or not a number, so the cast stores NaN.
			price = (float) jo.optDouble("price");
			img = jo.optString("img");
			
			imgs = new ArrayList<>();
			JSONArray ja = jo.optJSONArray("imgs");
			int c = ja.length();
			for(int i=0;i<c;i++){
				JSONObject tmp = ja.optJSONObject(i);
				Item item = new Item();
				item.name = tmp.optString("name");
				item.type = tmp.optInt("type");
				item.img = tmp.optString("img");
				item.offsetx = tmp.optInt("offsetx",0);
				item.offsety = tmp.optInt("offsety",0);
				imgs.add(item);
			}
			success = true;
		} catch (Exception e) {
		}
		return success;
	}
	
	/**
	 * Returns null when any step throws, for example when imgs is still null because init has not
	 * run.
	 */
	public JSONObject toJsonObj(){
		JSONObject jo = null;
		try {
			jo = new JSONObject();
			   jo.put("name",name);
			   jo.put("price", price);
			   jo.put("img", img);
			   JSONArray ja = new JSONArray();
			   for(Item item : imgs){
				   JSONObject tmp = new JSONObject();
				   tmp.put("name", item.name);
				   tmp.put("type", item.type);
				   tmp.put("img", item.img);
				   tmp.put("offsetx", item.offsetx);
				   tmp.put("offsety", item.offsety);
				   ja.put(tmp);
			   }
			   jo.put("imgs", ja);
		} catch (Exception e) {
			e.printStackTrace();
			jo = null;
		}
		return jo;
	}
}
