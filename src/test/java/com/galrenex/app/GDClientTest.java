package com.galrenex.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ConnectException;
import java.util.concurrent.CompletionException;

import com.galrenex.controller.ControllerStandIn;
import com.galrenex.jsonrpc.JsonRpcMethod;
import com.galrenex.jsonrpc.JsonRpcProperty;
import com.galrenex.jsonrpc.ProxyUtils;

import io.netty.channel.Channel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * SEPARATE_THREAD runs each test on its own thread, so a call blocked in join is cut off after ten
 * seconds instead of hanging the run.
 */
@Timeout(value = 10, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class GDClientTest {

    interface Controller {
        @JsonRpcMethod("hello")
        String greet(Channel channel, @JsonRpcProperty("name") String who);

        @JsonRpcMethod
        String home(Channel channel);
    }

    @Test
    void startSaysHelloTwiceAndEndsWhenTheControllerCloses() throws Exception {
        try (ControllerStandIn controller = new ControllerStandIn()) {
            new GDClient() {
                @Override
                void demo(Channel channel) {
                    super.demo(channel);
                    // Each entry joins a request's method node and params node as JSON, so the
                    // expected list also fixes the order: MGC first, then World.
                    assertEquals("[\"hello\"{\"name\":\"MGC\"}, \"hello\"{\"name\":\"World\"}]",
                            controller.getRequests().stream().map(r -> r.get("method") + "" + r.get("params")).toList().toString());
                    controller.close();
                }
            }.start();
        }
    }

    @Test
    void startThrowsTheConnectFailureWithNoController() {
        assertThrows(ConnectException.class, () -> new GDClient().start());
    }

    @Test
    void proxySendsPropertyNamesAndThrowsErrors() throws Exception {
        try (ControllerStandIn controller = new ControllerStandIn()) {
            new GDClient() {
                @Override
                void demo(Channel channel) {
                    Controller proxy = ProxyUtils.createClientProxy(getClass().getClassLoader(), Controller.class, clientHandler);
                    assertEquals("Hello, MGC", proxy.greet(channel, "MGC"));
                    Exception error = assertThrows(IllegalStateException.class, () -> proxy.home(channel));
                    assertTrue(error.getMessage().contains("-32601"), error.getMessage());
                    channel.close().syncUninterruptibly();
                    // After the close, the request's write fails, so the call ends in a
                    // CompletionException rather than an error response's IllegalStateException.
                    assertThrows(CompletionException.class, () -> proxy.greet(channel, "MGC"));
                }
            }.start();
        }
    }
}
