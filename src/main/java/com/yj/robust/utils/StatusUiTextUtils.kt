/*
 * Toggles dark status-bar icons through two vendor-specific hidden APIs reached by reflection.
 * Each returns true only when every reflective step succeeds and false for a null window or any
 * exception.
 */
package com.yj.robust.utils

import android.view.Window
import android.view.WindowManager

object StatusUiTextUtils {

    /**
     * 设置 status bar上的字体色是否是深色
     * @param window
     * @param dark 是否是deep color, 为true时，则status上是黑色字体
     * @return result
     */
    fun FlymeSetStatusBarLightMode(window: Window?, dark: Boolean): Boolean {
        var result = false
        if (window != null) {
            try {
                // Both fields are hidden members of LayoutParams; if either is missing,
                // getDeclaredField throws and the catch returns false.
                val lp = window.attributes
                val darkFlag = WindowManager.LayoutParams::class.java
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                val meizuFlags = WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
                darkFlag.isAccessible = true
                meizuFlags.isAccessible = true
                val bit = darkFlag.getInt(null)
                var value = meizuFlags.getInt(lp)
                // Only that bit changes, e.g. value 0b0100 with bit 0b0001 becomes 0b0101 when
                // dark and goes back to 0b0100 otherwise.
                if (dark) {
                    value = value or bit
                } else {
                    value = value and bit.inv()
                }
                meizuFlags.setInt(lp, value)
                // Reassigning attributes makes the window apply the changed params; editing lp
                // alone shows nothing.
                window.attributes = lp
                result = true
            } catch (e: Exception) {
                result = false
            }

        }
        return result
    }

    /**
     * 设置 status bar上的字体色是否是深色
     * @param window
     * @param dark 是否是deep color, 为true时，则status上是黑色字体
     * @return result
     */
    fun MIUISetStatusBarLightMode(window: Window?, dark: Boolean): Boolean {
        var result = false
        if (window != null) {
            val clazz = window.javaClass
            try {
                var darkModeFlag = 0
                // The flag is read from a hidden LayoutParams class present only on some builds;
                // elsewhere Class.forName throws and false is returned.
                val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                darkModeFlag = field.getInt(layoutParams)
                val extraFlagField = clazz.getMethod("setExtraFlags"
                        , Int::class.java, Int::class.java)
                // The second argument is darkModeFlag in both branches and the first is the flag
                // or 0, so the same bit is written on or off.
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag)//设置深色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag)//清除黑色
                }
                result = true
            } catch (e: Exception) {
                result = false
            }

        }
        return result
    }

}
