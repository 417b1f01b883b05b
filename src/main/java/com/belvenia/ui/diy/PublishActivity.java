/*
 * Shows a finished DIY design as a swipeable gallery of front and back pictures, and lets the user
 * either publish it for sale with a markup or add it to the shopping cart with a size and count
 * for each part. onCreate binds the views and hides both overlay panels, then initData reads the
 * chosen product ("style") and the design JSON ("jo") from the intent, starts the size request and
 * builds the pager. The publish and buy buttons open overlay panels; their confirm actions upload
 * the cached picture files on an io thread, then post the assembled JSON through Api on the main
 * thread. The fields jo, joSize, pub_money and the count and index triples are shared by panel
 * setup, click handlers and the final requests. showBuyPanel reads joSize; until requestSize has
 * filled it, the buy panel stays closed and the sizes are asked for again.
 */
package com.belvenia.ui.diy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvenia.Api;
import com.belvenia.C;
import com.belvenia.Data;
import com.belvenia.R;
import com.belvenia.base.BActivity;
import com.belvenia.base.util.DeviceUtils;
import com.belvenia.base.util.MLog;
import com.belvenia.bean.MResult;
import com.belvenia.bean.ProductBean;
import com.belvenia.bean.ProductDetailBean;
import com.belvenia.view.widget.comboseekbar.ComboSeekBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PublishActivity extends BActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.btn_right)
    Button btnRight;
    @Bind(R.id.rl_titlebar)
    RelativeLayout rlTitlebar;
    /**
     * Product the design is based on, read from the intent. Its price, mclass, linkA to linkC and
     * per-part lists (listWithIndex) drive every panel and request.
     */
    ProductBean mStyle;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.btn_publish)
    Button btnPublish;
    /**
     * Design description from the intent: optional listA, listB and listC objects that hold cache
     * file names (modelf, modelb, diyf, diyb), plus indexColor1 to indexColor3, which pick the
     * colour entry for each part.
     */
    JSONObject jo;
    @Bind(R.id.btn_buy)
    Button btnBuy;
    /**
     * Markup chosen on the publish price bar, always a multiple of 20 from 0 to 100; sent as
     * addmoney.
     */
    int pub_money = 0;

    /**
     * Quantities per part, shown and priced by updateBuyPanelPrice and sent as count by buy.
     * showBuyPanel resets them according to mclass.
     */
    int countA = 1;
    int countB = 0;
    int countC = 0;
    /**
     * Size selection per part, where -1 means nothing is selected. Each holds the sizeid of the
     * chosen size, which is also its view id. buy sends all three as sizeid.
     */
    int indexA = -1;
    int indexB = -1;
    int indexC = -1;
    /**
     * Size lists per part, keyed listA, listB and listC. It is filled asynchronously by
     * requestSize and stays null until a successful response parses.
     */
    JSONObject joSize;
    @Bind(R.id.layout_buy)
    RelativeLayout layoutBuy;
    @Bind(R.id.layout_publish)
    RelativeLayout layoutPublish;
    /**
     * Shared image loader used by the pager and by both panel previews; it must be set before
     * initData builds MyAdapter.
     */
    ImageLoader loader;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_activity);
        // Binding must happen before the title and panel views below are touched, because the
        // @Bind fields are null until then.
        ButterKnife.bind(this);
        tvTitle.setText("我的DIY");
        btnRight.setVisibility(View.GONE);
        // Both panels start hidden and become visible only through showPublishPanel and
        // showBuyPanel.
        layoutBuy.setVisibility(View.GONE);
        layoutPublish.setVisibility(View.GONE);
        loader = ImageLoader.getInstance();
        // Called last because MyAdapter, built inside it, loads images through loader.
        initData();
    }

    private void initData() {
        // Cast to ProductBean; every later step reads this object.
        mStyle = (ProductBean) getIntent().getSerializableExtra("style");
        try {
            // A parse failure here is only logged.
            jo = new JSONObject(getIntent().getStringExtra("jo"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Starts the size request early so joSize is likely ready by the time the buy panel is
        // opened.
        requestSize();

        List<String> imgs = new ArrayList<>();
        String[] strs = new String[]{"listA", "listB", "listC"};
        // For each part in the order A, B, C, adds a front picture and then a back picture. The
        // loop stops at the first missing part. For example, with listA and listB present, imgs
        // holds four urls: A front, A back, B front, B back.
        for (int i = 0; i < 3; i++) {
            JSONObject joItem = jo.optJSONObject(strs[i]);
            if (joItem == null)
                break;
            String name = joItem.optString("modelf");
            String url = "file://" + new File(getCacheDir(), name);
            imgs.add(url);

            String name2 = joItem.optString("modelb");
            if (name2 == null || name2.equals("")) {
                // no local back model, fall back to the product's back picture on the server
                String[] arr = new String[]{"indexColor1", "indexColor2", "indexColor3"};
                // indexColorN picks the colour entry in part i's product list; that entry's
                // picBack path is appended to the server base.
                int index = jo.optInt(arr[i]);
                url = C.imgurl + mStyle.listWithIndex(i).get(index).picBack;
                imgs.add(url);
            } else {
                url = "file://" + new File(getCacheDir(), name2);
                imgs.add(url);
            }
        }

        // One indicator dot per picture, with the first one selected to match the pager's start
        // page.
        LinearLayout layoutIndicator = findViewById(R.id.layout_indicator);
        initIndicatorWithView(layoutIndicator, imgs.size());
        checkIndicator(layoutIndicator, 0);
        viewPager.setAdapter(new MyAdapter(imgs));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the selected dot in step with the page that is showing.
                checkIndicator(layoutIndicator, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Routes the title-bar back button, the two panel-opening buttons and the publish confirm
     * button. The add-to-cart button also gets its own listener in showBuyPanel.
     */
    @OnClick({R.id.btn_left, R.id.btn_publish, R.id.btn_buy, R.id.btn_pub})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_publish:
                showPublishPanel();
                break;
            case R.id.btn_buy:
                showBuyPanel();
                break;
            case R.id.btn_pub:
                publish();
                break;
            case R.id.btn_addshop:
                buy();
                break;
        }
    }

    /**
     * Adds one 8dp square dot per page, with 4dp margins on both sides. Each dot's view id is its
     * position.
     */
    void initIndicatorWithView(ViewGroup viewGroup, int length) {
        int w = DeviceUtils.dp2px(this, 8);
        int p = DeviceUtils.dp2px(this, 4);
        for (int i = 0; i < length; i++) {
            View v = new View(this);
            v.setBackgroundResource(R.drawable.init_indicator);
            v.setId(i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);
            params.setMargins(p, 0, p, 0);
            v.setLayoutParams(params);
            viewGroup.addView(v);
        }
    }

    /**
     * Marks only the child at index as selected and clears all the others. An index outside the
     * range leaves every dot unselected.
     */
    void checkIndicator(ViewGroup viewGroup, int index) {
        int lenght = viewGroup.getChildCount();
        for (int i = 0; i < lenght; i++) {
            View v = viewGroup.getChildAt(i);
            v.setSelected(index == i);
        }
    }

    /**
     * Asks the server for the size lists of mStyle.id. On success it parses result.data into
     * joSize; otherwise joSize keeps its old value.
     */
    private void requestSize() {
        Api.size(mStyle.id).subscribe(PublishActivityLambda1.create(this), Throwable::printStackTrace);
    }

    /**
     * Fills the publish panel with the product, a preview and a markup bar, then shows it.
     */
    private void showPublishPanel() {
        ImageView imgv = findViewById(R.id.imgv_pub);
        TextView tvtitle = findViewById(R.id.tv_pub_title);
        TextView tvStyle = findViewById(R.id.tv_pub_style);
        TextView tvPrice = findViewById(R.id.tv_pub_price);

        ComboSeekBar bar = findViewById(R.id.pb_pub_price);

        // A tap on the panel itself, outside its inner controls, closes it.
        layoutPublish.setOnClickListener(PublishActivityLambda2.create(this));
        // Six price steps. Their labels match the 20-per-position markup computed in the bar's
        // listener.
        List<String> str = new ArrayList<>();
        str.add("￥0");
        str.add("￥20");
        str.add("￥40");
        str.add("￥60");
        str.add("￥80");
        str.add("￥100");
        bar.setAdapter(str);
        bar.setOnItemClickListener(PublishActivityLambda3.create(this, tvPrice));
        // The preview is always part A's front model picture from the cache.
        String url = "file://" + new File(getCacheDir(), jo.optJSONObject("listA").optString("modelf"));
        loader.displayImage(url, imgv);
        tvtitle.setText(mStyle.name);
        tvStyle.setText(mStyle.desc);
        // Shows the base price when the panel opens; the bar listener replaces it with the
        // marked-up price.
        tvPrice.setText("销售价:" + mStyle.price);
        layoutPublish.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the counts: A to 1, B to 1 only when mclass > 0, and C to 1 only when mclass > 1. For
     * example, mclass 1 gives counts 1, 1 and 0. All three selections are cleared to -1.
     */
    private void showBuyPanel() {
        if (joSize == null) { // the sizes have not come yet, or their request failed: ask again
            requestSize();
            Toast.makeText(this, "正在获取尺码,请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        countA = 1;
        countC = 0;
        countB = 0;
        if (mStyle.mclass > 0)
            countB = 1;
        if (mStyle.mclass > 1)
            countC = 1;
        indexC = -1;
        indexB = -1;
        indexA = -1;
        ImageView imgv = findViewById(R.id.imgv_buy);
        TextView tvtitle = findViewById(R.id.tv_buy_title);
        TextView tvStyle = findViewById(R.id.tv_buy_style);
        TextView tvPrice = findViewById(R.id.tv_buy_price);

        // The part-A heading is hidden for single-part products (mclass 0).
        findViewById(R.id.tv_a_buy_title).setVisibility(mStyle.mclass == 0 ? View.GONE : View.VISIBLE);
        // Wires the add-to-cart button directly on each opening of the panel.
        findViewById(R.id.btn_addshop).setOnClickListener(PublishActivityLambda4.create(this));
        LinearLayout layoutSizeA = layoutBuy.findViewById(R.id.layout_a_size);
        LinearLayout layoutSizeB = layoutBuy.findViewById(R.id.layout_b_size);
        LinearLayout layoutSizeC = layoutBuy.findViewById(R.id.layout_c_size);
        LinearLayout layoutB = layoutBuy.findViewById(R.id.layout_b);
        LinearLayout layoutC = layoutBuy.findViewById(R.id.layout_c);
        // The B and C rows stay hidden unless joSize has sizes for that part.
        layoutB.setVisibility(View.GONE);
        layoutC.setVisibility(View.GONE);
        // Runs before the size rows are built so the totals show the counts that were just reset.
        updateBuyPanelPrice();

        JSONArray jaSizeA = joSize.optJSONArray("listA");
        JSONArray jaSizeB = joSize.optJSONArray("listB");
        JSONArray jaSizeC = joSize.optJSONArray("listC");

        // The A controls and size row are built only when the server returned sizes for part A.
        if (jaSizeA != null && jaSizeA.length() != 0) {
            findViewById(R.id.tv_a_buy_jia).setOnClickListener(PublishActivityLambda5.create(this));
            findViewById(R.id.tv_a_buy_jian).setOnClickListener(PublishActivityLambda6.create(this));
            // Clears the size views of an earlier opening, so reopening does not duplicate them.
            // This matches the selections that were reset to -1 above.
            layoutSizeA.removeAllViews();
            for (int i = 0; i < jaSizeA.length(); i++) {
                int padding = DeviceUtils.dp2px(this, 2);
                JSONObject joItem = jaSizeA.optJSONObject(i);
                TextView tv = new TextView(this);
                tv.setText(joItem.optString("sizename"));
                tv.setId(joItem.optInt("sizeid"));
                tv.setBackgroundResource(R.drawable.sel_box);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(padding * 2, padding, padding * 2, padding);
                tv.setClickable(true);
                // size A is tracked by its size id, which is stored as the view id
                tv.setOnClickListener(PublishActivityLambda7.create(this, layoutSizeA));

                // Sizes are laid out in a row, each with an 8dp left margin.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int margin = DeviceUtils.dp2px(this, 8);
                params.setMargins(margin, 0, 0, 0);
                tv.setLayoutParams(params);
                layoutSizeA.addView(tv);
            }
        }
        // Part B works like part A, tracking a selection by its sizeid.
        if (jaSizeB != null && jaSizeB.length() != 0) {
            layoutB.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_b_buy_jia).setOnClickListener(PublishActivityLambda8.create(this));
            findViewById(R.id.tv_b_buy_jian).setOnClickListener(PublishActivityLambda9.create(this));
            layoutSizeB.removeAllViews();
            for (int i = 0; i < jaSizeB.length(); i++) {
                int padding = DeviceUtils.dp2px(this, 2);
                JSONObject joItem = jaSizeB.optJSONObject(i);
                TextView tv = new TextView(this);
                tv.setText(joItem.optString("sizename"));
                tv.setId(joItem.optInt("sizeid"));
                tv.setBackgroundResource(R.drawable.sel_box);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(padding * 2, padding, padding * 2, padding);
                tv.setClickable(true);
                tv.setOnClickListener(PublishActivityLambda10.create(this, layoutSizeB));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int margin = DeviceUtils.dp2px(this, 8);
                params.setMargins(margin, 0, 0, 0);
                tv.setLayoutParams(params);
                layoutSizeB.addView(tv);
            }
        }
        // Part C works the same way as part B, using the sizeids in layoutSizeC.
        if (jaSizeC != null && jaSizeC.length() != 0) {
            layoutC.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_c_buy_jia).setOnClickListener(PublishActivityLambda11.create(this));
            findViewById(R.id.tv_c_buy_jian).setOnClickListener(PublishActivityLambda12.create(this));
            layoutSizeC.removeAllViews();
            for (int i = 0; i < jaSizeC.length(); i++) {
                int padding = DeviceUtils.dp2px(this, 2);
                JSONObject joItem = jaSizeC.optJSONObject(i);
                TextView tv = new TextView(this);
                tv.setId(joItem.optInt("sizeid"));
                tv.setBackgroundResource(R.drawable.sel_box);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tv.setGravity(Gravity.CENTER);
                tv.setText(joItem.optString("sizename"));
                tv.setPadding(padding * 2, padding, padding * 2, padding);
                tv.setClickable(true);
                tv.setOnClickListener(PublishActivityLambda13.create(this, layoutSizeC));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int margin = DeviceUtils.dp2px(this, 8);
                params.setMargins(margin, 0, 0, 0);
                tv.setLayoutParams(params);
                layoutSizeC.addView(tv);
            }
        }

        // A tap on the panel itself closes it.
        layoutBuy.setOnClickListener(PublishActivityLambda14.create(this));

        // The preview is part A's front model picture, the same one the publish panel shows.
        String url = "file://" + new File(getCacheDir(), jo.optJSONObject("listA").optString("modelf"));
        loader.displayImage(url, imgv);
        tvtitle.setText(mStyle.name);
        tvStyle.setText(mStyle.desc);
        // Shows the unit price; the totals come from updateBuyPanelPrice.
        tvPrice.setText("单价:" + mStyle.price);
        layoutBuy.setVisibility(View.VISIBLE);
    }

    /**
     * Validates the description, uploads the design pictures in the background, then posts the
     * publish request.
     */
    private void publish() {
        JSONObject joPub = new JSONObject();

        String desc = ((EditText) findViewById(R.id.edt_pub_desc)).getText().toString();
        // An empty description stops the request before any upload starts.
        if (desc == null || desc.equals("")) {
            Toast.makeText(this, "请添加描述信息", Toast.LENGTH_SHORT).show();
            return;
        }
        int colorIndex1 = jo.optInt("indexColor1");
        int colorIndex2 = jo.optInt("indexColor2");
        int colorIndex3 = jo.optInt("indexColor3");
        // Colour choice per part, indexed the same way as listA, listB and listC.
        int[] colorIndex = new int[]{colorIndex1, colorIndex2, colorIndex3};

        showProgress();

        // upload the local pictures in the background, then post the publish request
        Observable<String> obs = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    String[] keys = new String[]{"listA", "listB", "listC"};
                    for (int i = 0; i < 3; i++) {
                        JSONObject list = jo.optJSONObject(keys[i]);
                        if (list != null) {
                            JSONObject joItem = new JSONObject();
                            joItem.put("productcolorid", mStyle.listWithIndex(i).get(colorIndex[i]).id);

                            String[] keys2 = new String[]{"diyf", "diyb", "modelf", "modelb"};
                            String[] flags = new String[]{"picDiyFront", "picDiyBack", "picFront", "picBack"};

                            for (int j = 0; j < keys2.length; j++) {
                                // The null fallback makes an absent key come back as null instead
                                // of an empty string.
                                String pic = list.optString(keys2[j], null);
                                if (pic != null && !pic.equals("")) {
                                    File file = new File(getCacheDir(), pic);
                                    String aa = Api.uploadSyc("publish", flags[j], file);
                                    if (aa == null) {
                                        subscriber.onError(new Throwable("上传图片失败"));
                                    }
                                    joItem.put(flags[j], aa);
                                    // Part A's uploaded DIY front picture becomes the listing's
                                    // main picture.
                                    if (i == 0 && j == 0) {
                                        joPub.put("pic", aa);
                                    }
                                } else {
                                    ProductDetailBean bean = mStyle.listWithIndex(i).get(colorIndex[i]);
                                    if (j == 2)
                                        joItem.put(flags[j], bean.picFront);
                                    else if (j == 3)
                                        joItem.put(flags[j], bean.picBack);
                                }
                            }
                            joPub.put(keys[i], joItem);
                        }
                    }
                    // Signals completion only after every part has been processed. A JSON error is
                    // only logged, and no value is emitted.
                    subscriber.onNext("成功了");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Runs the blocking uploads on an io thread and handles the result on the main thread,
        // where views may be touched.
        obs.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PublishActivityLambda15.create(this, joPub, desc),
                        PublishActivityLambda16.create(this));
    }

    /**
     * Checks the size selections, uploads the design pictures in the background, then adds one
     * cart entry per part.
     */
    private void buy() {
        showProgress();
        JSONArray ja = new JSONArray();
        JSONObject joBuy = new JSONObject();
        int colorIndex1 = jo.optInt("indexColor1");
        int colorIndex2 = jo.optInt("indexColor2");
        int colorIndex3 = jo.optInt("indexColor3");

        // every part that the product has needs a selected size
        if (!(indexA != -1 && (indexB != -1 || mStyle.mclass <= 0) && (indexC != -1 || mStyle.mclass <= 1))) {
            // The progress indicator was shown before validation, so it is hidden again here. For
            // mclass 1, parts A and B need a size and C is ignored.
            hideProgress();
            Toast.makeText(this, "请选择尺码", Toast.LENGTH_SHORT).show();
            return;
        }

        Observable<String> obs = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    int[] counts = new int[]{countA, countB, countC};
                    int[] sizes = new int[]{indexA, indexB, indexC};
                    int[] colorIndexs = new int[]{colorIndex1, colorIndex2, colorIndex3};

                    String[] keys = new String[]{"listA", "listB", "listC"};
                    // Only these three pictures are uploaded for the cart; the back model picture
                    // is not sent.
                    String[] picKeys = new String[]{"diyf", "diyb", "modelf"};
                    String[] uploadFlags = new String[]{"picDiyFront", "picDiyBack", "picFront"};
                    for (int i = 0; i < keys.length; i++) {
                        JSONObject list = jo.optJSONObject(keys[i]);
                        if (list != null) {
                            JSONObject joItem = new JSONObject();
                            if (mStyle.mclass == 0) {
                                joItem.put("productid", mStyle.id);
                            } else {
                                joItem.put("productid", (i == 0) ? mStyle.linkA : (i == 1) ? mStyle.linkB : mStyle.linkC);
                            }
                            joItem.put("count", counts[i]);
                            joItem.put("sizeid", sizes[i]);
                            joItem.put("colorid", mStyle.listWithIndex(i).get(colorIndexs[i]).colorid);

                            for (int j = 0; j < 3; j++) {
                                String picStr = list.optString(picKeys[j], null);
                                // A key that is absent is skipped; only keys that are present are
                                // uploaded.
                                if (picStr == null)
                                    continue;
                                File file = new File(getCacheDir(), picStr);
                                // The files are uploaded under the "shopcar" category, in contrast
                                // to the "publish" category used by publish.
                                String aa = Api.uploadSyc("shopcar", uploadFlags[j], file);

                                if (aa == null) {
                                    subscriber.onError(new Throwable("上传图片失败"));
                                }
                                joItem.put(uploadFlags[j], aa);
                                // The DIY front picture is also stored as the entry's display
                                // picture.
                                if (j == 0)
                                    joItem.put("picShow", aa);
                            }
                            ja.put(joItem);
                        }
                    }
                    // Emits once after all parts are processed. A JSON error is only logged, and
                    // nothing is emitted.
                    subscriber.onNext("成功了");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The same threading as publish: the uploads run off the main thread and the results are
        // delivered on it.
        obs.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PublishActivityLambda17.create(this, joBuy, ja),
                        PublishActivityLambda18.create(this));

    }

    /**
     * Refreshes the count labels, the per-part subtotals and the button total from the current
     * counts.
     */
    private void updateBuyPanelPrice() {
        Button btnBuy = findViewById(R.id.btn_addshop);
        TextView tv1 = findViewById(R.id.tv_a_sumprice);
        TextView tv2 = findViewById(R.id.tv_b_sumprice);
        TextView tv3 = findViewById(R.id.tv_c_sumprice);
        ((TextView) findViewById(R.id.tv_a_buy_count)).setText("" + countA);
        ((TextView) findViewById(R.id.tv_b_buy_count)).setText("" + countB);
        ((TextView) findViewById(R.id.tv_c_buy_count)).setText("" + countC);

        // Each subtotal is the unit price times that part's count.
        tv1.setText("￥" + mStyle.price * countA);
        tv2.setText("￥" + mStyle.price * countB);
        tv3.setText("￥" + mStyle.price * countC);
        // The total is the unit price times the sum of all counts, and the int cast drops any
        // fraction. For example, price 30 with counts 1, 1 and 0 shows ￥30, ￥30, ￥0 and
        // "加入购物车(￥60)".
        int value = (int) ((countA + countB + countC) * mStyle.price);
        String str = String.format("加入购物车(￥%d)", value);
        btnBuy.setText(str);
    }

    void onSizes(MResult result) {
        if (result.success) {
            try {
                joSize = new JSONObject(result.data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    void hidePublishPanel(View view) {
        layoutPublish.setVisibility(View.GONE);
    }

    void chooseMarkup(TextView tvPrice, AdapterView pv, View view, int position, long id) {
        // The markup is the position times 20. For example, tapping the fourth entry (position
        // 3) sets pub_money to 60 and shows the product price plus 60.
        int value = 20 * position;
        pub_money = value;
        tvPrice.setText("销售价:" + (mStyle.price + value));
    }

    void onAddShopClick(View view) {
        buy();
    }

    void addCountA(View view) {
        countA++;
        updateBuyPanelPrice();
    }

    void reduceCountA(View view) {
        // The minus button never takes a count below 1.
        countA--;
        if (countA < 1)
            countA = 1;
        updateBuyPanelPrice();
    }

    void selectSizeA(LinearLayout layoutSizeA, View view) {
        // The view id is the sizeid. The old choice is found by that id and
        // unselected, and tapping the current choice again does nothing.
        int index = view.getId();
        if (index != indexA) {
            if (indexA != -1) {
                TextView oldV = layoutSizeA.findViewById(indexA);
                oldV.setSelected(false);
            }
            view.setSelected(true);
            indexA = index;
        }
    }

    void addCountB(View view) {
        countB++;
        updateBuyPanelPrice();
    }

    void reduceCountB(View view) {
        countB--;
        if (countB < 1)
            countB = 1;
        updateBuyPanelPrice();
    }

    void selectSizeB(LinearLayout layoutSizeB, View view) {
        // The view id is the sizeid, as for part A; it finds the previous choice
        // to unselect it.
        int index = view.getId();
        if (index != indexB) {
            if (indexB != -1) {
                TextView oldV = layoutSizeB.findViewById(indexB);
                oldV.setSelected(false);
            }
            view.setSelected(true);
            indexB = index;
        }
    }

    void addCountC(View view) {
        countC++;
        updateBuyPanelPrice();
    }

    void reduceCountC(View view) {
        countC--;
        if (countC < 1)
            countC = 1;
        updateBuyPanelPrice();
    }

    void selectSizeC(LinearLayout layoutSizeC, View view) {
        // The sizeid is compared with indexC, so tapping the size that is
        // already selected changes nothing.
        int index = view.getId();
        if (index != indexC) {
            if (indexC != -1) {
                TextView oldV = layoutSizeC.findViewById(indexC);
                oldV.setSelected(false);
            }
            view.setSelected(true);
            indexC = index;
        }
    }

    void hideBuyPanel(View view) {
        layoutBuy.setVisibility(View.GONE);
    }

    void onPublished(MResult result) {
        hideProgress();
        if (result.success) {
            setResult(RESULT_OK);
            new AlertDialog.Builder(this)
                    .setMessage("发布成功,敬请期待!")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setResult(RESULT_OK);
                            PublishActivity.this.finish();
                        }
                    })
                    .create().show();
        } else {
            Toast.makeText(this, result.message, Toast.LENGTH_SHORT).show();
        }
    }

    void onPublishFailed(Throwable err) {
        // The publish request failed; its error message is shown.
        Toast.makeText(this, err.getMessage(), Toast.LENGTH_SHORT).show();
    }

    void onPublishUploaded(JSONObject joPub, String desc, String value) {
        hideProgress();
        try {
            // Adds the fixed fields. The user id is Data.userid, and the
            // markup comes from the price bar.
            joPub.put("userid", Data.userid);
            joPub.put("name", mStyle.name);
            joPub.put("productid", mStyle.id);
            joPub.put("detail", desc);
            joPub.put("addmoney", pub_money);
            joPub.put("listD", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On success it sets RESULT_OK and shows a dialog that finishes the
        // screen when confirmed. A failure is shown as a toast.
        Api.publish(joPub.toString())
                .subscribe(PublishActivityLambda21.create(this), PublishActivityLambda22.create(this));
    }

    void onPublishUploadFailed(Throwable error) {
        // The upload step failed; its error message is shown.
        hideProgress();
        Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    void onAddedToShopCar(MResult result) {
        hideProgress();
        if (result.success) {
            setResult(RESULT_OK);
            new AlertDialog.Builder(this)
                    .setMessage("添加购物车成功,请返回购物车查看!")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setResult(RESULT_OK);
                            PublishActivity.this.finish();
                        }
                    })
                    .create().show();
        } else {
            Toast.makeText(this, result.message, Toast.LENGTH_SHORT).show();
        }
    }

    void onAddShopCarFailed(Throwable err) {
        // The add-to-cart request failed; its error message is
        // shown.
        Toast.makeText(this, err.getMessage(), Toast.LENGTH_SHORT).show();
    }

    void onBuyUploaded(JSONObject joBuy, JSONArray ja, String value) {
        hideProgress();
        Toast.makeText(this, "上传图片完成", Toast.LENGTH_SHORT).show();
        try {
            // The user id is Data.userid; list carries one entry per part.
            joBuy.put("userid", Data.userid);
            joBuy.put("list", ja);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On success it sets RESULT_OK and shows a dialog that finishes the
        // screen when confirmed. A failure is shown as a toast.
        Api.addShopCar(joBuy.toString())
                .subscribe(PublishActivityLambda19.create(this), PublishActivityLambda20.create(this));
    }

    void onBuyUploadFailed(Throwable error) {
        // The upload step failed; its error message is shown.
        hideProgress();
        Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Pager adapter that creates one ImageView per url up front and reuses it for that page.
     */
    private class MyAdapter extends PagerAdapter {
        List<ImageView> imgs = new ArrayList<>();

        /**
         * All images begin loading at construction, not when their pages are first shown.
         */
        public MyAdapter(List<String> strs) {
            for (int i = 0; i < strs.size(); i++) {
                ImageView imgv = new ImageView(PublishActivity.this);
                imgv.setLayoutParams(new ViewPager.LayoutParams());
                imgs.add(imgv);
                String url = strs.get(i);
                // Logs each url being loaded.
                MLog.e("imgpath", url);
                loader.displayImage(url, imgv);
            }
        }

        @Override
        public int getCount() {
            return imgs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key is the ImageView itself, so a plain identity check is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            ImageView imgv = imgs.get(position);
            // A view that is still attached is not added again; adding it a second time would
            // throw, because it already has a parent.
            if (imgv.getParent() == null) {
                container.addView(imgv);
            }
            return imgs.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the page's view but keeps it in imgs, so it is reused when the page comes
            // back.
            container.removeView(imgs.get(position));
        }
    }
}
