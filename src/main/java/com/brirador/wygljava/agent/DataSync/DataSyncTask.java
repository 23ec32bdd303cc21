package com.brirador.wygljava.agent.DataSync;

import java.io.Serializable;
/**
 * DataSyncTask
 */
public class DataSyncTask {

	public class DownloadImplements implements Serializable {
	}

	public class UploadTaskImplements implements Serializable {
	}
}
