/*
 * Checks that Jackson maps a nested status JSON, with objects and arrays several levels deep, onto
 * the DeviceStatus model and reads it back through its getters.
 */
package com.galrenex.device;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.Test;

class DeviceStatusTest {

    @Test
    void nestedStatusJsonMapsIntoTheModel() throws Exception {
        DeviceStatus status = new ObjectMapper().readValue("""
                {"railArm": {"isZeroPos": false}, "heater": [{"temperature": 95.5}],
                 "liquidArea": {"liquidArm": {"pump": [{"isPumping": 1}]}}, "alkaliBucket": {"isFull": true}}
                """, DeviceStatus.class);
        assertEquals(false, status.getRailArm().getIsZeroPos());
        assertEquals(95.5, status.getHeater().get(0).getTemperature());
        // isPumping is given as the number 1, and the assertion expects the int 1 back rather than
        // a boolean.
        assertEquals(1, status.getLiquidArea().getLiquidArm().getPump().get(0).getIsPumping());
        assertEquals(true, status.getAlkaliBucket().getIsFull());
    }
}
