/*
 * Exposes server endpoints as RxJava 1 Observables built with Observable.create, so nothing is
 * sent until subscription and each subscription sends a new request; the blocking call runs on the
 * io scheduler and results arrive on the Android main thread. Most endpoints fill a form map and
 * call post(), which reads the reply's success, data and message into an MResult and turns success
 * false into onError carrying the message. An endpoint is chosen either by an InterfaceCode field
 * posted to C.url or by a path segment from url(func). publish, addShopCar and login add App's
 * session cookie; uploadSyc blocks its caller instead.
 */
package com.belvenia;

import com.belvenia.base.util.GsonUtil;
import com.belvenia.base.util.MLog;
import com.belvenia.bean.MResult;
import com.belvenia.bean.NoticeBean;
import com.belvenia.bean.Result;
import com.belvenia.bean.StyleBean;
import com.belvenia.bean.StyleResult;
import com.belvenia.bean.TList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class Api {

    private static final String url = C.url;

    static {
        // Runs once when Api is first loaded, so the client is registered with OkHttpUtils before
        // any request here executes. Reads and connects give up after 10 s, while a request body
        // may take 30 s to send, which also bounds the file upload in uploadSyc.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .writeTimeout(30000L, TimeUnit.MILLISECONDS)
                .build();
        OkHttpUtils.initClient(okHttpClient);
    }

    /**
     * Posts params as a form and parses the reply envelope. Missing keys fall back to optBoolean
     * false and optString empty, so a body {} becomes onError with an empty message. A nested data
     * value comes back as its JSON text: {"success":true,"data":{"n":2}} yields data {"n":2},
     * which callers such as styles parse again. On success only onNext is sent, never onCompleted.
     */
    private static Observable<MResult> post(final String url, final HashMap<String, String> params) {
        return Observable.create(new Observable.OnSubscribe<MResult>() {
            @Override
            public void call(Subscriber<? super MResult> subscriber) {
                try {
                    MLog.e("net", "request:"+url);
                    // Only parameter names are logged here, not their values.
                    MLog.e("net", "params:"+params.keySet());

                    Response response = OkHttpUtils.post()
                            .url(url)
                            .params(params)
                            .build()
                            .execute();
                    // The body is parsed as the envelope whatever the status code; a body that is
                    // not a JSON object throws JSONException, which reaches the subscriber through
                    // onError below.
                    String body = response.body().string();
                    MLog.e("net", "response:"+body);
                    JSONObject json = new JSONObject(body);
                    MResult result = new MResult();
                    result.success = json.optBoolean("success");
                    result.data = json.optString("data");
                    result.message = json.optString("message");
                    if (result.success) {
                        subscriber.onNext(result);
                    }
                    else {
                        subscriber.onError(new Throwable(result.message));
                    }
                }
                catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } catch (JSONException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same envelope handling as post, but sends a GET with no form body, so any arguments must
     * already be part of url.
     */
    private static Observable<MResult> get(final String url) {
        return Observable.create(new Observable.OnSubscribe<MResult>() {
            @Override
            public void call(Subscriber<? super MResult> subscriber) {
                try {
                    MLog.e("net", "request:"+url);

                    Response response = OkHttpUtils.get()
                            .url(url)
                            .build()
                            .execute();
                    String body = response.body().string();
                    MLog.e("net", "response:"+body);
                    JSONObject json = new JSONObject(body);
                    MResult result = new MResult();
                    result.success = json.optBoolean("success");
                    result.data = json.optString("data");
                    result.message = json.optString("message");
                    if (result.success) {
                        subscriber.onNext(result);
                    }
                    else {
                        subscriber.onError(new Throwable(result.message));
                    }
                }
                catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } catch (JSONException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Decodes the whole body with Gson straight into the caller's type and emits it whatever the
     * server put in success, so callers must inspect the Result themselves. type must be the full
     * generic Result type because T is erased at run time. try-with-resources closes the response
     * once Gson has consumed the reader.
     */
    private static <T> Observable<Result<T>> result(final String url, final HashMap<String, String> params, final Type type) {
        return Observable.create(new Observable.OnSubscribe<Result<T>>() {
            @Override
            public void call(Subscriber<? super Result<T>> subscriber) {
                try (Response response = OkHttpUtils.post()
                            .url(url)
                            .params(params)
                            .build()
                            .execute()) {
                    Gson gson= new Gson();
                    Result<T> result = gson.fromJson(response.body().charStream(), type);
                    subscriber.onNext(result);
                }
                catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //取公告列表数据
    public static Observable<Result<TList<NoticeBean>>> getNotices() {
        HashMap<String, String> params = new HashMap<>();
        // This endpoint is picked by the InterfaceCode form field posted to C.url, not by a path
        // segment from url(func).
        params.put("InterfaceCode", "2080704");
        // The anonymous TypeToken subclass keeps the full generic type Result<TList<NoticeBean>>,
        // so Gson can build the nested list items.
        Type type = new TypeToken<Result<TList<NoticeBean>>>() {}.getType();
        return Api.result(C.url, params, type);
    }

    //获取款式信息
    public static Observable<StyleResult> styles(int pn) {
        HashMap<String, String> params = new HashMap<>();
        params.put("InterfaceCode", "100105");
        // The page number is sent as decimal text, e.g. 3 becomes "3".
        params.put("pn", pn+"");
        return Api.post(C.url, params)
                .map(new Func1<MResult, StyleResult>() {
                    @Override
                    public StyleResult call(MResult mResult) {
                        // mResult.data is the data field's JSON text from post, parsed a second
                        // time into StyleResult; errors from post skip this map and reach the
                        // subscriber directly.
                        StyleResult result = GsonUtil.jsonToBean(mResult.data, StyleResult.class);
                        return result;
                    }
                });
    }

    //获取某款的明细
    public static Observable<List<StyleBean.Item>> styleDetail(String styleid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("InterfaceCode", "100106");
        params.put("productid", styleid);
        return Api.post(C.url, params)
                .map(new Func1<MResult, List<StyleBean.Item>>() {
                    @Override
                    public List<StyleBean.Item> call(MResult mResult) {
                        // Here data must be a JSON array of items.
                        List<StyleBean.Item> list = GsonUtil.jsonToList(mResult.data, new TypeToken<List<StyleBean.Item>>(){}.getType());
                        return list;
                    }
                });
    }

    public static Observable<MResult> product(int pn, int mclass, int mtypeid, int productid) {
        String func = "product";
        HashMap<String, String> params = new HashMap<>();
        params.put("class", mclass+"");
        params.put("pn", pn+"");
        params.put("typeid", mtypeid+"");
        // productid is optional: zero or negative leaves the key out, so product(1, 2, 5, 0) posts
        // only class=2, pn=1 and typeid=5.
        if (productid >0) {
            params.put("productid", String.valueOf(productid));
        }
        return post(url(func), params);
    }

    public static Observable<MResult> productDetail(int productid) {
        String func = "productdetail";
        HashMap<String, String> params = new HashMap<>();
        params.put("productid", productid+"");
        return post(url(func), params);
    }

    public static Observable<MResult> style() {
        String func = "style";
        HashMap<String, String> params = new HashMap<>();
        // An empty map still sends a POST, just with no form fields.
        return post(url(func), params);
    }

    public static Observable<MResult> materialtype() {
        String func = "materialtype";
        HashMap<String, String> params = new HashMap<>();
        return post(url(func), params);
    }

    public static Observable<MResult> material(int pn, int typeid) {
        String func = "material";
        HashMap<String, String> params = new HashMap<>();
        // pn and typeid are always sent, zero included.
        params.put("pn", pn+"");
        params.put("typeid", typeid+"");
        return post(url(func), params);
    }

    /**
     * Repeats post's envelope handling inline so a Cookie header can be attached to the request.
     */
    public static Observable<MResult> publish(String data) {
        String func = "publish";
        final HashMap<String, String> params = new HashMap<>();
        params.put("data", data);
        final String url = url(func);
        return Observable.create(new Observable.OnSubscribe<MResult>() {
            @Override
            public void call(Subscriber<? super MResult> subscriber) {
                try {
                    MLog.e("net", "request:"+url);
                    // Unlike post, the full map including values is logged.
                    MLog.e("net", "params:"+params.toString());

                    PostFormBuilder builder = OkHttpUtils.post()
                            .url(url)
                            .params(params);
                    // App.getApp() is set in App.onCreate; the header is sent only when a
                    // non-empty cookie is held.
                    String cookie = App.getApp().sessionCookie;
                    if (cookie != null && !cookie.isEmpty()) {
                        builder.addHeader("Cookie", cookie);
                    }
                    Response response = builder.build()
                            .execute();
                    String body = response.body().string();
                    MLog.e("net", "response:"+body);
                    JSONObject json = new JSONObject(body);
                    MResult result = new MResult();
                    result.success = json.optBoolean("success");
                    result.data = json.optString("data");
                    result.message = json.optString("message");
                    if (result.success) {
                        subscriber.onNext(result);
                    }
                    else {
                        subscriber.onError(new Throwable(result.message));
                    }
                }
                catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } catch (JSONException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same request shape as publish, posting the data field to the addshopcar path.
     */
    public static Observable<MResult> addShopCar(String data) {
        String func = "addshopcar";
        final HashMap<String, String> params = new HashMap<>();
        params.put("data", data);
        final String url = url(func);
        return Observable.create(new Observable.OnSubscribe<MResult>() {
            @Override
            public void call(Subscriber<? super MResult> subscriber) {
                try {
                    MLog.e("net", "request:"+url);
                    MLog.e("net", "params:"+params.toString());

                    PostFormBuilder builder = OkHttpUtils.post()
                        .url(url)
                        .params(params);
                    // Takes sessionCookie as it stands, with no check like the one in publish.
                    builder.addHeader("Cookie", App.getApp().sessionCookie);
                    Response response = builder.build()
                            .execute();
                    String body = response.body().string();
                    MLog.e("net", "response:"+body);
                    JSONObject json = new JSONObject(body);
                    MResult result = new MResult();
                    result.success = json.optBoolean("success");
                    result.data = json.optString("data");
                    result.message = json.optString("message");
                    if (result.success) {
                        subscriber.onNext(result);
                    }
                    else {
                        subscriber.onError(new Throwable(result.message));
                    }
                }
                catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } catch (JSONException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }


    //同步方法
    public static String uploadSyc(String action, String flag, File jpeg) {
        // Runs on the calling thread, so it must be called off the Android main thread. Returns
        // the src string from the data object, or null when the status is not 2xx, success is
        // false, or an IO or JSON error occurs.
        String result = null;
        final String func = "upload";
        String url = url(func);
        try (Response response = OkHttpUtils.post()
                    .url(url)
                    .addParams("action", action)
                    .addParams("flag", flag)
                    .addFile("pic", "a.png", jpeg)
                    .build()
                    .execute()) {
            if (response.isSuccessful()) {
                String body = response.body().string();
                JSONObject json = new JSONObject(body);
                boolean success = json.optBoolean("success");
                if (success) {
                    // data must be a JSON object here; src is read from inside it.
                    result = json.optJSONObject("data").optString("src");
                    MLog.e("upload", result);
                }
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static Observable<MResult> login(String usercode, String password) {
        String func = "login";
        final HashMap<String, String> params = new HashMap<>();
        params.put("usercode", usercode);
        params.put("password", password);
        final String url = url(func);
        return Observable.create(new Observable.OnSubscribe<MResult>() {
            @Override
            public void call(Subscriber<? super MResult> subscriber) {
                try {
                    MLog.e("net", "request:"+url);
                    // Only names are logged, so the password value is not written to the log.
                    MLog.e("net", "params:"+params.keySet());

                    PostFormBuilder builder = OkHttpUtils.post()
                            .url(url)
                            .params(params);
                    // The currently held session cookie is sent with the login request itself.
                    builder.addHeader("Cookie", App.getApp().sessionCookie);
                    Response response = builder.build()
                            .execute();
                    String body = response.body().string();
                    MLog.e("net", "response:"+body);
                    JSONObject json = new JSONObject(body);
                    MResult result = new MResult();
                    result.success = json.optBoolean("success");
                    result.data = json.optString("data");
                    result.message = json.optString("message");
                    if (result.success) {
                        subscriber.onNext(result);
                    }
                    else {
                        subscriber.onError(new Throwable(result.message));
                    }
                }
                catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } catch (JSONException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<MResult> registe(String usercode, String password, String  verifycode) {
        String func = "registe";
        HashMap<String, String> params = new HashMap<>();
        params.put("usercode", usercode);
        params.put("password", password);
        params.put("verifycode", verifycode);
        return post(url(func), params);
    }

    public static Observable<MResult> verifycode(String mobile, int action) {
        String func = "verifycode";
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        // action is sent as decimal text.
        params.put("action", action+"");
        return post(url(func), params);
    }

    public static Observable<MResult> initdiypic(int userid, String productcolorid, int offsetx, int offsety, float zoom, int isall) {
        String func = "initdiypic";
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userid+"");
        // String concatenation turns a null productcolorid into the text "null".
        params.put("productcolorid", productcolorid+"");
        params.put("offsetx", offsetx+"");
        params.put("offsety", offsety+"");
        // A float is sent in Java's toString form, e.g. 1.5f becomes "1.5".
        params.put("zoom", zoom+"");
        params.put("isall", isall+"");
        return post(url(func), params);
    }

    public static Observable<MResult> size(int productid) {
        String func = "size";
        HashMap<String, String> params = new HashMap<>();
        params.put("productid", productid+"");
        return post(url(func), params);
    }

    /**
     * Joins C.url and func with one slash between them: a base ending in / gets func appended
     * directly, otherwise "/" is inserted. C.url ends in Index.html, so url("size") gives that
     * address plus /size.
     */
    private static String url(String func) {
        return C.url.endsWith("/") ? C.url+func : C.url+"/"+func;
    }

}
