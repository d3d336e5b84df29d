/*
 * Describes one tracked node with a key, a description that falls back to the key, a uiType from
 * the constants below and an optional extra map. BaseNode copies these into its i_key, i_desc and
 * i_uitype entries and merges in the extra map.
 */
package com.milavan.component.insight.base;

import android.text.TextUtils;

import java.util.Map;

public class InsightNode {

	/**=====================================基础类型=================================================**/
	public static final String MODULE_NAME_NATIVE = "native";//原生Node的化名

	//Weex等模块的Node的化名
	public static final String MODULE_NAME_WEEX2 = "HxWeexV2";
	public static final String MODULE_NAME_WINDVANE = "HxWindvane";
	public static final String MODULE_NAME_WEBVIEW = "AbsWeb";

	/**
	 *
	 * TYPE_UNKNOW type:-1，未指定类型
	 */
	public static final int TYPE_UNKNOW = -1;


	/**=====================================标准node类型=================================================**/
	/**
	 * TYPE_NATIVE type:0，原生页面类型
	 */
	public static final int TYPE_NATIVE = 0;
	/**
	 * TYPE_WEEX1 type:100，Weex 1.0
	 */
	public static final int TYPE_WEEX1 = 100;

    /**
     * TYPE_WEEX2 type:200，Weex 2.0
     */
    public static final int TYPE_WEEX2 = 200;

	/**
	 * TYPE_H5 type:300，H5页面
	 */
	public static final int TYPE_H5 = 300;

	/**
	 * TYPE_SUB_MODULE type:1000，原生页面类型中作为子模块
	 */
	public static final int TYPE_SUB_MODULE = 1000;

	/**
	 * 节点唯一标记
	 */
	String key;
	/**
	 * Either constructor replaces an empty description with the key.
	 */
	String desc;
	/**
	 * 节点类型
	 */
	int uiType = TYPE_UNKNOW;

	/**
	 * 可添加的额外属性
	 */
	Map<String,Object> extra = null;

	public InsightNode(String key, int type){
		this.key = key;
		this.uiType = type;
        // desc has not been assigned yet, so this check always passes and desc becomes the key.
        if(TextUtils.isEmpty(desc)){
            desc = this.key;
        }
	}

	public InsightNode(String key, String desc, int type, Map<String, Object> extra) {
		this.key = key;
		this.desc = desc;

        if(TextUtils.isEmpty(desc)){
            this.desc = this.key;
        }

		this.uiType = type;
		this.extra = extra;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getUiType() {
		return uiType;
	}

	public void setUiType(int uiType) {
		this.uiType = uiType;
	}

	public Map<String, Object> getExtra() {
		return extra;
	}

	public void setExtra(Map<String, Object> extra) {
		this.extra = extra;
	}

	public String getDesc() {
		return this.desc;
	}

	@Override
	public String toString() {
		// For example, desc "Home", key "home", uiType 0 and no extra give Home【home】, uiType=0,
		// extra=null.
		return this.desc+"【" + this.key + "】, uiType=" + this.uiType + ", extra=" + this.extra;
	}

	public void putExtras(Map<String,Object> extras){
		if(extras != null){
            // The first non-null map is kept as the same object, so later merges write into the
            // caller's map. On duplicate keys the newer value wins.
            if(this.extra == null){
				this.extra = extras;
            }else{
                this.extra.putAll(extras);
            }
		}
	}
}
