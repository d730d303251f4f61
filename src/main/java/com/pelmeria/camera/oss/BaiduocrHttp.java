/*
 * Posts form fields to an OCR endpoint with signed headers and turns the JSON reply into an
 * OCRBean for a callback. Callers register a callback on the shared instance, then getOcrInfo
 * copies that callback, the host and ossPath into a fresh instance that builds the form body, adds
 * headers and enqueues the call on a shared OkHttpClient. The reply is parsed on OkHttp's worker
 * thread; a success code fills the bean field by field, and the other outcomes report a bean
 * holding only the ossPath.
 */
package com.pelmeria.camera.oss;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.EncryptUtils;
import com.huawei.hms.framework.common.PackageUtils;
import com.pelmeria.camera.oss.http.NetUtils;
import com.pelmeria.camera.oss.http.NetworkOption;
import com.pelmeria.camera.oss.http.OCRBean;
import com.pelmeria.camera.utils.StringUtils;
import com.zt3000.linghaos.location.DateUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shared OCR client. The callback set last is taken by the next getOcrInfo, which keeps it with
 * that request's host and ossPath.
 */
public class BaiduocrHttp {
    /**
     * Lazily created on the first getBaiduocrHttp call; requests read only its callback and its
     * client.
     */
    private static BaiduocrHttp baiduocrHttp;

    private NetworkOption networkOption;

    /**
     * Read once per getOcrInfo call, so changing it afterwards does not affect requests already
     * sent.
     */
    private HttpCallback callbacks;

    public static BaiduocrHttp getBaiduocrHttp() {
        if (baiduocrHttp == null) {
            baiduocrHttp = new BaiduocrHttp();
        }
        return baiduocrHttp;
    }

    public BaiduocrHttp setCallback(HttpCallback callbacks) {
        this.callbacks = callbacks;
        return this;
    }

    private OkHttpClient client;

    /**
     * mHost and ossPath are not sent; they come back in the OCRBean, ossPath on both paths and
     * host only on success. Each map entry becomes a form field.
     */
    public void getOcrInfo(Context mContext, String mHost, String url, String ossPath, Map<String, String> map) {
        // Each request runs on its own copy, so overlapping requests keep their own callback, host
        // and ossPath. The client is shared.
        BaiduocrHttp request = new BaiduocrHttp();
        // getCilent on the shared instance builds the client once, and the copy then reuses it,
        // since its own getCilent returns the field when it is non-null.
        request.client = getCilent();
        // setCallback must have been given a non-null callback before this call; both the success
        // and failure paths call it without a null check.
        request.callbacks = callbacks;
        request.host = mHost;
        request.ossPath = ossPath;
        request.post(mContext, url, map);
    }

    private String ossPath;

    private String host;

    private void post(Context mContext, String url, Map<String, String> map) {


        // The copy starts with no NetworkOption, so defaultConfig creates a fresh one for every
        // request.
        final NetworkOption httpConfig = defaultConfig(url);
        String httpUrl = NetUtils.checkUrl(url);

        //检查配置
        final NetworkOption option = NetUtils.checkNetworkOption(httpConfig, httpUrl);


        FormBody body = null;

        FormBody.Builder builder = null;
        builder = new FormBody.Builder();
        // Each map entry becomes one urlencoded form field; a null map sends an empty form.
        builder = configPushParam(builder, map);
        body = builder.build();

        //创建一个Request
        Request.Builder requestBuilder = null;
        requestBuilder = new Request.Builder()
                .url(httpUrl)
                .post(body)
                .tag(option.mTag);

        // Signing headers are added first, then the option's own headers such as Content-Type.
        Request request = configHeaders(mContext, requestBuilder, option).build();

        try {
            // enqueue returns at once; both callback methods run on an OkHttp worker thread, so
            // listeners that touch views must switch to the main thread.
            getCilent().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("OCR", "识别结果 = " + e.getMessage());
                    onFaile();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        String result = response.body().string();
                        JSONObject object = JSONObject.parseObject(result);

                        String state = object.getString("code");
                        String datas = object.getString("data");
                        JSONObject jsonObject = JSONObject.parseObject(datas);

                        Log.e("ocr", "识别结果 = " + result);
                        // Only the code "00000000" counts as success; any other code reports
                        // failure.
                        if (state.equals("00000000")) {
                            if (datas != null) {
                                if (StringUtils.getValue(datas) != "null") {
                                    OCRBean ocrBean = new OCRBean();
                                    // Presence is tested by substring search on the raw data text,
                                    // so a key such as name is also found inside companyName,
                                    // legalName or bankName.
                                    if (datas.indexOf("num") != -1) {
                                        ocrBean.setIdCode(StringUtils.getValue(jsonObject.getString("num")));
                                    }
                                    if (datas.indexOf("name") != -1) {
                                        ocrBean.setName(StringUtils.getValue(jsonObject.getString("name")));
                                    }
                                    if (datas.indexOf("companyName") != -1) {
                                        ocrBean.setCompanyName(StringUtils.getValue(jsonObject.getString("companyName")));
                                    }
                                    if (datas.indexOf("companyRegNum") != -1) {
                                        ocrBean.setCreditCode(StringUtils.getValue(jsonObject.getString("companyRegNum")));
                                    }
                                    if (datas.indexOf("legalName") != -1) {
                                        ocrBean.setLegalPerson(StringUtils.getValue(jsonObject.getString("legalName")));
                                    }
                                    if (datas.indexOf("recordId") != -1) {
                                        ocrBean.setRecordId(StringUtils.getValue(jsonObject.getString("recordId")));
                                    }
                                    if (datas.indexOf("bankCardNumber") != -1) {
                                        ocrBean.setBankCardNumber(StringUtils.getValue(jsonObject.getString("bankCardNumber")));
                                    }
                                    if (datas.indexOf("bankName") != -1) {
                                        ocrBean.setBankName(StringUtils.getValue(jsonObject.getString("bankName")));
                                    }
                                    if (datas.indexOf("establishDate") != -1) {
                                        // Example: "2015.06.01T00:00:00Z" loses T and Z to become
                                        // "2015.06.01 00:00:00", and its first ten characters give
                                        // "2015-06-01"; shorter values leave the field unset.
                                        String establishDate = StringUtils.getValue(jsonObject.getString("establishDate"));
                                        establishDate = establishDate.replace("T", " ");
                                        establishDate = establishDate.replace("Z", "");
                                        if (StringUtils.getValue(establishDate).length() >= 10) {
                                            ocrBean.setValidPeriodstr(establishDate.substring(0, 10).replace(".", "-"));
                                        }
                                    }
                                    if (datas.indexOf("expiryDate") != -1) {
                                        // Unlike establishDate, T and Z are not stripped here;
                                        // only the first ten characters are kept with dots turned
                                        // to dashes, so "2035.06.01" gives "2035-06-01".
                                        String expiryDate = jsonObject.getString("expiryDate");
                                        if (StringUtils.getValue(expiryDate).length() >= 10) {
                                            ocrBean.setValidPeriodend(expiryDate.substring(0, 10).replace(".", "-"));
                                        }
                                    }
                                    ocrBean.setOssPath(ossPath);
                                    // The host comes back with a trailing slash, so a host h is
                                    // returned as h/.
                                    ocrBean.setHost(host + "/");
                                    // host is cleared on every outcome once read; it belongs to
                                    // this request copy only.
                                    host = "";
                                    callbacks.onSucess(ocrBean);
                                } else {
                                    host = "";
                                    onFaile();
                                }
                            } else {
                                host = "";
                                onFaile();
                            }
                        } else {
                            host = "";
                            onFaile();
                        }
                    } catch (Exception e) {
                        // A body that is not JSON, or has no code, is a failure too.
                        host = "";
                        onFaile();
                    }
                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown while enqueueing; the same failure callback is used.
            host = "";
            onFaile();
        }

    }

    /**
     * 默认配置的网络参数
     */
    private NetworkOption defaultConfig(String url) {
        // networkOption is kept per instance, and mBaseUrl is overwritten with the url of each
        // call.
        if (networkOption == null) {
            networkOption = new NetworkOption(url);
        }
        networkOption.mBaseUrl = url;

        // Any existing headers are replaced by a single form-urlencoded Content-Type entry; if the
        // option has no header map, none is added.
        if (networkOption.mHeaders != null) {
            networkOption.mHeaders.clear();
            Map<String, String> map = new HashMap<>();

            map.put("Content-Type", JSONFROM + "");

            networkOption.mHeaders.putAll(map);
        }
        return networkOption;
    }

    private Request.Builder configHeaders(Context mContext, Request.Builder builder, NetworkOption option) {

        Map<String, String> headers = option.mHeaders;

        // The sign is the MD5 hex of the base tag, this timestamp and a fixed suffix, so the When
        // header and the sign must use the same value of when.
        long when = DateUtils.getCalibrateTime();
        String sign = "DTNCAT" + when + "YOUR_SIGN_SECRET";
        builder.addHeader("Terminal-Control-Tag-Base", "DTNCAT")
                .addHeader("Terminal-Control-Tag-When", when + "")
                .addHeader("Terminal-Control-Tag-App", "YOUR_APP_ID")
                .addHeader("Terminal-Control-Tag-V", PackageUtils.getVersionName(mContext))
                .addHeader("Terminal-Control-Tag-Sign",  EncryptUtils.encryptMD5ToString(sign));

        if (headers == null || headers.size() == 0) {
            return builder;
        }

        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // addHeader appends rather than replaces, so a name already set above would be sent
            // twice.
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        return builder;
    }

    private FormBody.Builder configPushParam(FormBody.Builder builder, Map<String, String> map) {
        if (map == null) {
            return builder;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder;
    }

    private static final MediaType JSONFROM = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");
    private static final MediaType JSONRAW = MediaType.parse("application/json;charset=UTF-8");

    /**
     * One client per instance with 10-second connect, write and read timeouts; request copies
     * receive the shared instance's client.
     */
    private OkHttpClient getCilent() {
        if (client == null) {
            OkHttpClient.Builder builder = null;
            builder = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS) // 连接超时
                    .writeTimeout(10, TimeUnit.SECONDS)   // 写入超时
                    .readTimeout(10, TimeUnit.SECONDS);  // 读取超时
            client = builder.build();
        }
        return client;
    }


    /**
     * The failure bean carries only the ossPath, letting the caller tell which upload failed.
     */
    private void onFaile() {
        OCRBean ocrBean = new OCRBean();
        ocrBean.setOssPath(ossPath);
        callbacks.onFailure(ocrBean);
    }

    public interface HttpCallback {
        void onSucess(OCRBean ocrBean);

        void onFailure(OCRBean ocrBean);
    }

    class HeardInterceptor implements Interceptor {
        private String token = "";

        public HeardInterceptor(String token) {

            this.token = token;
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            //得到老的请求
            Request originRequest = chain.request();

            //构造新的请求
            Request.Builder builder = originRequest.newBuilder();
            builder.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

            return chain.proceed(builder.build());
        }
    }
}
