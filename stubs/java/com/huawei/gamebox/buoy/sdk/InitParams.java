package com.huawei.gamebox.buoy.sdk;

/**
 * Stand-in for InitParams of the Huawei game box float ball (buoy) SDK, its init settings. The code
 * only declares a field of this type, so it has no members.
 */
public class InitParams {
}
