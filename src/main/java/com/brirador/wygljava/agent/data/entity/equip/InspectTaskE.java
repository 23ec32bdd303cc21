package com.brirador.wygljava.agent.data.entity.equip;

/**
 * @ClassName InspectTaskE
 *
 */
public class InspectTaskE {
	
	/**
	 * 	"ID": 17338,
		"TaskNo": "TNL10329",
		"TaskName",
		"CycleTypeID": 1,
		"TaskUserName": "水电工",
		"TaskDate": "2010-01-03 00:00:00",
		"CycleCount": 3,
		"BeginHour": "9:00",
		"EndHour": "11:00",
		"PrecinctName",
		"PrecinctID": 446,
		"EquipCount": 6,
		"CompCount": 0,
		"CycleName": "月",
		"CycleValue": 101,
		"FirstUserID": 103361,
		"SecondUserID": 0,
		"TaskUserID": 103361,
		"InspectStartDate": null,
		"InspectEndDate": null,
		"InspectStatus": 0,
		"IsSend": 0 IsUpload
		"IsUpload" isNoFinish
	 */
		public long ID;
		/**
		 * Inspection task record; the date and hour fields are strings, with dates as "yyyy-MM-dd
		 * HH:mm:ss" and hours as "9:00".
		 */
		public String TaskNo;
		public String TaskName;
		public int CycleTypeID;
		public String TaskUserName;
		public String TaskDate;
		public int CycleCount;
		public String BeginHour;
		public String EndHour;
		public String PrecinctName;
		public long PrecinctID;
		public int EquipCount;
		public int CompCount;
		public String CycleName;
		public int CycleValue;
		public long FirstUserID;
		public long SecondUserID;
		public long TaskUserID;  
		/**
		 * These fields may come back null, as shown in the sample above.
		 */
		public String InspectStartDate;
		public String InspectEndDate;
		/**
		 * The status flags are shorts; IsSend and IsUpload use 0 as the default unsent or
		 * unuploaded state.
		 */
		public short InspectStatus;
		public short IsSend;
		public short IsUpload;

}
