// Stand-in for okhttputils (com.zhy.http.okhttp), not served by any registry: builds the multipart
// POST, sends it with OkHttp and reports upload progress and the answer on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.net.URLConnection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class RequestCall {

    private final String url;
    private final Object tag;
    private final List<PostFormBuilder.FileInput> files;
    private long connTimeOut;
    private long readTimeOut;

    public RequestCall(String url, Object tag, List<PostFormBuilder.FileInput> files) {
        this.url = url;
        this.tag = tag;
        this.files = files;
    }

    public RequestCall connTimeOut(long millis) {
        this.connTimeOut = millis;
        return this;
    }

    public RequestCall readTimeOut(long millis) {
        this.readTimeOut = millis;
        return this;
    }

    public <T> void execute(final Callback<T> callback) {
        final Handler main = OkHttpUtils.getDelivery();
        // The id is fixed at 0 here. The library reports the id set on the builder instead.
        final int id = 0;
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (PostFormBuilder.FileInput f : files) {
            String type = URLConnection.guessContentTypeFromName(f.filename);
            MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
            multipart.addFormDataPart(f.key, f.filename, RequestBody.create(mediaType, f.file));
        }
        final RequestBody body = multipart.build();
        RequestBody counting = new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                BufferedSink counted = Okio.buffer(new ForwardingSink(sink) {
                    long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        final float progress = total > 0 ? written * 1.0f / total : 0;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.inProgress(progress, total, id);
                            }
                        });
                    }
                });
                body.writeTo(counted);
                counted.flush();
            }
        };
        final Request request = new Request.Builder().url(url).tag(tag).post(counting).build();
        OkHttpClient.Builder builder = OkHttpUtils.getOkHttpClient().newBuilder();
        if (connTimeOut > 0) {
            builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
        }
        if (readTimeOut > 0) {
            builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        }
        // onBefore is posted to the main looper in this stub, so it runs only once the looper is
        // idled. The library calls it directly on the calling thread before enqueueing.
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request, id);
            }
        });
        // A null callback fails here on its first use. The library replaces a null callback with a
        // default one.
        builder.build().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, id);
                        callback.onAfter(id);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                T result = null;
                Exception error = null;
                try {
                    if (!response.isSuccessful()) {
                        error = new IOException("request failed, response's code is : " + response.code());
                    } else {
                        result = callback.parseNetworkResponse(response, id);
                    }
                } catch (Exception e) {
                    error = e;
                } finally {
                    response.close();
                }
                final T answer = result;
                final Exception failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            callback.onError(call, failure, id);
                        } else {
                            callback.onResponse(answer, id);
                        }
                        callback.onAfter(id);
                    }
                });
            }
        });
    }
}
