/*
 * Frames JSON messages on a Netty byte stream. encode writes each outgoing node as one
 * newline-terminated line, and decode cuts incoming bytes at newlines and routes each parsed
 * object by whether it has a result or error member.
 */
package com.galrenex.jsonrpc;

import java.util.List;
import java.util.function.Consumer;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageCodec;

/**
 * One JSON object a line, in UTF-8. Responses go on to the client handler; what else the peer
 * sends goes to peerMessages, or is dropped when that is null.
 */
public class JsonRpcProtocolHandler extends ByteToMessageCodec<JsonNode> {
    private final ObjectMapper mapper;
    private final Consumer<JsonNode> peerMessages;

    public JsonRpcProtocolHandler(JsonRpcClientHandler clientHandler, Consumer<JsonNode> peerMessages) {
        this.mapper = clientHandler.getMapper();
        this.peerMessages = peerMessages;
    }

    @Override
    protected void encode(ChannelHandlerContext ctx, JsonNode message, ByteBuf out) throws Exception {
        out.writeBytes(mapper.writeValueAsBytes(message)).writeByte('\n');
    }

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        // Searches only the unread bytes; with no newline yet, returning without reading leaves
        // the partial line buffered until more bytes arrive.
        int end = in.indexOf(in.readerIndex(), in.writerIndex(), (byte) '\n');
        if (end < 0) {
            return;
        }
        // The slice includes the newline, so the reader index moves past it; for example, reader
        // index 10 with the newline at 14 reads five bytes, 10 to 14.
        JsonNode message = mapper.readTree(new ByteBufInputStream(in.readSlice(end + 1 - in.readerIndex())));
        // has is true even for a member set to null, so such a message still goes to the client
        // handler.
        if (message.has("result") || message.has("error")) {
            out.add(message);
        } else if (peerMessages != null) {
            peerMessages.accept(message);
        }
    }
}
