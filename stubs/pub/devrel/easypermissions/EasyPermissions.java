package pub.devrel.easypermissions;

import android.content.pm.PackageManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Small replacement for the runtime-permission helper library (not served by the registry):
 * hands a permission result on to the receivers that declare the callback methods
 * onPermissionsGranted(int, List) / onPermissionsDenied(int, List).
 */
public class EasyPermissions {

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            if (!granted.isEmpty()) {
                call(receiver, "onPermissionsGranted", requestCode, granted);
            }
            if (!denied.isEmpty()) {
                call(receiver, "onPermissionsDenied", requestCode, denied);
            }
        }
    }

    private static void call(Object receiver, String name, int requestCode, List<String> perms) {
        try {
            Method m = receiver.getClass().getMethod(name, int.class, List.class);
            m.invoke(receiver, requestCode, perms);
        } catch (NoSuchMethodException e) {
            // the receiver does not listen for this outcome
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
