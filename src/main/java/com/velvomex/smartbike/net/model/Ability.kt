/*
 * Lists vehicle capabilities, each paired with the string code it carries in value. The value is
 * written out as given and cannot be derived from the constant name, because casing, hyphens and
 * spelling differ, as ELECTRONIC_TRUNK_LOCK to electronicTrunkLock or
 * SUPPORT_FOR_BINDING_THIRD_PARTY_DEVICES to SupportForBindingThird-partyDevices. Values are not
 * unique, so mapping a code back to a constant can match more than one entry.
 */
package com.velvomex.smartbike.net.model

/**
 * 能力定义类
 */
enum class Ability(val value: String) {
    /**
     * This value begins lowercase while most begin uppercase, so an exact, case-sensitive
     * comparison with ElectronicTrunkLock would not match it.
     */
    ELECTRONIC_TRUNK_LOCK("electronicTrunkLock"),                       //电子尾厢锁
    ELECTRONIC_SIDE_STAND_INDUCTION("ElectronicSideStandInduction"),    //电子边撑意识识别
    LIGHT_EFFECT("LightEffect"),                                        //灯光效果
    TIRE_PRESSURE_MODULE("irePressureModule"),                          //胎压模块
    ROLLOVER_DETECTION("RolloverDetection"),                            //侧翻检测
    INSTRUMENT_AUTOMATIC_LIGHT_SENSING("InstrumentAutomaticLightSensing"),//仪表自动感光
    /**
     * Value and constant name follow no shared pattern here, so the value must be copied exactly
     * as written rather than built from the name.
     */
    MECHANICAL_KEY_IN_LOCKED_STATE("mechanicalKeyIsAllowedToOpenTheElectricDoorInTheLocked"),//锁止状态下是否允许机械钥匙开启电门
    RF_REMOTE_KEY_CONFIGURATION("RFRremoteControlKeyConfiguration"),    //配置射频遥控钥匙
    /**
     * The hyphen in Third-party is part of the value, and removing it gives a different string.
     */
    SUPPORT_FOR_BINDING_THIRD_PARTY_DEVICES("SupportForBindingThird-partyDevices"),//支持绑定第三方设备
    /**
     * FINGERPRINT_RECOGNITION at the end of the list holds this same value.
     */
    FINGERPRINT_MODULE("FingerprintModule"),                            //指纹识别
    INSTRUMENT_RELATED_PARAMETER_SETTING("Instrument-relatedParameterSetting"),//仪表相关参数设置
    BLE_KEY_CONFIGURATION("BLEKeyConfiguration"),                       //配置蓝牙钥匙
    BUZZER_VOICE_REPLACEMENT("BuzzerVoiceReplacement"),                 //Buzzer声音替代方案
    TEMPERATURE_DISPLAY("TemperatureDisplay"),                          //温度显示值
    HID_AUTOMATIC_RECONNECTION("HIDAutomaticReconnection"),             //HID自动重连
    LOCAL_UTC_TIME_CALIBRATION("LocalUTCTimeCalibration"),              //本地UTC时间校准
    DISPLAY("Display"),                                                 //显示
    NFC_CARD_SWIPING("NFCCardSwiping"),                                 //NFC刷卡
    /**
     * Like electronicTrunkLock and learnRemoteControl, this value begins lowercase.
     */
    ADD_GPS("addGps"),
    LEARN_REMOTE_CONTROL("learnRemoteControl"),                         //学习遥控
    ALARM_MUTE_SETTING("alarmMuteSetting"),                             //错误报警静音设置
    FACTORY_RESET("FactoryReset"),                                      //恢复出厂设置
    FIRMWARE_UPDATE("FirmwareUpdate"),                                  //固件更新
    MILEAGE_OPTIMIZATION_CONFIG("MileageOptimizationConfig"),           //续航优化配置
    STARTUP_MODE("StartupMode"),                                        //启动方式
    ANTI_ROLLBACK_FUNCTION("AntiRollbackFunction"),                     //防倒车功能
    HILL_DESCENT_CONTROL("HillDescentControl"),                         //下坡控制
    /**
     * TCS and ACS use the constant name itself as their value.
     */
    TCS("TCS"),
    ACS("ACS"),
    LOW_BATTERY_RIDE_MODE("LowBatteryRideMode"),                         //低电量骑行模式
    ENERGY_RECOVERY_SYSTEM("EnergyRecoverySystem"),                     //能量回收系统
    REVERSE_MODE_SWITCH("ReverseModeSwitch"),                           //反向模式开关
    CRUISE_MODE("CruiseMode"),                                          //巡航功能
    BLADE_POWER_ENABLE("BladePowerEnable"),                             //刀锋开关
    ELECTRONIC_HANDLEBAR_LOCK("ElectronicHandlebarLock"),               //电子龙头锁
    SEAT_DETECTION("SeatDetection"),                                    //坐垫检测
    ELECTRONIC_SIDE_STAND("ElectronicSideStand"),                       //电子边撑
    VIBRATION_SENSITIVITY("VibrationSensitivity"),                      //振动灵敏度设置
    POSTURE_DETECTION("PostureDetection"),                              //姿态检测
    SAFE_LOCK("SafeLock"),                                              //安全锁
    AUTO_LOCK("AutoLock"),                                              //自动锁
    AUTO_POWER_OFF("AutoPowerOff"),                                     //自动成电设置
    OVER_SPEED_PROMPT("OverSpeedPrompt"),                               //超速提示
    CUSTOM_SOUND_EFFECT("CustomSoundEffect"),                           //自定义音效
    PROMPT_VOLUME("PromptVolume"),                                      //提示音量
    PASSWORD_UNLOCK("PasswordUnlock"),                                   //密码解锁
    PROXIMITY_UNLOCK("ProximityUnlock"),                                //感应解锁
    OPEN_SEAT("OpenSeat"),                                              //打开坐垫
    FIND_VEHICLE("FindVehicle"),                                        //寻车
    ARM_DISARM("ArmDisarm"),                                            //撤防/布防
    POWER_ON_OFF("PowerOnOff"),                                          //电门开锁
    DYNAMIC_CURVE_PROGRAMMING("DynamicCurveProgramming"),                //动力曲线编程
    /**
     * Capitalisation differs between BoXing here and Boxin on the next line; each value is a
     * distinct exact string.
     */
    BOXING_CAST_SCREEN("BoXingCastScreen"),                              //投屏
    BOXIN_WIFI_SCREEN("BoxinWIFIScreen"),                                //WIFI投屏
    FACIAL_RECOGNITION("FacialRecognition"),                             //人脸识别
    PALMPRINT_RECOGNITION("PalmprintRecognition"),                       //掌纹识别
    /**
     * Duplicates the value of FINGERPRINT_MODULE, so a search over entries by value in declaration
     * order would return FINGERPRINT_MODULE first, and this constant is reached only by its name.
     */
    FINGERPRINT_RECOGNITION("FingerprintModule"),                        //指纹识别
}
