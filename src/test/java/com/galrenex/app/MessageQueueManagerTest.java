/*
 * Checks that a message put through one getInstance call can be taken through another, so both
 * reach the same queue.
 */
package com.galrenex.app;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MessageQueueManagerTest {

    @Test
    void everyInstanceSharesOneQueue() throws Exception {
        MessageQueueManager.getInstance().getMessageQueue().put("arm home");
        assertEquals("arm home", MessageQueueManager.getInstance().getMessageQueue().take());
    }
}
