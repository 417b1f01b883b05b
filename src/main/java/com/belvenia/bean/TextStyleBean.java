/*
 * Text appearance settings that are applied to a TextView in one call.
 */
package com.belvenia.bean;

import android.graphics.Typeface;
import android.widget.TextView;

public class TextStyleBean {
	public String name;
	public float shadow_offsetx = 0;
	public float shadow_offsety = 0;
	public float shadow_radius = 0;
	public int shadow_color = 0;
	
	public float textsize = 20;
	public int textcolor = 0;
	public String font;
	
	public String tag;
	
	
	public TextStyleBean(){
	}
	
	
	/**
	 * Text size is taken in scaled pixels. A non-null font path loads a typeface from assets on
	 * every call, and a null font keeps the current typeface.
	 */
	public void setStyle(TextView tv){
		tv.setTextColor(textcolor);
		tv.setShadowLayer(shadow_radius, shadow_offsetx, shadow_offsety, shadow_color);
		tv.setTextSize(textsize);
		if(font != null)tv.setTypeface(Typeface.createFromAsset(tv.getContext().getAssets(), font));
	}

}
