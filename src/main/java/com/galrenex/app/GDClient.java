/*
 * Opens a Netty TCP connection to a fixed local JSON-RPC endpoint and makes two remote calls
 * through a dynamic proxy. The proxy and the channel pipeline share one clientHandler instance.
 * The calls can only be made after the connection completes, because they need the live channel.
 * start then blocks until that channel closes, and shuts the event loop group down on every exit
 * path.
 */
package com.galrenex.app;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.galrenex.jsonrpc.JsonRpcClientHandler;
import com.galrenex.jsonrpc.JsonRpcProtocolHandler;
import com.galrenex.jsonrpc.ProxyUtils;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GDClient {
    private static final Logger log = LoggerFactory.getLogger(GDClient.class);

    private final String host = "127.0.0.1";
    private final int port = 9080;

    ObjectMapper mapper = new ObjectMapper();
    /**
     * This one handler instance is placed in the pipeline and is also handed to the proxy in demo,
     * so both work through the same object.
     */
    JsonRpcClientHandler clientHandler = new JsonRpcClientHandler(mapper);

    public void start() throws Exception {
        EventLoopGroup group = new NioEventLoopGroup();

        try {
            Bootstrap b = new Bootstrap();
            b.group(group)
                .channel(NioSocketChannel.class)
                .option(ChannelOption.TCP_NODELAY, true)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    public void initChannel(SocketChannel ch) throws Exception {
                        // The protocol handler is added first, so inbound data passes through it
                        // before reaching clientHandler.
                        ch.pipeline().addLast(new JsonRpcProtocolHandler(clientHandler,null));
                        ch.pipeline().addLast(clientHandler);
                    }
                });

            // sync waits for the connect to finish and throws if it fails; the finally block still
            // releases the group in that case.
            ChannelFuture clientFuture = b.connect(host, port).sync();
            log.info("Connected to " + host + ":" + port);

            demo(clientFuture.channel());

            // The caller blocks here until the connection is closed from elsewhere.
            clientFuture.channel().closeFuture().sync();
            log.info("Closing channel");
        } finally {
            group.shutdownGracefully();
        }
    }

    void demo(Channel channel){
        GDClientInterface clientProxy = ProxyUtils.createClientProxy(GDClientInterface.class.getClassLoader(),GDClientInterface.class,clientHandler);

        // sayHello carries the explicit remote name "hello" through its annotation.
        clientProxy.sayHello(channel, "MGC");
        clientProxy.hello(channel, "World");
    }

    public static void main(String[] args) throws Exception {
        GDClient client = new GDClient();
        client.start();
    }
}
