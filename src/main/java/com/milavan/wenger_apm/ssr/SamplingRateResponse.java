/*
 * Carries the server's report switch and the sampling rules, grouped by report code.
 */
package com.milavan.wenger_apm.ssr;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SamplingRateResponse implements IMTOPDataObject {
    /**
     * Becomes SwitchAndSamplingRateHelper.apmSwitch; true makes it open the APM monitor.
     */
    public boolean willReport;

    public List<DefinitionMtopDTO> reportDefinitionMtopDTOS;

}
