package com.milavan.bgx.spm;

/**
 * The C segment is per instance and can be changed at runtime through setSpmc.
 */
public interface ISpm {


	/**
	 * 如果不定义返回页面类名的简化,如果定义返回定义的值
	 * @return
	 */
	String getPageName();


	/**
	 * 获取当前实例的spmc，spmcd的c段
	 * @return
	 */
	String getSpmC();

	/**
	 * 设置当前实例的spmc，spmcd的c段
	 */
	void setSpmc(String spmc);

}
