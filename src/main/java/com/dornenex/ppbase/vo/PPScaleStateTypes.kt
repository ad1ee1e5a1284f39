package com.dornenex.ppbase.vo

/** The parts of a scale's state that [PPScaleState] holds, each at its starting value. */
enum class PPScaleStateHeartRateType { PP_SCALE_STATE_HEARTRATE_NO_MEASURE }

/**
 * Each of these enums has a single constant, the state a scale starts in.
 */
enum class PPScaleStateImpedanceType { PP_SCALE_STATE_IMPEDANCE_NO_MEASURE }

enum class PPScaleStateWeightType { PP_SCALE_STATE_WEIGHT_PROCESSING }

enum class PPScaleStateMeasureModeType { PP_SCALE_STATE_MEASURE_MODE }

enum class PPScaleStateCaptureZeroType { PP_SCALE_STATE_CAPTURE_ZERO_ING }

enum class PPScaleStateMeasureResultType { PP_SCALE_STATE_MEASURE_RESULT_PROCESSING }

enum class PPScaleStatePowerType { PP_SCALE_STATE_POWER_OFF }

enum class PPScaleFootState { PPScaleFootStateNotMeasured }
