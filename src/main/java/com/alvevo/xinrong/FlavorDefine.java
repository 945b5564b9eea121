/*
 * Holds one mutable static flag, true by default, for privacy checks.
 */
package com.alvevo.xinrong;

public class FlavorDefine {
    //需要检测Privace
    public static boolean needShowPrivace = true;
}
