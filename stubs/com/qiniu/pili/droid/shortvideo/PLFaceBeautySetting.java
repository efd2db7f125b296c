// Stand-in for Qiniu PLDroidShortVideo's PLFaceBeautySetting (the type of a prepare argument the app leaves null).
package com.qiniu.pili.droid.shortvideo;

public class PLFaceBeautySetting {
}
