// Stand-in for zhy's okhttputils (not served by any registry this build reaches): the request
// builders that the app calls, handed on to the real OkHttp client.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OkHttpUtils {
    static final OkHttpClient client = new OkHttpClient();

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    /**
     * These builders take only a url, while the library's builders also take headers, params, a
     * tag and an id.
     */
    public static class GetBuilder {
        String url;

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestCall build() {
            return new RequestCall(client, new Request.Builder().url(url).get().build());
        }
    }

    public static class PostStringBuilder {
        String url;
        String content;

        public PostStringBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostStringBuilder content(String content) {
            this.content = content;
            return this;
        }

        public RequestCall build() {
            RequestBody body = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), content);
            return new RequestCall(client, new Request.Builder().url(url).post(body).build());
        }
    }
}
