package android.taobao.windvane.connect.api;

/**
 * Stand-in for WindVane's ApiResponse: the base type the app's parsed API answers extend; the
 * answers carry their own fields.
 */
public class ApiResponse {
}
