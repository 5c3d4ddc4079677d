/*
 * Declares remote JSON-RPC methods for the client proxy, each taking the target channel first.
 */
package com.galrenex.app;

import com.galrenex.jsonrpc.JsonRpcMethod;

import io.netty.channel.Channel;

public interface GDClientInterface {

    @JsonRpcMethod("hello")
    String sayHello(Channel channel, String name);

    @JsonRpcMethod
    String hello(Channel channel, String name);

}
