package com.alibaba.idst.nui;

/**
 * Stand-in for the native speech SDK's constants (log levels, VAD modes, events, audio states).
 */
public class Constants {
    public enum LogLevel {
        LOG_LEVEL_VERBOSE, LOG_LEVEL_DEBUG, LOG_LEVEL_INFO, LOG_LEVEL_WARNING, LOG_LEVEL_ERROR
    }

    public enum VadMode {
        TYPE_P2T, TYPE_VAD, TYPE_KWS
    }

    public enum NuiEvent {
        EVENT_ASR_STARTED, EVENT_ASR_PARTIAL_RESULT, EVENT_ASR_RESULT, EVENT_ASR_ERROR, EVENT_DIALOG_EX
    }

    public enum AudioState {
        STATE_OPEN, STATE_PAUSE, STATE_CLOSE
    }

    public enum NuiVprEvent {
        VPR_EVENT_NONE
    }
}
