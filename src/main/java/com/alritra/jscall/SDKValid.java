package com.alritra.jscall;

/**
 * 与 com.alritra.gamesdk.util.SDKValid 相同的校验，IsValidString 继承自它
 */
public class SDKValid extends com.alritra.gamesdk.util.SDKValid {
}
