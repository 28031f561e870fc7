/*
 * Holds one typed contact entry with a title and a value. Latitude and longitude are stored and
 * returned only for ADDRESS entries; other types report 0.
 */
package com.peldelin.app.embedded.ContactPlugin;

public final class ContactItem {
		private int type,latitude,longitude;
		private String title,value;
		public static final int NAME=0,PHONE=1,EMAIL=2,SITE=3,ADDRESS=4;
		
		public ContactItem(int p_type) {
			type=p_type;
			if(type==ContactItem.ADDRESS){
				title="";
				value="";
				latitude=0;
				longitude=0;
			}else if(type>=ContactItem.NAME||type<=ContactItem.SITE){
				title="";
				value="";
			}
		}
		
		public final int getType(){
			return type;
		}
		
		/**
		 * The coordinate arguments are ignored unless the type is ADDRESS, so for other entries
		 * they stay at their default of 0.
		 */
		public final void setValues(String p_title,String p_value, int p_latitude, int p_longitude){
			title=p_title;
			value=p_value;
			if(type==ContactItem.ADDRESS){
				latitude=p_latitude;
				longitude=p_longitude;
			}
		}

		public final String getValue() {
			return value;
		}

		public final String getTitle() {
			return title;
		}

		public final int getLongitude() {
			return type==ADDRESS?longitude:0;
		}

		public final int getLatitude() {
			return type==ADDRESS?latitude:0;
		}
	}
