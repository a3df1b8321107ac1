package calneto.backend;

/**
 * Traffic light types
 */
enum TrafficLightType {
    /**
     * Constant names keep the tf_ prefix, so name() returns them with it.
     */
    tf_static, tf_actuated;
}
