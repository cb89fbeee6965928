/*
 * Detail of one checked prescription, read by CheckInfoActivity. It has getters only; any field
 * the reply leaves out stays null, and that activity checks most fields for null before showing
 * them.
 */
package com.selrolin.entity;

import java.util.List;

/**
 * 一条处方及药师的检测结果
 */
public class CheckInfo {
	private String Sex;
	private String AgeFormat;
	private String Dignose;
	private List<DrugInformation> DrugInformationList;
	private String CheckResult;

	public String getSex() { return Sex; }
	public String getAgeFormat() { return AgeFormat; }
	public String getDignose() { return Dignose; }
	public List<DrugInformation> getDrugInformationList() { return DrugInformationList; }
	public String getCheckResult() { return CheckResult; }
}
