/*
 * Delivers one search result to each listener registered on the task's Api, in iteration order, on
 * whatever thread runs it; SearchTask posts it through api.handler.
 */
package com.calratro.gdc.widget.glide.giphy;

import java.util.Iterator;

/**
 * Runnable that passes search results to the registered listeners.
 */
class SearchResultNotifier implements Runnable {
    final SearchTask task;
    final Api.SearchResult result;

    SearchResultNotifier(SearchTask task, Api.SearchResult result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        Iterator<?> it = task.api.listeners.iterator();
        while (it.hasNext()) {
            Api.SearchListener l = (Api.SearchListener) it.next();
            l.onSearchComplete(result);
        }
    }
}
