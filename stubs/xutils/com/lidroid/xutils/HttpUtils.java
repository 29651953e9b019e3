// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: HttpUtils.send / download
// done with OkHttp on its worker threads, callbacks posted to the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Runs each request asynchronously on one shared OkHttp client and posts every callback to the
 * main thread through a Handler; a posted callback is skipped if the handler has been cancelled by
 * the time it runs. onStart is posted before the call is enqueued, so it runs on the main thread
 * ahead of any later progress or result callback. send delivers the response body as text, and
 * download writes to a file, continuing a partial one when the server answers 206. Unlike xUtils,
 * this stub never reports upload progress: onLoading is called only from download, and always with
 * isUploading false.
 */
public class HttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                   final RequestCallBack<T> callBack) {
        RequestBody body = null;
        if (params != null && params.getEntity() != null) {
            body = new EntityBody(params.getEntity());
        } else {
            body = RequestBody.create(null, new byte[0]);
        }
        Request request = new Request.Builder().url(url).method(method.name(), body).build();
        final HttpHandler<T> handler = new HttpHandler<>();
        start(handler, callBack);
        Call call = CLIENT.newCall(request);
        handler.setCall(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(handler, callBack, new HttpException(e), e.toString());
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String text = response.body().string();
                    if (response.isSuccessful()) {
                        succeed(handler, callBack, new ResponseInfo<>((T) text));
                    } else {
                        fail(handler, callBack, new HttpException(response.code(), response.message()), text);
                    }
                } finally {
                    response.close();
                }
            }
        });
        return handler;
    }

    /**
     * GET url into the file target; with autoResume a partial file is continued with a Range request.
     */
    public HttpHandler<File> download(String url, String target, boolean autoResume,
                                      final RequestCallBack<File> callBack) {
        final File file = new File(target);
        final long have = autoResume && file.exists() ? file.length() : 0;
        Request.Builder builder = new Request.Builder().url(url);
        if (have > 0) {
            builder.header("Range", "bytes=" + have + "-");
        }
        final HttpHandler<File> handler = new HttpHandler<>();
        start(handler, callBack);
        Call call = CLIENT.newCall(builder.build());
        handler.setCall(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(handler, callBack, new HttpException(e), e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(handler, callBack, new HttpException(response.code(), response.message()),
                                response.message());
                        return;
                    }
                    boolean append = response.code() == 206;
                    long current = append ? have : 0;
                    long length = response.body().contentLength();
                    long total = length < 0 ? -1 : current + length;
                    File parent = file.getAbsoluteFile().getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(file, append);
                    try {
                        byte[] buf = new byte[8192];
                        long last = 0;
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            current += n;
                            long now = System.currentTimeMillis();
                            if (now - last > 100) {
                                last = now;
                                loading(handler, callBack, total, current);
                            }
                        }
                    } finally {
                        out.close();
                    }
                    loading(handler, callBack, total, current);
                    succeed(handler, callBack, new ResponseInfo<>(file));
                } catch (IOException e) {
                    fail(handler, callBack, new HttpException(e), e.toString());
                } finally {
                    response.close();
                }
            }
        });
        return handler;
    }

    private static <T> void start(final HttpHandler<T> handler, final RequestCallBack<T> callBack) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!handler.isCancelled()) {
                    callBack.onStart();
                }
            }
        });
    }

    private static <T> void loading(final HttpHandler<T> handler, final RequestCallBack<T> callBack,
                                    final long total, final long current) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!handler.isCancelled()) {
                    callBack.onLoading(total, current, false);
                }
            }
        });
    }

    private static <T> void succeed(final HttpHandler<T> handler, final RequestCallBack<T> callBack,
                                    final ResponseInfo<T> info) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!handler.isCancelled()) {
                    callBack.onSuccess(info);
                }
            }
        });
    }

    private static <T> void fail(final HttpHandler<T> handler, final RequestCallBack<T> callBack,
                                 final HttpException e, final String msg) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!handler.isCancelled()) {
                    callBack.onFailure(e, msg);
                }
            }
        });
    }

    /**
     * Writes an Apache HttpEntity (e.g. httpmime's MultipartEntity) as the OkHttp request body.
     */
    private static class EntityBody extends RequestBody {
        private final HttpEntity entity;

        EntityBody(HttpEntity entity) {
            this.entity = entity;
        }

        @Override
        public MediaType contentType() {
            Header type = entity.getContentType();
            return type == null ? null : MediaType.parse(type.getValue());
        }

        @Override
        public long contentLength() {
            return entity.getContentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            entity.writeTo(sink.outputStream());
        }
    }
}
