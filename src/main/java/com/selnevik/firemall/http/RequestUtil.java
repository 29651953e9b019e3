/*
 * Sends the app's HTTP requests and reports each result to a Handler as a Message whose what is
 * SUCCESS, ERROR or FAILED and whose obj is usually a Result holding the caller's tag. JSON posts
 * go through one OkHttpClient whose cookie jar keeps cookies in a PersistentCookieStore. When a
 * reply's status field is 2, loginCookie posts the stored credentials to a login endpoint, and if
 * that login returns status 1 it repeats the original post. File uploads go through either xUtils
 * or OkHttpUtils, and downloads go through xUtils with progress passed to an optional listener.
 * stop clears the handler, so callbacks that arrive later send nothing.
 */
package com.selnevik.firemall.http;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.selnevik.firemall.activity.LoginActivity;
import com.selnevik.firemall.bean.RequestBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.global.MyApplication;
import com.selnevik.firemall.utils.ConstantValues;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.utils.SPUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestUtil {

    /**
     * Content type used for every JSON body built by post and loginCookie.
     */
    public final static MediaType JSON = MediaType
            .parse("application/json; charset=utf-8");
    /**
     * xUtils client; upLoadFile_xutls replaces it on every call.
     */
    private HttpUtils httpUtils;
    /**
     * Every callback checks this for null before sending, because stop sets it to null while
     * requests may still be running.
     */
    private Handler handler;
    private OnDownLoadingListener onDownLoadingListener;

    /**
     * Backs the cookie jar, so cookies from any response, including the login reply, are sent
     * again on later requests to matching URLs.
     */
    private final PersistentCookieStore mCookieStore;
    private OkHttpClient client;
    public static List<Cookie> cookies_request;

    /**
     * Receives upload progress from upLoadFile only; upLoadFile_xutls does not report progress.
     */
    public OnUploadingListener onUploadingListener = null;

    public RequestUtil(Handler handler) {
        this.handler = handler;
        httpUtils = new HttpUtils();
        mCookieStore = new PersistentCookieStore(MyApplication.getContext());
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // 设置打印数据的级别
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Only the connect timeout is set here; the read and write timeouts keep the OkHttp
        // defaults.
        client = new OkHttpClient.Builder()

                .cookieJar(new CookieJar()
                {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies)
                    {
                        //保存Cookies的地方
                        if (cookies != null && cookies.size() > 0)
                        {
                            for (Cookie item : cookies)
                            {
                                // Each cookie is stored under the URL of the response that set it,
                                // and loadForRequest looks cookies up by the outgoing URL.
                                mCookieStore.add(url, item);
                            }
                        }
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url)
                    {
                        //提供Cookies的地方
                        return mCookieStore.get(url);
                    }
                })

                // 设置请求的等待时间，这里我设置为15秒
                .connectTimeout(15, TimeUnit.SECONDS)
                .build();


    }

    /**
     * The call is queued asynchronously, so both callbacks run on an OkHttp background thread and
     * the Handler moves the result to its own thread. One Message is obtained up front, and
     * whichever branch runs sends it.
     */
    public void post(final String tag, final String url, final Object object) {
        final Message msg = Message.obtain();
        String json = Json_U.toJson(object);
        final String consoleInfo = "request:" + json + "\r\nurl: " + url;

        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Result result = new Result();
                result.tag = tag;
                result.result = e.toString();
                if (handler != null) {
                    msg.what = ConstantValues.ERROR;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    Result result = new Result();
                    result.tag = tag;
                    result.result = response.body().string();
                    System.out.println(consoleInfo + "\r\n" + "result: "
                            + result.result);
                    // status stays 0 when the body is not JSON or has no integer status, so such
                    // replies still go to the handler as SUCCESS with the raw body.
                    int status = 0;
                    try {
                        JSONObject obj = new JSONObject(result.result);
                        status = obj.getInt("status");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // No message is sent on this path; the caller later gets either the retried
                    // post's result or a login-failed ERROR from sendLoginFailed.
                    if (status == 2) { //服务器返回需要登录
                        loginCookie(tag, url, object);
                    } else {
                        if (handler != null) {
                            msg.what = ConstantValues.SUCCESS;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    }
                } else {
                    // For a non-2xx reply the HTTP code goes into Result.code, and the unread body
                    // is closed to free the connection.
                    Result result = new Result();
                    result.tag = tag;
                    result.result = "不是期待的code 200";
                    result.code = response.code();
                    System.out.println(consoleInfo + response.toString());
                    response.close();
                    if (handler != null) {
                        msg.what = ConstantValues.ERROR;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                }
            }
        });
    }

    /**
     * Re-login requires IS_LOGIN to be true and both user_id and USER_PWD to be non-empty in
     * SPUtil; otherwise it falls through to an immediate login-failed message. Cookies set by the
     * login reply are stored through the jar, so the retried post carries the new session.
     */
    private void loginCookie(final String tag, final String url, final Object object) {
        boolean loginstate = SPUtil.getBoolean(MyApplication.getContext(), "IS_LOGIN", false);
        if (loginstate) {
            String username = SPUtil.getString(MyApplication.getContext(), "user_id", "");
            String password = SPUtil.getString(MyApplication.getContext(),
                    "USER_PWD", "");
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                RequestBean requestBean = new RequestBean();
                requestBean.username = username;
                requestBean.password = password;

                final String json = Json_U.toJson(requestBean);
                RequestBody body = RequestBody.create(JSON, json);

                Request request = new Request.Builder()
                        .url("https://api.shop.example/zbds//portal/system/student/login")
                        .post(body)
                        .build();

                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        sendLoginFailed(tag);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            try {
                                Result result = new Result();
                                result.result = response.body().string();
                                JSONObject obj = new JSONObject(result.result);
                                int status = obj.getInt("status");
                                // Status 1 runs post again with the same tag, url and object as a
                                // fresh request; if that reply is also status 2, another login
                                // round starts.
                                if (status == 1) {
                                    post(tag, url, object);
                                } else if (status == 10001) {
                                    MyApplication.getInstance().clearActCache();
                                    Intent intent = new Intent(MyApplication.getContext(),
                                            LoginActivity.class);
                                    intent.putExtra("TO_MAIN", true);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    MyApplication.getContext().startActivity(intent);
                                } else {
                                    sendLoginFailed(tag);
                                }
                            } catch (JSONException e) {
                                // On a JSON parse error from the login reply, only the stack trace
                                // is printed and the handler gets no message.
                                e.printStackTrace();
                            }
                        } else {
                            // A non-2xx login reply is closed, and the handler gets no message for
                            // the original request.
                            response.close();
                        }
                    }
                });
                return;
            }
        }
        sendLoginFailed(tag);
    }

    /**
     * Obtains its own Message because it is called from paths that have no prepared one, including
     * synchronously from loginCookie.
     */
    private void sendLoginFailed(String tag) {
        Result result = new Result();
        result.tag = tag;
        result.result = "登录失败";
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = ConstantValues.ERROR;
            msg.obj = result;
            handler.sendMessage(msg);
        }
    }

    /**
     * 上传文件
     *
     * @param tag
     * @param file
     */
    public void upLoadFile_xutls(final String tag, final String url,
                                 final File file) {
        // A missing file throws synchronously on the caller's thread, before any request or
        // message is made.
        if (!file.exists()) {
            throw new IllegalArgumentException("file path is error,文件不存在...");
        }
        final Message msg = Message.obtain();
        httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        MultipartEntity multipartFormEntity = new MultipartEntity(
                HttpMultipartMode.BROWSER_COMPATIBLE);
        FileBody fileBody = new FileBody(file);
        // The file is sent as a multipart part named "file" in browser-compatible mode.
        multipartFormEntity.addPart("file", fileBody);
        requestParams.setBodyEntity(multipartFormEntity);
        System.out.println("url****" + url);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        System.out.println("result:****" + responseInfo.result);
                        Result result = new Result();
                        result.result = responseInfo.result;
                        result.tag = tag;
                        if (handler != null) {
                            msg.what = ConstantValues.SUCCESS;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // FAILED is sent with obj left null, so handlers must not expect a Result
                        // for this code.
                        if (handler != null) {
                            msg.what = ConstantValues.FAILED;
                            handler.sendMessage(msg);
                        }
                    }
                });
    }

    public void setOnUploadingListener(OnUploadingListener onUploadingListener) {
        this.onUploadingListener = onUploadingListener;
    }

    public void upLoadFile(final String tag, final String url,
                           final File file) {
        // Same file check as upLoadFile_xutls, so a missing file throws before anything is queued.
        if (!file.exists()) {
            throw new IllegalArgumentException("file path is error,文件不存在...");
        }
        final Message msg = Message.obtain();
        // The tag is used three ways: as the multipart file name, as the OkHttpUtils request tag,
        // and in the Result. Connect and read timeouts are both 15000 ms.
        OkHttpUtils
                .post()
                .addFile("file", tag, file)
                .url(url)
                .tag(tag)
                .build()
                .connTimeOut(15000)
                .readTimeOut(15000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // As with the xUtils upload, FAILED carries no Result.
                        if (handler != null) {
                            msg.what = ConstantValues.FAILED;
                            handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Result result = new Result();
                        result.result = response;
                        result.tag = tag;
                        if (handler != null) {
                            msg.what = ConstantValues.SUCCESS;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // Progress goes only to the listener, together with the tag, so a caller
                        // can tell concurrent uploads apart.
                        if (onUploadingListener != null) {
                            onUploadingListener.Loading(progress, tag);
                        }
                    }
                });
    }

    /**
     * 同一个视频文件 这里的缓存 已经处理 BreakPointsTransfer
     *
     * @param url
     * @param toPath
     */
    public HttpHandler<File> downLoad(String url, String toPath) {
        HttpUtils httpUtils = new HttpUtils();
        // Passing true as the third argument asks xUtils to resume a partial file at toPath
        // instead of starting over. The returned HttpHandler lets the caller cancel. This path
        // never uses the Handler: start, progress and completion go only to onDownLoadingListener.
        HttpHandler<File> download = httpUtils.download(url, toPath, true,
                new RequestCallBack<File>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (onDownLoadingListener != null) {
                            onDownLoadingListener.onStart();
                        }
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                        if (onDownLoadingListener != null) {
                            onDownLoadingListener.onLoading(total, current,
                                    isUploading);
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        File result = responseInfo.result;
                        if (onDownLoadingListener != null) {
                            onDownLoadingListener.onComplete();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A failed download is only printed; onDownLoadingListener is not told, so
                        // onComplete never fires for it.
                        System.out.println("download_faild:" + s);
                    }
                });

        return download;
    }

    public void setOnDownLoadingListener(
            OnDownLoadingListener onDownLoadingListener) {
        this.onDownLoadingListener = onDownLoadingListener;
    }

    public interface OnUploadingListener {
        void Loading(float progress, String tag);
    }

    /**
     * 下载
     */
    public interface OnDownLoadingListener {
        void onStart();

        void onLoading(long total, long current, boolean isUploading);

        void onComplete();
    }

    /**
     * Requests already queued still run, but their callbacks skip sending because of the null
     * checks. The listeners stay set.
     */
    public void stop() {
        handler = null;
    }


}
