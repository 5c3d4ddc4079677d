/*
 * Holds one process-wide LinkedBlockingQueue of strings, created when the class loads, so every
 * caller of getInstance shares the same queue.
 */
package com.galrenex.app;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

class MessageQueueManager {
    // 单例实例
    private static final MessageQueueManager INSTANCE = new MessageQueueManager();
    // 消息队列
    private final BlockingQueue<String> messageQueue;

    // 私有构造方法
    private MessageQueueManager() {
        messageQueue = new LinkedBlockingQueue<>();
    }

    // 获取单例实例
    public static MessageQueueManager getInstance() {
        return INSTANCE;
    }

    // 获取消息队列
    public BlockingQueue<String> getMessageQueue() {
        // Callers get the live shared queue itself, so their offers and takes act on common state.
        return messageQueue;
    }

}
