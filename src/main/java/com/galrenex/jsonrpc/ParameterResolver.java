/*
 * Resolves a parameter's JSON-RPC name: the JsonRpcProperty value if present, otherwise the
 * reflected name.
 */
package com.galrenex.jsonrpc;

import java.lang.reflect.Parameter;

public  class ParameterResolver {

    public String resolveParamName(Parameter parameter) {
        if (parameter.isAnnotationPresent(JsonRpcProperty.class)) {
            return parameter.getAnnotation(JsonRpcProperty.class).value();
        }
        return parameter.getName();
    }
}
