package com.dornenex.ppbase.vo

/**
 * 秤状态
 */
class PPScaleState {
    // 心率
    var heartRateType: PPScaleStateHeartRateType = PPScaleStateHeartRateType.PP_SCALE_STATE_HEARTRATE_NO_MEASURE
    // 阻抗
    var impedanceType: PPScaleStateImpedanceType = PPScaleStateImpedanceType.PP_SCALE_STATE_IMPEDANCE_NO_MEASURE
    // 体重
    var weightType: PPScaleStateWeightType = PPScaleStateWeightType.PP_SCALE_STATE_WEIGHT_PROCESSING
    // 测量模式
    var measureModeType: PPScaleStateMeasureModeType = PPScaleStateMeasureModeType.PP_SCALE_STATE_MEASURE_MODE
    // 去皮
    var captureZeroType: PPScaleStateCaptureZeroType = PPScaleStateCaptureZeroType.PP_SCALE_STATE_CAPTURE_ZERO_ING
    // 测量结果
    var measureResultType: PPScaleStateMeasureResultType = PPScaleStateMeasureResultType.PP_SCALE_STATE_MEASURE_RESULT_PROCESSING
    // 电源
    var powerType: PPScaleStatePowerType = PPScaleStatePowerType.PP_SCALE_STATE_POWER_OFF
    // 脚状态
    var footState: PPScaleFootState = PPScaleFootState.PPScaleFootStateNotMeasured

}
