package com.alritra.gamesdk.util;

import com.alritra.game.tools.CValid;

/**
 * The SDK's name for the game's CValid checks: IsValidString is non-null, not "" and not "null".
 */
public class SDKValid extends CValid {
}
