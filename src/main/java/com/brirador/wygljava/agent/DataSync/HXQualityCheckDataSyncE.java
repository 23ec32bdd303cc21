package com.brirador.wygljava.agent.DataSync;


/**
 * HXQualityCheckDataSyncE
 */
public class HXQualityCheckDataSyncE {

	public DataSyncTask.DownloadImplements getDownloadImplements() {
		return null;
	}

	public DataSyncTask.UploadTaskImplements getUploadTaskImplements() {
		return null;
	}
}
