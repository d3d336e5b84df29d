package com.milavan.cnloginsdk.network.responseData;

import java.io.Serializable;

/** One company (employee account) of the user. */
public class CnCompanyInfo implements Serializable {
    private CnAccountEnterpriseInfoDTO cnAccountEnterpriseInfoDTO;
    private String cpCode;
    private String departmentName;
    private String dutyName;
    private Long employeeId;
    private String employeeNo;
    private String enterpriseName;
    private boolean selected;

    public CnAccountEnterpriseInfoDTO getCnAccountEnterpriseInfoDTO() {
        return cnAccountEnterpriseInfoDTO;
    }

    public void setCnAccountEnterpriseInfoDTO(CnAccountEnterpriseInfoDTO cnAccountEnterpriseInfoDTO) {
        this.cnAccountEnterpriseInfoDTO = cnAccountEnterpriseInfoDTO;
    }

    public String getCpCode() {
        return cpCode;
    }

    public void setCpCode(String cpCode) {
        this.cpCode = cpCode;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getDutyName() {
        return dutyName;
    }

    public void setDutyName(String dutyName) {
        this.dutyName = dutyName;
    }

    public Long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

    public String getEmployeeNo() {
        return employeeNo;
    }

    public void setEmployeeNo(String employeeNo) {
        this.employeeNo = employeeNo;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
