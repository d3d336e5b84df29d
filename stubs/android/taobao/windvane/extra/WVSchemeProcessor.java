// Stand-in for the WindVane H5 container SDK's URL scheme processor (the H5 engine is a host not in this project).
package android.taobao.windvane.extra;

public class WVSchemeProcessor {
}
