package com.milavan.wireless.locus.service;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import com.milavan.wireless.locus.config.TrackingConfig;
import com.milavan.wireless.locus.notify.NotifyManager;
import com.milavan.wireless.locus.util.LogUtil;
import com.coolerfall.daemon.Daemon;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 双进程守护服务
 *
 */
public class DaemonService extends Service {

	private static final String TAG = DaemonService.class.getSimpleName();

	private static final int DAEMON_SERVICE_ID = 1225;

	@Override
	public void onCreate() {
		super.onCreate();

		Daemon.run(this, DaemonService.this.getClass(), 120);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//android 8.0

			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

			NotificationChannel mChannel = new NotificationChannel(NotifyManager.CHANNEL_ID,
					NotifyManager.CHANNEL_NAME, NotificationManager.IMPORTANCE_MIN);
			mChannel.enableLights(false);
			mChannel.setLightColor(Color.GREEN);
			mChannel.setShowBadge(false);
			mChannel.enableVibration(false);
			mChannel.setVibrationPattern(new long[]{0});
			notificationManager.createNotificationChannel(mChannel);
		}

		if(TrackingConfig.getInitParams(DaemonService.this).isOpenNotificationKeepAlive()){
			startOpenNotificationKeepAlive();
		}

		LogUtil.d(TAG, "Service onCreate");
	}

	/**
	 * 开启通知保活
	 */
	private void startOpenNotificationKeepAlive(){

		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2){
			NotifyManager.startForeground(DaemonService.this, DAEMON_SERVICE_ID);
		}else{
			try {
				startService(new Intent(DaemonService.this, DaemonInnerService.class));
				NotifyManager.startForeground(DaemonService.this, DAEMON_SERVICE_ID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void updateNotification(Context context){
		NotifyManager.startForeground(DaemonService.this, DAEMON_SERVICE_ID);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.d(TAG, "Service onStartCommand");

		return START_STICKY;
	}

	/**
	 * 当服务被关闭时触发
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.d(TAG, "Service onDestroy");

		startServiceAutomaticAfterClosed(getApplicationContext(), 5);
	}

	/**
	 * 在服务关闭后定时的重启服务
	 * @param delayTime
	 * 		延时多久后重启服务（秒）
	 */
	private void startServiceAutomaticAfterClosed(Context context, int delayTime) {
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Calendar calendar = new GregorianCalendar();
		calendar.add(Calendar.SECOND, delayTime);

		alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				getServiceStartOperation(context));
	}

	/**
	 * 服务启动时要执行的操作
	 */
	private PendingIntent getServiceStartOperation(Context context) {
		LogUtil.d(TAG, "Service getServiceStartOperation");
		return PendingIntent.getService(context, 0, new Intent(context,
				DaemonService.this.getClass()),
				PendingIntent.FLAG_CANCEL_CURRENT);
	}

	/**
	 * 开启前台通知后即停止自身的内部服务
	 * @see NotifyManager
	 */
	public static class DaemonInnerService extends Service {

		@Override
		public void onCreate() {
			LogUtil.i(TAG, "DaemonInnerService -> onCreate");
			super.onCreate();
		}

		@Override
		public int onStartCommand(Intent intent, int flags, int startId) {
			LogUtil.i(TAG, "DaemonInnerService -> onStartCommand");

			NotifyManager.startForeground(DaemonInnerService.this, DAEMON_SERVICE_ID);
			stopSelf();

			return super.onStartCommand(intent, flags, startId);
		}

		@Override
		public void onDestroy() {
			LogUtil.i(TAG, "DaemonInnerService -> onDestroy");
			super.onDestroy();
		}

		@Override
		public IBinder onBind(Intent intent) {
			throw new UnsupportedOperationException("Not yet implemented");
		}

	}
}
