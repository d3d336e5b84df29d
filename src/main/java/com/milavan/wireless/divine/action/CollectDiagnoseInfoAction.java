package com.milavan.wireless.divine.action;

import java.util.Map;

/**
 * Collects one kind of diagnose info of a module; a "diagnose" command names it by module and
 * action name and sends the returned map back.
 */
public interface CollectDiagnoseInfoAction {
    String getModuleName();

    String getActionName();

    Map collectDiagnoseInfo(String params);
}
