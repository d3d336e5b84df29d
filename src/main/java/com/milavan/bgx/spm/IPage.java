package com.milavan.bgx.spm;

/**
 * 用于页面Spm监控,在A(应用名称) B(页面名称) c(spmc是个页面内的错位) D(其他扩展信息) 
 * 
 * 1.应用 内使用a 
 * 2.页面使用页面类名,或者用getSpmB()接口的时候使用这个值
 * 
 */
public interface IPage {

	/**
	 * 如果不定义返回页面类名的简化,如果定义返回定义的值
	 * @return
	 */
	String getPageName();
}
