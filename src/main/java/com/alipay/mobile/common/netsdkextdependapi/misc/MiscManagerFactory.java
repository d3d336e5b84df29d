/*
 * Lazily creates one shared MiscManagerFactory and supplies the inherited factory logic with two
 * ways to build a MiscManager. One looks up a default bean through InnerMiscUtil under the misc
 * manager service name, and the other creates a backup MiscManagerAdapter.
 */
package com.alipay.mobile.common.netsdkextdependapi.misc;

import com.alipay.mobile.common.netsdkextdependapi.AbstraceExtBeanFactory;
import com.alipay.mobile.common.netsdkextdependapi.BeanServiceConstants;
import com.alipay.mobile.common.netsdkextdependapi.InnerMiscUtil;

public class MiscManagerFactory extends AbstraceExtBeanFactory<MiscManager>{
	private MiscManagerFactory(){
	}
	
	public final static MiscManagerFactory getInstance(){
		if(instance != null){
			return instance;
		}else{
			synchronized (MiscManagerFactory.class) {
				// The check is repeated under the class lock so a thread that waited on the lock
				// does not create a second factory.
				if(instance != null){
					return instance;
				}else{
					instance = new MiscManagerFactory();
					return instance;
				}
			}
		}
	}

	private static MiscManagerFactory instance = null;

	@Override
	protected MiscManager newDefaultBean() {
		 return InnerMiscUtil.newDefaultBean(BeanServiceConstants.miscManagerServiceName, MiscManager.class);
	}

	@Override
	protected MiscManager newBackupBean() {
		return new MiscManagerAdapter();
	}
}
