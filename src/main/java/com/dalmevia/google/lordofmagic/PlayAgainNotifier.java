/*
 * Records the distinct days on which doCheck runs and reports a Tapjoy action once the count
 * reaches two, three and four days. Each action is sent once, guarded by its own flag, and
 * checking stops after all three are sent.
 */
package com.dalmevia.google.lordofmagic;

import com.tapjoy.TapjoyConnect;

import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;

/**
 * Singleton to notify tapjoy that player play a game in 2,3,4 days
 *
 */
public class PlayAgainNotifier implements Serializable {

	public static transient PlayAgainNotifier instance;
	
	private Set<Long> days = new HashSet<Long>();
	private boolean was2Notified = false;
	private boolean was3Notified = false;
	private boolean was4Notified = false;
	
	public static PlayAgainNotifier getInstance(){
		if(instance == null)
			instance = new PlayAgainNotifier();
		return instance; 
	}

	public void  doCheck(){
		if(!isActive())
			return;
		long dNow = getStartDayTime();
		// At most four days are kept; a second call on the same day adds nothing because the set
		// holds each midnight only once.
		if(days.size() < 4){
			days.add(dNow);
		}
		if(!was2Notified && days.size() >= 2){
			TapjoyConnect.getTapjoyConnectInstance().actionComplete("TAPJOY_ACTION_ID_PLAY_2_DAYS");
			was2Notified = true;
		}
		if(!was3Notified && days.size() >= 3){
			TapjoyConnect.getTapjoyConnectInstance().actionComplete("TAPJOY_ACTION_ID_PLAY_3_DAYS");
			was3Notified = true;
		}
		if(!was4Notified && days.size() >= 4){
			TapjoyConnect.getTapjoyConnectInstance().actionComplete("TAPJOY_ACTION_ID_PLAY_4_DAYS");
			was4Notified = true;
		}
	}
	
	/**
	 * Midnight of the current day in the default time zone, so any two calls on the same local day
	 * return the same value.
	 */
	public static long getStartDayTime(){
		// The start of the day
		Calendar cal = GregorianCalendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();

	}
	
	public boolean isActive(){
		return !was2Notified || !was3Notified || !was4Notified;
	}
}
