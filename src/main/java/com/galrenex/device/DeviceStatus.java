/*
 * A plain data holder for a snapshot of the device's state, built as a tree. The top object holds
 * flags plus nested objects for the rail arm, the sampling area (its arm, pumps and wash buckets),
 * a list of heating zones and the alkali bucket. Lombok @Data generates getters, setters, equals,
 * hashCode and toString for every class, so equality compares all fields, nested objects included.
 * No logic runs here: callers only set and read values.
 */
package com.galrenex.device;

import java.util.List;

import lombok.Data;

@Data
public class DeviceStatus {
    /**
     * Boxed Boolean fields start as null, so an absent reading stays distinct from false, and
     * callers must null-check before unboxing.
     */
    private Boolean emergencyStop;   // 急停
    private Boolean doorStatus;   // 柜门状态
    private RailArm railArm;   // 轨道机械臂状态
    private LiquidArea liquidArea;   // 吸样区状态
    /**
     * Holds one entry per heating zone, each identified by its heaterId, and is null until set.
     */
    private List<HeatingArea> heater;  // 加热区状态
    private LiquidBucket alkaliBucket;   // 碱液桶状态

    @Data
    public static class RailArm {
        private Integer x;   // 轨道位置
        private Integer y;
        private Integer z;
        private Double joint1;   // 轨道机械臂关节1角度
        private Double joint2;   // 轨道机械臂关节2角度
        private Integer distance;
        private Double railDistance;   // 轨道机械臂距离
        private Double clawDistance;   // 夹爪距离
        private Boolean clawStatus;   // 夹爪状态
        private Boolean isZeroPos;   // 是否在零点
        private Boolean isLimitPos;   // 是否在限位点
    }

    @Data
    public static class LiquidArea {
        private LiquidArm liquidArm;   // 吸样机械臂状态
        private Boolean isShaking;   // 震荡器状态
        private Boolean liquidTray;   // 液盘状态
        private List<LiquidBucket> solutionBucket;   // 清洗液桶状态
    }

    @Data
    public static class HeatingArea {
        private String heaterId;   // 加热区id
        private Integer trayStatus;  // 托盘状态
        private Double isHeating;   // 加热状态
        private Boolean capStatus;   // 盖子状态
        private Boolean isSealed;   // 密封状态
        private Double temperature;   // 温度
    }

    @Data
    public static class LiquidArm {
        private Integer x;   // 吸样机械臂位置
        private Integer y;   // 吸样机械臂位置
        private Integer z;   // 吸样机械臂位置
        private Double joint1;   // 吸样机械臂关节1角度
        private Double joint2;   // 吸样机械臂关节2角度
        private List<Pump> pump;   // 泵状态
    }

    @Data
    public static class Pump {
        private String pumpId;   // 泵id
        private Integer isPumping;   // 泵状态
    }

    /**
     * The same type serves both the single alkali bucket and each entry of the sampling area's
     * solutionBucket list.
     */
    @Data
    public static class LiquidBucket {
        private Boolean isEmpty;   // 是否空
        private Boolean isFull;    // 是否满
    }

    @Data
    public static class LiquidTank {
        private Boolean isEmpty;   // 是否空
        private Boolean isFull;    // 是否满
    }

    @Data
    public static class Motor {
        private String pumpId;    // 泵id
        private Integer speed;   // 速度
        private Integer position;   // 位置
        /**
         * Unlike the boxed fields elsewhere, these are primitive ints: they default to 0 and can
         * never be null.
         */
        private int isZeroPos;   // 是否在零点
        private int isLimitPos;   // 是否在限位点
    }
}
