/*
 * Describes a downloadable document: its name, filename, digest, description, raw bytes, local
 * path and a downloaded flag, with setters for the path, bytes and flag.
 */
package com.seltaren.eezyandroidlib.entity;

public interface IDocument extends IEezyEntity {
	
	String getName();

	String getFilename();

	String getDigest();

	byte[] getDatas();
	
	String getDescription();

	void setDownloaded(boolean download);
	
	boolean isDownloaded();
	
	@Override
	Long getId();
	
	String getPath();
	
	void setPath(String path);
	
	void setDatas(byte[] datas);

}
