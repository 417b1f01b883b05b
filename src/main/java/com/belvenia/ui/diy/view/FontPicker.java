/*
 * Shows a list of font preview images in an ActionView and reports the chosen font as an asset
 * path. The constructor inflates the layout and runs initView, which fills mFonts before attaching
 * the adapter, because the adapter reads mFonts for its row count and image paths. Tapping a row
 * turns the same name into a .ttf path, passes it to the listener set through setOnPickerListener,
 * and closes the picker.
 */
package com.belvenia.ui.diy.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.belvenia.R;
import com.belvenia.base.util.DeviceUtils;
import com.belvenia.base.util.ImageUtil;
import com.belvenia.view.widget.ActionView;

public class FontPicker extends ActionView{
    ListView lv;
    String[] mFonts;
    FontPickListener mPickListener;

    public FontPicker(Context context) {
        super(context);
        setView(getLayoutInflater().inflate(R.layout.font_picker,null));
        initView();
    }

    private void initView(){
        lv=findViewById(R.id.lv);
        mFonts=getFonts();
        lv.setAdapter(new MyAdapter());
        lv.setOnItemClickListener((parent, view, index, id) -> {
            // The row index maps straight into mFonts, so row 2 gives "font/3Dumb.ttf". The
            // listener is read at click time, so it may be set after construction.
            String fontPath="font/"+mFonts[index]+".ttf";
            if(mPickListener!=null){mPickListener.fontpick(fontPath);}
            dismiss();
        });
    }
    
    private String[] getFonts(){
        // Each name is the base of both the font file and its preview image and is used as
        // written, spaces included. The 21 entries give the row order.
        String[] fonts = {"迷你简菱心", "方正姚体", "3Dumb", "28_Days_Later", "abaddon", "AnchorSteamNF", "ATOMICCLOCKRADIO", "Bates Shower",
                "BloodLust", "Cheeky Rabbit", "CupiddeLocke", "Double_Bubble_shadow", "GlassHouses", "heartemboss", "Inhishan", "JI Burrito",
                "maxine", "Sacramento-Regular", "Soulmaker in the Mountains", "starsandstripes", "Superstar M54",};
        return fonts;
    }

    class MyAdapter extends BaseAdapter{
        /**
         * Row height in pixels, set to 36dp in the constructor.
         */
        private int itemHei=0;
        
        public MyAdapter(){
            itemHei=DeviceUtils.dp2px(getContext(),36);
        }
    
        private String[] getFonts(){
            String[] fonts={"xdxwc","ygymbxsj","3Dumb","BerkshireSwash-Regular", "EchinosParkScript_PERSONAL_USE_ONLY",
                    "Flavors-Regular","FrederickatheGreat-Regular","Frijole-Regular","HYPED_Font","LilyScriptOne-Regular","MarcellusSC-Regular",
                    "Megrim","Nosifer-Regular","Organo","Porto-400","Respective","Sacramento-Regular","Silent Reaction","UnifrakturMaguntia-Book","Xiomara-Script",};
            return fonts;
        }
        @Override
        public int getCount() {
            return mFonts.length;
        }
    
        @Override
        public Object getItem(int position) {
            return null;
        }
    
        @Override
        public long getItemId(int position) {
            return 0;
        }
    
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imgv=(ImageView) convertView;
            // Only a new row gets its size, scaling and gray background. A recycled ImageView
            // keeps them and just has its image replaced below.
            if(imgv==null){
                imgv=new ImageView(getContext());
                imgv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // -1 is MATCH_PARENT, so each row spans the list width at itemHei tall.
                AbsListView.LayoutParams lp=new AbsListView.LayoutParams(-1,itemHei);
                imgv.setLayoutParams(lp);
                imgv.setBackgroundColor(0xfff2f2f2);
            }

            ImageUtil.loadImg(imgv,"file:///android_asset/font/img/"+mFonts[position]+".png");
            return imgv;
        }
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public FontPicker setOnPickerListener(FontPickListener lis){
        mPickListener=lis;
        return this;
    }

    public interface FontPickListener{
        void fontpick(String path);
    }
}
