package com.milavan.wireless.divine;

import com.milavan.wireless.divine.action.CollectDiagnoseInfoAction;
import com.milavan.wireless.divine.action.RecoverAction;
import com.milavan.wireless.divine.model.DCommand;
import com.milavan.wireless.divine.model.DModule;

import java.util.List;

/**
 * The diagnose service: modules that log, the actions that collect diagnose info or recover a
 * module, and the pushed commands that run them.
 */
public interface DiagnoseService {
    DModule createModule(String moduleName);

    void registerRecoverAction(RecoverAction recoverAction);

    void registerCollectDiagnoseInfoAction(CollectDiagnoseInfoAction collectDiagnoseInfoAction);

    void executeCommand(List<DCommand> commandList);
}
