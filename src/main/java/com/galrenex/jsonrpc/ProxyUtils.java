/*
 * Builds JDK dynamic proxies that turn calls on an interface into JSON-RPC requests through a
 * JsonRpcClientHandler. Each result is converted back to the Java method's declared return type.
 */
package com.galrenex.jsonrpc;

import java.lang.reflect.Parameter;
import java.lang.reflect.Proxy;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.netty.channel.Channel;

public class ProxyUtils {
    private static final ParameterResolver resolver = new ParameterResolver();

    // A call is a request on its Channel argument, with the other arguments as named params.
    @SuppressWarnings("unchecked")
    public static <T> T createClientProxy(ClassLoader loader, Class<T> type, JsonRpcClientHandler handler) {
        return (T) Proxy.newProxyInstance(loader, new Class<?>[] {type}, (proxy, method, args) -> {
            JsonRpcMethod annotation = method.getAnnotation(JsonRpcMethod.class);
            // A missing annotation or an empty value falls back to the Java method name; for
            // example, home, annotated with no value, is sent as "home".
            String name = annotation == null || annotation.value().isEmpty() ? method.getName() : annotation.value();
            ObjectMapper mapper = handler.getMapper();
            ObjectNode params = mapper.createObjectNode();
            Channel channel = null;
            Parameter[] parameters = method.getParameters();
            for (int i = 0; i < parameters.length; i++) {
                // Any parameter whose type is a Channel supplies the channel; if several do, the
                // last one wins, and with none the channel stays null.
                if (Channel.class.isAssignableFrom(parameters[i].getType())) {
                    channel = (Channel) args[i];
                } else {
                    params.set(resolver.resolveParamName(parameters[i]), mapper.valueToTree(args[i]));
                }
            }
            JsonNode result = handler.call(channel, name, params);
            // constructType keeps generic arguments, so a declared return type such as
            // List<String> is converted element by element.
            return mapper.convertValue(result, mapper.constructType(method.getGenericReturnType()));
        });
    }
}
