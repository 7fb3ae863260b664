// Stand-in for the Baidu search SDK's PriceInfo (the fare of a transit route).
package com.baidu.mapapi.search.core;

public class PriceInfo {
    private final double ticketPrice;

    public PriceInfo(double ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public double getTicketPrice() {
        return ticketPrice;
    }
}
