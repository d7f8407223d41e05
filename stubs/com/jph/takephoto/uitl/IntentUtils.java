// Stand-in for the TakePhoto library's IntentUtils (not served by a registry we reach): only the crop-by-scale switch.
package com.jph.takephoto.uitl;

public class IntentUtils {
    public static boolean scropScale;
}
