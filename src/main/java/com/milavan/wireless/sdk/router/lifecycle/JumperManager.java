/*
 * Starts activities, binds and starts services, sends broadcasts and shows or dismisses dialog
 * fragments through static calls that return a success flag instead of throwing. Activity starts
 * that are not given a caller use the current activity from AppLifecycleManager, falling back to
 * the Router config's application. Service and broadcast calls always use that application. Each
 * platform call sits in a try block whose exception is printed and turned into false. After each
 * activity start or finish, overridePendingTransition turns the ANIM_NONE and ANIM_DEFAULT markers
 * into real animation ids, using defaults that setDefaultActivityAnim can replace.
 */
package com.milavan.wireless.sdk.router.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.milavan.wireless.sdk.router.R;
import com.milavan.wireless.sdk.router.Router;

/**
 * 跳转Activity、启动服务、显示对话框的辅助类，调用者无需持有Activity的引用
 */
public class JumperManager {

    /**
     * Markers for the anim arguments: ANIM_NONE resolves to 0, and ANIM_DEFAULT is replaced by the
     * current default ids below.
     */
    public static final int ANIM_NONE = 0;
    public static final int ANIM_DEFAULT = -1;

    /**
     * Shared mutable defaults that start as R.anim.activity_anim_none, are replaced by
     * setDefaultActivityAnim and are read whenever ANIM_DEFAULT is resolved.
     */
    private static int ANIM_DEFAULT_ENTER = R.anim.activity_anim_none;
    private static int ANIM_DEFAULT_EXIT = R.anim.activity_anim_none;

    /**
     * Passes ANIM_DEFAULT for both directions, so the current defaults apply.
     */
    public static boolean startActivity(Intent intent) {
        return startActivity(intent, ANIM_DEFAULT, ANIM_DEFAULT);
    }

    public static boolean startActivity(Class<? extends Activity> clazz) {
        return startActivity(clazz, null, ANIM_DEFAULT, ANIM_DEFAULT);
    }

    public static boolean startActivity(Class<? extends Activity> clazz, Bundle bundle) {
        return startActivity(clazz, bundle, ANIM_DEFAULT, ANIM_DEFAULT);
    }

    /**
     * Builds an explicit intent against the resolved context, copies the bundle into its extras
     * and hands it to the intent overload. A null class or no available context returns false
     * without starting anything.
     */
    public static boolean startActivity(Class<? extends Activity> clazz, Bundle bundle, Integer enterAnim, Integer exitAnim) {
        boolean isSuccess = false;
        Context context = getContext();
        if (context != null && clazz != null) {
            Intent intent = new Intent(context, clazz);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            isSuccess = startActivity(intent, enterAnim, exitAnim);
        }
        return isSuccess;
    }

    public static boolean startActivity(Intent intent, Integer enterAnim, Integer exitAnim) {
        boolean isSuccess = false;
        Context context = getContext();
        if (context != null && intent != null) {
            try {
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK. The flag is therefore added only when getContext fell
                // back to the application.
                if (context instanceof Application) {
                    //如果context是application,就添加一个FLAG_ACTIVITY_NEW_TASK
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The transition override runs whether or not the start threw. With the application
            // context it does nothing, because only an Activity can override transitions.
            overridePendingTransition(context, enterAnim, exitAnim);
        }
        return isSuccess;
    }

    public static boolean startActivityForResult(Activity activity, int requestCode, Intent intent) {
        return startActivityForResult(activity, requestCode, intent, ANIM_DEFAULT, ANIM_DEFAULT);
    }

    public static boolean startActivityForResult(Activity activity, int requestCode, Intent intent, Integer enterAnim, Integer exitAnim) {
        boolean isSuccess = false;
        // A negative requestCode is rejected up front and returns false, so callers that want a
        // result must pass zero or more.
        if (activity != null && intent != null && requestCode >= 0) {
            try {
                activity.startActivityForResult(intent, requestCode);
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            overridePendingTransition(activity, enterAnim, exitAnim);
        }
        return isSuccess;
    }

    public static boolean startActivityForResult(android.app.Fragment fragment, int requestCode, Intent intent) {
        return startActivityForResult(fragment, requestCode, intent, ANIM_DEFAULT, ANIM_DEFAULT);
    }

    public static boolean startActivityForResult(android.app.Fragment fragment, int requestCode, Intent intent, Integer enterAnim, Integer exitAnim) {
        boolean isSuccess = false;
        if (fragment != null && intent != null && requestCode >= 0) {
            try {
                fragment.startActivityForResult(intent, requestCode);
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // getActivity() can be null for a detached fragment. In that case the instanceof check
            // in overridePendingTransition skips the animation.
            overridePendingTransition(fragment.getActivity(), enterAnim, exitAnim);
        }
        return isSuccess;
    }

    public static boolean startActivityForResult(android.support.v4.app.Fragment fragment, int requestCode, Intent intent) {
        return startActivityForResult(fragment, requestCode, intent, ANIM_DEFAULT, ANIM_DEFAULT);
    }

    public static boolean startActivityForResult(android.support.v4.app.Fragment fragment, int requestCode, Intent intent, Integer enterAnim, Integer exitAnim) {
        boolean isSuccess = false;
        if (fragment != null && intent != null && requestCode >= 0) {
            try {
                fragment.startActivityForResult(intent, requestCode);
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            overridePendingTransition(fragment.getActivity(), enterAnim, exitAnim);
        }
        return isSuccess;
    }

    public static boolean finishActivity(Activity activity) {
        return finishActivity(activity, ANIM_DEFAULT, ANIM_DEFAULT);
    }

    public static boolean finishActivity(Activity activity, Integer enterAnim, Integer exitAnim) {
        boolean isSuccess = false;
        if (activity != null) {
            try {
                activity.finish();
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Overriding right after finish() sets the animation used for the closing transition.
            overridePendingTransition(activity, enterAnim, exitAnim);
        }
        return isSuccess;
    }

    public static boolean bindService(Intent intent, ServiceConnection conn, int flags) {
        // Service calls use the application from the Router config rather than the current
        // activity, so the binding is not tied to whichever activity is in front.
        Context context = Router.getInstance().getConfig().getApplication();
        if (context != null && intent != null) {
            try {
                // Returns the platform's own bind result. Any exception from the call becomes
                // false.
                return context.bindService(intent, conn, flags);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean unbindService(ServiceConnection conn) {
        Context context = Router.getInstance().getConfig().getApplication();
        if (context != null && conn != null) {
            try {
                // Unbinding a connection that is not bound throws on the platform; that exception
                // is caught here and reported as false.
                context.unbindService(conn);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean startService(Intent intent) {
        Context context = Router.getInstance().getConfig().getApplication();
        if (context != null && intent != null) {
            try {
                // Success means only that no exception was thrown; the component name returned by
                // startService is ignored.
                context.startService(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean stopService(Intent name) {
        Context context = Router.getInstance().getConfig().getApplication();
        if (context != null && name != null) {
            try {
                // The boolean from stopService is discarded, so true only signals that the call
                // completed.
                context.stopService(name);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean sendBroadcast(Intent intent, String receiverPermission) {
        Context context = Router.getInstance().getConfig().getApplication();
        if (context != null && intent != null) {
            try {
                // A null permission sends the broadcast to any receiver; otherwise receivers must
                // hold the named permission.
                if (receiverPermission != null) {
                    context.sendBroadcast(intent, receiverPermission);
                } else {
                    context.sendBroadcast(intent);
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean showDialog(Activity activity, DialogFragment dialog) {
        if (activity != null && dialog != null) {
            try {
                // The dialog is added with no tag. commitAllowingStateLoss lets the commit go
                // through after the activity has saved its state instead of throwing.
                activity.getFragmentManager().beginTransaction().add(dialog, null).commitAllowingStateLoss();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean showDialog(FragmentActivity activity, android.support.v4.app.DialogFragment dialog) {
        if (activity != null && dialog != null) {
            try {
                activity.getSupportFragmentManager().beginTransaction().add(dialog, null).commitAllowingStateLoss();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean hideDialog(DialogFragment dialog) {
        if (dialog != null) {
            try {
                // dismissAllowingStateLoss avoids the state-loss exception when dismissing after
                // onSaveInstanceState.
                dialog.dismissAllowingStateLoss();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean hideDialog(android.support.v4.app.DialogFragment dialog) {
        if (dialog != null) {
            try {
                dialog.dismissAllowingStateLoss();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Changes the defaults for every later call that passes ANIM_DEFAULT; transitions already
     * applied are unaffected.
     */
    public static void setDefaultActivityAnim(int enter, int exit) {
        ANIM_DEFAULT_ENTER = enter;
        ANIM_DEFAULT_EXIT = exit;
    }

    /**
     * Applies the pair only when context is an Activity and both values are non-null; a null in
     * either skips the override. Example: startActivity(clazz) passes -1 and -1, which become
     * ANIM_DEFAULT_ENTER and ANIM_DEFAULT_EXIT. Passing 0 keeps 0, and any other value, such as a
     * resource id, is used as given.
     */
    private static void overridePendingTransition(Context context, Integer enterAnim, Integer exitAnim) {
        try {
            if (context instanceof Activity && enterAnim != null && exitAnim != null) {
                // Comparing an Integer with an int constant unboxes it, so this is a value
                // comparison rather than a reference comparison.
                if (enterAnim == ANIM_NONE) {
                    enterAnim = 0;
                } else if (enterAnim == ANIM_DEFAULT) {
                    enterAnim = ANIM_DEFAULT_ENTER;
                }
                if (exitAnim == ANIM_NONE) {
                    exitAnim = 0;
                } else if (exitAnim == ANIM_DEFAULT) {
                    exitAnim = ANIM_DEFAULT_EXIT;
                }
                ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefers the activity tracked by AppLifecycleManager, so starts happen in its task, and uses
     * the application only when no activity is tracked.
     */
    private static Context getContext() {
        ContextWrapper activity = AppLifecycleManager.getInstance().getCurrentActivityIfExist();
        return activity != null ? activity : Router.getInstance().getConfig().getApplication();
    }

}
