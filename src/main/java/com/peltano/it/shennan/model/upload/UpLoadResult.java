package com.peltano.it.shennan.model.upload;

/**
 * Every field is a String, including sizes and dimensions, so numbers need parsing. Status is "0"
 * for success, "1" for failure and "2" for other errors.
 */
public class UpLoadResult {

/*
		newfilename	新的文件名称，ok	string	
OrgFileName	原始文件名称，ok	string	
OrgFilePath	原始文件的绝对路径（不含域名部份）ok	string	
OrgFileUrlPath	原始文件的相对路径（以域名为根路径开始）	string	
OrgImgHeight	原始图片高度	string	
OrgImgWidth	原始图片宽度	string	
		
FileSize	上传文件大小！byte	string	
FileExt	上传文件扩展名	string	
Status	返回状态码(0:上传成功;1:上传失败;2:其它错误)	string	
Msg	返回信息(错误信息)	string

 */
	public  String  NewFileName            ;
	public  String  OrgFileName            ;
	public  String  OrgFilePath            ;
	public  String  OrgFileUrlPath         ;
	public  String  OrgImgHeight ;
	public  String  OrgImgWidth ;

	public  String  FileSize ;
	public  String  FileExt  ;
	public  String  Status   ;
	public  String  Msg      ;
}
