/*
 * Pairs JSON-RPC 2.0 responses with the requests that call sends, so a caller can wait on a remote
 * method as on a local one. call takes the next id, parks a future under it in pending and writes
 * the request. channelRead0 completes the future matching a response's id, and channelInactive
 * fails each one still waiting. A future is completed only by the path that removes its entry.
 */
package com.galrenex.jsonrpc;

import java.nio.channels.ClosedChannelException;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import lombok.Getter;
import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@RequiredArgsConstructor
public class JsonRpcClientHandler extends SimpleChannelInboundHandler<JsonNode> {
    private static final Logger log = LoggerFactory.getLogger(JsonRpcClientHandler.class);

    @Getter
    private final ObjectMapper mapper;
    private final AtomicLong lastId = new AtomicLong();
    private final Map<Long, CompletableFuture<JsonNode>> pending = new ConcurrentHashMap<>();

    // Sends one request and blocks until its response; returns the result or throws the error.
    public JsonNode call(Channel channel, String method, ObjectNode params) {
        long id = lastId.incrementAndGet();
        CompletableFuture<JsonNode> response = new CompletableFuture<>();
        // Registered before the write, so a response that arrives at once still finds its future.
        pending.put(id, response);
        ObjectNode request = mapper.createObjectNode().put("jsonrpc", "2.0").put("id", id).put("method", method);
        channel.writeAndFlush(request.set("params", params)).addListener(write -> {
            // The remove check means a write failure and a closing channel cannot both fail the
            // same call.
            if (!write.isSuccess() && pending.remove(id) != null) {
                response.completeExceptionally(write.cause());
            }
        });
        // Blocks the calling thread; a failed future makes join throw a CompletionException around
        // the cause.
        JsonNode message = response.join();
        // An error member holding JSON null does not count as a failure.
        if (message.hasNonNull("error")) {
            throw new IllegalStateException(method + " failed: " + message.get("error"));
        }
        return message.get("result");
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, JsonNode response) {
        log.info("Response: " + response);
        // A response with no id reads as 0, which no call uses because ids start at 1; a response
        // whose id is not waiting is dropped.
        CompletableFuture<JsonNode> call = pending.remove(response.path("id").asLong());
        if (call != null) {
            call.complete(response);
        }
    }

    // A closed channel answers none of the calls still waiting.
    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        pending.keySet().forEach(id -> pending.remove(id).completeExceptionally(new ClosedChannelException()));
        super.channelInactive(ctx);
    }
}
