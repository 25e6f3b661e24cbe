package com.facebook.biddingkit.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The kit's threads: executor runs auctions and notices (an auction waits there for its bids),
 * threadPool runs the bidders' requests, each on its own thread.
 */
public class ExecutorHolder {
    /**
     * Two separate pools, so an auction blocked waiting here cannot hold up the bidders' requests
     * it waits for.
     */
    public static final Executor executor = Executors.newCachedThreadPool();
    public static final ExecutorService threadPool = Executors.newCachedThreadPool();
}
