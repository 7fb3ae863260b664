// Stand-in for the Baidu search SDK's IndoorRouteResult (the listener names it; no search here makes one).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {
}
