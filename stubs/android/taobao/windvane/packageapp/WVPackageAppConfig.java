// Stand-in for the WindVane H5 container SDK's offline package configuration.
package android.taobao.windvane.packageapp;

public class WVPackageAppConfig {
}
