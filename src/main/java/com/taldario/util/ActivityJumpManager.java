/*
 * Static helper taking a context and a knowledge item; the method body has no statements.
 */
package com.taldario.util;

import android.content.Context;

import com.aldenex.decerate.api.mode.Knowledge;

public class ActivityJumpManager
{

	public static void jumpToArticalDetail(Context context, Knowledge knowledge)
	{
	}
}
