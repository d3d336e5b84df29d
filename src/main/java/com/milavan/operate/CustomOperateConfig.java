package com.milavan.operate;

/**
 * CNC/Mtop/其他业务请求 外部自定义部分
 * 运营配置则 复用 bbc-configCenter
 */
public class CustomOperateConfig {

    /**
     * CNC/Mtop/其他业务请求 服务器域名
     */
    public String configCenterDomain;

    /**
     * CNC/Mtop/其他业务请求 查询接口域名
     */
    public String routerQueryDomain;


    /**
     * 使用配置中心获取 CNCMtopService映射
     */
    public boolean registerCNCMtopOnWeex;
    /**
     * 使用配置中心获取 CNCModalService映射
     */
    public boolean registerCNCModalOnWeex;
    /**
     * registerNebulaOnWeex Weex内部直接同步更新映射表
     */
    public boolean registerNebulaOnWeex;

    /**
     * getKeyListenMapWithNebular 通过 keyListenMap配置Weex页面中的特定属性与Nebula上特定命名交互
     */
    public boolean getKeyListenMapWithNebular;

}
