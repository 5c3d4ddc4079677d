// Stand-in for the lab robot's controller, a device not rebuilt here: one connection at a time,
// "hello" answers a greeting to its name param, any other method error -32601.
package com.galrenex.controller;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import lombok.Getter;
import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ControllerStandIn implements AutoCloseable {
    private static final Logger log = LoggerFactory.getLogger(ControllerStandIn.class);

    private final ObjectMapper mapper = new ObjectMapper();
    private final ServerSocket server = new ServerSocket(9080, 50, InetAddress.getLoopbackAddress());
    private volatile Socket connection;
    @Getter
    private final List<JsonNode> requests = new CopyOnWriteArrayList<>();

    public ControllerStandIn() throws IOException {
        new Thread(this::serve).start();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                connection = socket;
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                for (String line; (line = in.readLine()) != null; ) {
                    JsonNode request = mapper.readTree(line);
                    ObjectNode response = mapper.createObjectNode().put("jsonrpc", "2.0").set("id", request.get("id"));
                    if ("hello".equals(request.path("method").asText())) {
                        response.put("result", "Hello, " + request.path("params").path("name").asText());
                    } else {
                        response.putObject("error").put("code", -32601).put("message", "Method not found");
                    }
                    log.info("Request " + request + " answered " + response);
                    requests.add(request);
                    socket.getOutputStream().write((response + "\n").getBytes(StandardCharsets.UTF_8));
                }
            } catch (IOException closed) {
                // The client or close() ended it.
            }
        }
    }

    @Override
    @SneakyThrows
    public void close() {
        server.close();
        if (connection != null) {
            connection.close();
        }
    }

    public static void main(String[] args) throws IOException {
        new ControllerStandIn();
    }
}
