/*
 * Holds one report code and the list of sampling rules for it.
 */
package com.milavan.wenger_apm.ssr;

import java.util.List;

public class DefinitionMtopDTO {
    public String reportCode;
    public List<SampleRateConfigDTO> reportSampleRateConfigDTOS;
}
