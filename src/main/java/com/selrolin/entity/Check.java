/*
 * One page of the check list: the prescriptions on it, plus the current and total page counts that
 * tell a caller whether another page exists.
 */
package com.selrolin.entity;

import java.util.List;

/**
 * 检测列表的一页
 */
public class Check {
	private List<CheckInfo> RecipeCheckList;
	private int TotalPages;
	private int CurrentPage;

	public List<CheckInfo> getRecipeCheckList() { return RecipeCheckList; }
	public int getTotalPages() { return TotalPages; }
	public int getCurrentPage() { return CurrentPage; }

	/** 一条处方：CheckStatus "0" 正在检测，"1" 已检测；Sex "0" 男，"1" 女 */
	public static class CheckInfo {
		/**
		 * This nested CheckInfo is a different type from com.selrolin.entity.CheckInfo: it carries
		 * the id, status and image list of a list row, not the drugs and the result.
		 */
		private int RecipeId;
		private String CheckStatus;
		private String Sex;
		private String AgeFormat;
		private String Dignose;
		private List<String> ImageList;

		public int getRecipeId() { return RecipeId; }
		public String getCheckStatus() { return CheckStatus; }
		public String getSex() { return Sex; }
		public String getAgeFormat() { return AgeFormat; }
		public String getDignose() { return Dignose; }
		public List<String> getImageList() { return ImageList; }
	}
}
