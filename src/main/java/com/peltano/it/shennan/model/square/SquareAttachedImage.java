package com.peltano.it.shennan.model.square;

/**
 * Image attached to a square message; every field, PageSize included, is held as a string.
 */
public class SquareAttachedImage {
	/**
	 * 当前页 string
	 */
	public String PageIndex;
	/**小圖檔名	string	{.....gif}*/
	public String SmallFileName;
	/**大圖檔名	string	{.....gif}*/
	public String BigFileName;
	/**檔名	string	{.....gif}*/
	public String FileName;
	/**附加消息檔編號	string	{{xxxx-xxxx-xxxx-xxxx}}*/
	public String AttachedPK;
	/**廣場消息檔編號	string	{{xxxx-xxxx-xxxx-xxxx}}*/
	public String MessagePK;
	/**排序欄位	string	{.....}*/
	public String OrderBy;
	/**每頁資料數	int 	{20}*/
	public String PageSize;
	
}
