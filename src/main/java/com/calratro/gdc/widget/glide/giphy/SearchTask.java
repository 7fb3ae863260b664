/*
 * Fetches a Giphy search URL over HTTP, parses the JSON body into Api.SearchResult with fastjson,
 * and posts a SearchResultNotifier to api.handler so that listeners are called on that handler's
 * thread.
 */
package com.calratro.gdc.widget.glide.giphy;

import com.alibaba.fastjson.JSONObject;
import com.android.third.util.http.IOUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Background task to search the Giphy Api with a new search query.
 */
class SearchTask implements Runnable {
    final Api api;
    final String url;

    SearchTask(Api api, String url) {
        this.api = api;
        this.url = url;
    }

    @Override
    public void run() {
        URL u = null;
        try {
            u = new URL(url);
        } catch (MalformedURLException e) {
            // A malformed URL ends the run with an unchecked exception, so no result is posted.
            throw new RuntimeException(e);
        }

        HttpURLConnection connection = null;
        Api.SearchResult searchResult = new Api.SearchResult();
        try {
            connection = (HttpURLConnection) u.openConnection();
            searchResult = JSONObject.parseObject(IOUtils.stream2String(connection.getInputStream()), Api.SearchResult.class);
        } catch (IOException e) {
            // On an I/O failure the empty SearchResult created above is still posted, so listeners
            // are notified either way.
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        api.handler.post(new SearchResultNotifier(this, searchResult));
    }
}
