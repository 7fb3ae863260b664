// Stand-in for the Baidu search SDK's MassTransitRouteResult.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.TaxiInfo;

import java.util.ArrayList;
import java.util.List;

public class MassTransitRouteResult extends SearchResult {
    final List<MassTransitRouteLine> lines = new ArrayList<MassTransitRouteLine>();
    TransitResultNode origin;
    TransitResultNode destination;
    TaxiInfo taxiInfo;

    public List<MassTransitRouteLine> getRouteLines() {
        return lines;
    }

    public TransitResultNode getOrigin() {
        return origin;
    }

    public TransitResultNode getDestination() {
        return destination;
    }

    public TaxiInfo getTaxiInfo() {
        return taxiInfo;
    }
}
