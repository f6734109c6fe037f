/*
 * Keeps a flat set of named text entries in one Properties map and turns the whole set into a
 * single string and back. Every accessor builds its entry name at call time through decode, from
 * three numbers that pick a starting character, a starting position in the byte table and a
 * length. A setter and its getter reach the same entry only because they pass the same three
 * arguments. Numbers, flags and coordinates are held as text and parsed again on each read, with a
 * fallback string when the entry is absent. reset and loadFromString are the only calls that
 * remove entries.
 */
package fenronor.pd.common;

import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Storage class for information that will be displayed in UI
 *
 */
public class UIData {
	/**
	 * The one store behind every accessor. setProperty takes only strings, so numeric getters
	 * parse on each call, and getters without a fallback argument return null for an entry that
	 * was never written.
	 */
	private Properties settings = new Properties();
	// in order to verify the sound defined or not, the value will be null if the sound not defined, and not null if defined
	
	public void playSound() {
		// Only the presence of this entry matters, because isPlaySound tests for null. The stored
		// value is one fixed decoded string. Nothing here removes a single entry, so once set the
		// flag stays on until reset or loadFromString clears the map.
		settings.setProperty(decode(encodedStrings[68], 904, encodedStrings[18]), decode(encodedStrings[45], encodedStrings[45] | 0x24b, encodedStrings[34]));
	}
	
	public boolean isPlaySound() {
		// Returns false on a new instance and after reset. It also returns false after loading a
		// string that lacks this entry.
		return (settings.getProperty(decode(encodedStrings[68], 904, encodedStrings[18])) != null) ;
	}

	/**
	 * Each play/isPlay pair below copies the playSound pattern and differs only in the shift and
	 * length given to decode. Changing either number on one side only would put the setter and the
	 * test on two different entries.
	 */
	public void playMovementSound() {
		settings.setProperty(decode(encodedStrings[68], 664, encodedStrings[523]), decode(encodedStrings[45], encodedStrings[45] | 0x24b, encodedStrings[34]));
	}
	
	public boolean isPlayMovementSound() {
		return (settings.getProperty(decode(encodedStrings[68], 664, encodedStrings[523])) != null);
	}
	
	public void playMovementOriSound() {
		settings.setProperty(decode(encodedStrings[68], 923, encodedStrings[22]), decode(encodedStrings[45], encodedStrings[45] | 0x24b, encodedStrings[34]));
	}
	
	public boolean isPlayMovementOriSound() {
		return (settings.getProperty(decode(encodedStrings[68], 923, encodedStrings[22])) != null);
	}
	
	public void playMobilityCommandSound() {
		settings.setProperty(decode(encodedStrings[68], 315, encodedStrings[31]), decode(encodedStrings[45], encodedStrings[45] | 0x24b, encodedStrings[34]));
	}
	
	public boolean isPlayMobilityCommandSound() {
		return (settings.getProperty(decode(encodedStrings[68], 315, encodedStrings[31])) != null);
	}
	
	public void playWalkingSound() {
		// The shift here comes from a table byte OR'd with a constant, so it also depends on the
		// table contents. Both methods of the pair must build it the same way.
		settings.setProperty(decode(encodedStrings[68], encodedStrings[68] | 0x270, encodedStrings[20]), decode(encodedStrings[45], encodedStrings[45] | 0x24b, encodedStrings[34]));
	}
	
	public boolean isPlayWalkingSound() {
		return (settings.getProperty(decode(encodedStrings[68], encodedStrings[68] | 0x270, encodedStrings[20])) != null);
	}
	
	public void playDrivingSound() {
		settings.setProperty(decode(encodedStrings[68], 211, encodedStrings[20]), decode(encodedStrings[45], encodedStrings[45] | 0x24b, encodedStrings[34]));
	}
	
	public boolean isPlayDrivingSound() {
		return (settings.getProperty(decode(encodedStrings[68], 211, encodedStrings[20])) != null);
	}

	public void playGpsErrorSound() {
		// This shares the length argument with playMovementSound but passes a different shift, so
		// the two names start at different table positions.
		settings.setProperty(decode(encodedStrings[68], 338, encodedStrings[523]), decode(encodedStrings[45], encodedStrings[45] | 0x24b, encodedStrings[34]));
	}
	
	public boolean isPlayGpsErrorSound() {
		return (settings.getProperty(decode(encodedStrings[68], 338, encodedStrings[523])) != null);
	}
	
	public void playRestartErrorSound(){
		settings.setProperty(decode(encodedStrings[68], 993, encodedStrings[734]), decode(encodedStrings[45], encodedStrings[45] | 0x24b, encodedStrings[34]));
	}
	
	public boolean isPlayRestartErrorSound(){
		return (settings.getProperty(decode(encodedStrings[68], 993, encodedStrings[734]))) != null;
	}
	
	
	public void playCarExitSound() {
		settings.setProperty(decode(encodedStrings[68], 243, encodedStrings[20]), decode(encodedStrings[45], encodedStrings[45] | 0x24b, encodedStrings[34]));
	}
	
	public boolean isPlayCarExitSound() {
		return (settings.getProperty(decode(encodedStrings[68], 243, encodedStrings[20])) != null);
	}
	
	public void playStartSound() {
		// The shift is again a table byte OR'd with a constant. Editing the table entry moves this
		// key, and the start/stop pair no longer matches data saved before the edit.
		settings.setProperty(decode(encodedStrings[68], encodedStrings[68] | 0x172, encodedStrings[46]), decode(encodedStrings[45], encodedStrings[45] | 0x24b, encodedStrings[34]));
	}
	
	public boolean isPlayStartSound() {
		return (settings.getProperty(decode(encodedStrings[68], encodedStrings[68] | 0x172, encodedStrings[46])) != null);
	}
	
	public void playStopSound() {
		settings.setProperty(decode(encodedStrings[68], 680, encodedStrings[57]), decode(encodedStrings[45], encodedStrings[45] | 0x24b, encodedStrings[34]));
	}
	
	public boolean isPlayStopSound() {
		return (settings.getProperty(decode(encodedStrings[68], 680, encodedStrings[57])) != null);
	}
	
	public void playLockedSound() {
		// The locked flag uses the same marker value as every other play flag. isPlayLockedSound
		// looks only at whether the entry exists.
		settings.setProperty(decode(encodedStrings[68], encodedStrings[68] | 0x1a1, encodedStrings[10]), decode(encodedStrings[45], encodedStrings[45] | 0x24b, encodedStrings[34]));
	}
	
	public boolean isPlayLockedSound() {
		return (settings.getProperty(decode(encodedStrings[68], encodedStrings[68] | 0x1a1, encodedStrings[10])) != null);
	}
	
	public void playRadarSound() {
		settings.setProperty(decode(encodedStrings[68], 1169, encodedStrings[46]), decode(encodedStrings[45], encodedStrings[45] | 0x24b, encodedStrings[34]));
	}
	
	public boolean isPlayRadarSound() {
		return (settings.getProperty(decode(encodedStrings[68], 1169, encodedStrings[46])) != null);
	}
	
	public void playRadarContSound() {
		// Same derived-shift form as the start and locked sounds. The getter below repeats the
		// whole expression rather than sharing it.
		settings.setProperty(decode(encodedStrings[68], encodedStrings[68] | 0x189, encodedStrings[17]), decode(encodedStrings[45], encodedStrings[45] | 0x24b, encodedStrings[34]));
	}
	
	public boolean isPlayRadarContSound() {
		return (settings.getProperty(decode(encodedStrings[68], encodedStrings[68] | 0x189, encodedStrings[17])) != null);
	}
	
	public void playSoundParkingSpot() {
		// The two parking-spot flags use different shifts and lengths, so they are independent
		// entries that can be set separately.
		settings.setProperty(decode(encodedStrings[68], encodedStrings[68] | 0x2c3, encodedStrings[22]), decode(encodedStrings[45], encodedStrings[45] | 0x24b, encodedStrings[34]));
	}
	
	public boolean isPlaySoundParkingSpot() {
		return (settings.getProperty(decode(encodedStrings[68], encodedStrings[68] | 0x2c3, encodedStrings[22])) != null);
	}
	
	public void playSoundParkingSpot2() {
		settings.setProperty(decode(encodedStrings[68], 435, encodedStrings[734]), decode(encodedStrings[45], encodedStrings[45] | 0x24b, encodedStrings[34]));
	}
	
	public boolean isPlaySoundParkingSpot2() {
		return (settings.getProperty(decode(encodedStrings[68], 435, encodedStrings[734])) != null);
	}
	
	public void playStartDeepSleep() {
		settings.setProperty(decode(encodedStrings[68], 226, encodedStrings[17]), decode(encodedStrings[45], encodedStrings[45] | 0x24b, encodedStrings[34]));
	}
	
	public boolean isPlayStartDeepSleep() {
		return (settings.getProperty(decode(encodedStrings[68], 226, encodedStrings[17])) != null);
	}
	
	public void playStopDeepSleep() {
		// The stop-deep-sleep key uses a derived shift, while start-deep-sleep uses the literal
		// 226. Only the arguments, not any naming, keep the pair distinct.
		settings.setProperty(decode(encodedStrings[68], encodedStrings[68] | 0x3f1, encodedStrings[523]), decode(encodedStrings[45], encodedStrings[45] | 0x24b, encodedStrings[34]));
	}
	
	public boolean isPlayStopDeepSleep() {
		return (settings.getProperty(decode(encodedStrings[68], encodedStrings[68] | 0x3f1, encodedStrings[523])) != null);
	}
	
	
	public void setScrOnChecked(boolean v) {
		// v + "" stores the text "true" or "false". getScrOnChecked hands back that text, or null
		// if never set, not a boolean.
		settings.setProperty(decode(encodedStrings[455], 730, encodedStrings[5]), v + "");
	}
	
	public String getScrOnChecked() {
		return settings.getProperty(decode(encodedStrings[455], 730, encodedStrings[5]));
	}
	
	public void setStateColor(int rowId,int red) {
		 // Packs two ints into one entry joined by a decoded separator. For example, rowId 3 and
		 // red 200 give "3", then the separator, then "200". getStateColor returns that joined
		 // text unsplit, so a reader must split on the same separator.
		 settings.setProperty(decode(encodedStrings[455], 1182, encodedStrings[7]), rowId + decode(72, 280, encodedStrings[45]) + red);
	}
	
	public String getStateColor() {
		return settings.getProperty(decode(encodedStrings[455], 1182, encodedStrings[7]));
	}
	
	public void setState(int state) {
		 settings.setProperty(decode(encodedStrings[455], 1238, encodedStrings[68]), state + "");
	}
	
	public int getState() {
		// Parses either the stored text or the shared fallback string. Text written by setState
		// always parses. An entry restored by loadFromString with non-digit text makes this throw
		// NumberFormatException.
		return Integer.parseInt(settings.getProperty(decode(encodedStrings[455], 1238, encodedStrings[68]), decode(encodedStrings[2] + 1, 292, encodedStrings[45])));
	}

	public void setParkingTime(long v) {
		// The keybase is the negated table byte. This gives a larger starting key than the table
		// byte alone, and the byte cast in decode wraps it.
		settings.setProperty(decode(-encodedStrings[513], 132, encodedStrings[15]), v + "");
	}

	public long getParkingTime() {
		// This fallback differs from the one most numeric getters use. getStallCnt uses the same
		// one.
		return Long.parseLong(settings.getProperty(decode(-encodedStrings[513], 132, encodedStrings[15]), decode(71, 1242, encodedStrings[77])));
	}
	
	public void setDriving(long v) {
		settings.setProperty(decode(encodedStrings[331], 987, encodedStrings[73]), v + "");
	}
	
	public long getDriving() {
		// Same parse-or-fallback shape as getState, but with Long.parseLong. A value written with
		// setDriving, for example 90000, round-trips as "90000".
		return Long.parseLong(settings.getProperty(decode(encodedStrings[331], 987, encodedStrings[73]), decode(encodedStrings[2] + 1, 292, encodedStrings[45])));
	}
	
	public void setWalking(long v) {
		// The shift is one less than a table byte, so this key moves if that byte changes.
		// getWalking repeats the same expression.
		settings.setProperty(decode(encodedStrings[243], encodedStrings[806] - 1, encodedStrings[73]), v + "");
	}
	
	public long getWalking() {
		return Long.parseLong(settings.getProperty(decode(encodedStrings[243], encodedStrings[806] - 1, encodedStrings[73]), decode(encodedStrings[2] + 1, 292, encodedStrings[45])));
	}
	
	/**
	 * Takes a String while the walking counterpart takes a long. A null argument reaches
	 * setProperty, and Properties rejects it with NullPointerException. Setters that append ""
	 * store the text "null" instead.
	 */
	public void setDrivingCnt(String v) {
		// The shift is a table byte doubled by the left shift. For example, a byte of 40 would
		// give shift 80 and start reading deltas at index 84.
		settings.setProperty(decode(encodedStrings[331], encodedStrings[331] << 1, encodedStrings[7]), v);
	}
	
	public String getDrivingCnt() {
		// Returns the text itself with a fallback and no parse, so a non-numeric count passes
		// through unchanged.
		return settings.getProperty(decode(encodedStrings[331], encodedStrings[331] << 1, encodedStrings[7]), decode(encodedStrings[2] + 1, 292, encodedStrings[45]));
	}
	
	public void setWalkingCnt(long v) {
		settings.setProperty(decode(encodedStrings[243], 365, encodedStrings[7]), v + "");
	}
	
	public long getWalkingCnt() {
		// Parses as long. A count stored through setWalkingCnt always parses, because it was
		// produced by v + "".
		return Long.parseLong(settings.getProperty(decode(encodedStrings[243], 365, encodedStrings[7]), decode(encodedStrings[2] + 1, 292, encodedStrings[45])));
	}
	
	public void setStallCnt(String v) {
		settings.setProperty(decode(encodedStrings[455], 624, encodedStrings[68]), v);
	}
	
	public String getStallCnt() {
		// Shares its fallback with getParkingTime but returns the text unparsed.
		return settings.getProperty(decode(encodedStrings[455], 624, encodedStrings[68]), decode(71, 1242, encodedStrings[77]));
	}
	
	public void setAccSampleRate(long v) {
		settings.setProperty(decode(encodedStrings[91], 1221, encodedStrings[57]), v+"");
	}
	
	public long getAccSampleRate() {
		// The rate is kept as decimal text and parsed back as long. For example, 20000 becomes
		// "20000" and then 20000.
		return Long.parseLong(settings.getProperty(decode(encodedStrings[91], 1221, encodedStrings[57]), decode(encodedStrings[2] + 1, 292, encodedStrings[45])));
	}
	
	public void setBatteryLevel(String v) {
		// No concatenation here, so a null level throws NullPointerException from Properties
		// rather than being stored.
		settings.setProperty(decode(encodedStrings[100], 1191, encodedStrings[5]), v);
	}
	
	public String getBatteryLevel() {
		// No fallback is given, so a missing entry yields null and display code must handle it.
		return settings.getProperty(decode(encodedStrings[100], 1191, encodedStrings[5]));
	}
	
	public void setAccuracyView(String accuracy) {
		settings.setProperty(decode(encodedStrings[91], 354, encodedStrings[5]), accuracy);
	}
	
	public String getAccuracyView() {
		return settings.getProperty(decode(encodedStrings[91], 354, encodedStrings[5]));
	}
	
	public void setCellIdView(String cellId) {
		// The shift is a negated table byte, so it can be negative. decode only needs shift + 4 to
		// land inside the table.
		settings.setProperty(decode(encodedStrings[349], -encodedStrings[458], encodedStrings[97]), cellId);
	}
	
	public String getCellIdView() {
		return settings.getProperty(decode(encodedStrings[349], -encodedStrings[458], encodedStrings[97]));
	}
	
	public void setChargerBt(String bt) {
		// Both keybase and shift come from the same table byte, the shift with 0x4c0 OR'd in.
		settings.setProperty(decode(encodedStrings[17], encodedStrings[17] | 0x4c0, encodedStrings[97]), bt);
	}
	
	public String getChargerBt() {
		return settings.getProperty(decode(encodedStrings[17], encodedStrings[17] | 0x4c0, encodedStrings[97]));
	}
	
	public void setListenerStatus(String acc) {
		// The negated table byte is used both as keybase and, OR'd with 0x300, as shift.
		settings.setProperty(decode(-encodedStrings[181], -encodedStrings[181] | 0x300, encodedStrings[46]), acc);
	}
	
	public String getListenerStatus() {
		return settings.getProperty(decode(-encodedStrings[181], -encodedStrings[181] | 0x300, encodedStrings[46]));
	}
	
	public void setAlgoStatus(String b) {
		settings.setProperty(decode(encodedStrings[91], 181, encodedStrings[7]), b);
	}
	
	public String getAlgoStatus() {
		return settings.getProperty(decode(encodedStrings[91], 181, encodedStrings[7]));
	}
	
	public void setAccuracyViewColor(int color) {
		// Stores the int in decimal text, for example -1 as "-1". getAccuracyViewColor returns
		// that text, and callers parse it.
		settings.setProperty(decode(encodedStrings[91], 547, encodedStrings[523]), color + "");
	}
	
	public String getAccuracyViewColor() {
		return settings.getProperty(decode(encodedStrings[91], 547, encodedStrings[523]));
	}
	
	public void setFixTime(String fixTime) {
		settings.setProperty(decode(encodedStrings[109], 898, encodedStrings[73]), fixTime);
	}
	
	public String getFixTime() {
		return settings.getProperty(decode(encodedStrings[109], 898, encodedStrings[73]));
	}
	
	public void setApproching(String approching) {
		// Approach text is kept as given, with no fallback. An unset entry reads back as null.
		settings.setProperty(decode(encodedStrings[91], 87, encodedStrings[7]), approching);
	}

	public String getApproching() {
		return settings.getProperty(decode(encodedStrings[91], 87, encodedStrings[7]));
	}
	
	public void setGPSTime(String gpsTime) {
		// The GPS time and the three sensor values share one keybase but differ in shift and
		// length.
		settings.setProperty(decode(encodedStrings[130], 1297, encodedStrings[73]), gpsTime);
	}
	
	public String getGPSTime() {
		return settings.getProperty(decode(encodedStrings[130], 1297, encodedStrings[73]));
	}
	
	public void setCarDistance(String distance) {
		settings.setProperty(decode(encodedStrings[349], encodedStrings[349] | 0x202, encodedStrings[15]), distance);
	}
	
	public String getCarDistance() {
		return settings.getProperty(decode(encodedStrings[349], encodedStrings[349] | 0x202, encodedStrings[15]));
	}
	
	/**
	 * Writes three separate entries one after another. Each put is done on its own, so a reader on
	 * another thread can observe some of the three already updated and others not.
	 */
	public void setOrientation(String a1,String a2,String a3) {
		// The shift is taken straight from a table byte. Pitch and roll use that byte's own entry
		// OR'd with constants instead.
		settings.setProperty(decode(encodedStrings[155], encodedStrings[28], encodedStrings[17]), a1);
		settings.setProperty(decode(encodedStrings[155], encodedStrings[155] | 0x2c0, encodedStrings[20]), a2);
		settings.setProperty(decode(encodedStrings[155], encodedStrings[155] | 0x218, encodedStrings[10]), a3);
	}

	public String getOrientationAzimuth() {
		return settings.getProperty(decode(encodedStrings[155], encodedStrings[28], encodedStrings[17]));
	}

	public String getOrientationPitch() {
		return settings.getProperty(decode(encodedStrings[155], encodedStrings[155] | 0x2c0, encodedStrings[20]));
	}

	public String getOrientationRoll() {
		return settings.getProperty(decode(encodedStrings[155], encodedStrings[155] | 0x218, encodedStrings[10]));
	}
	
	public void setGPSSensor(double a1,double a2,double a3) {
		// a1 + "" uses Double.toString, which Double.parseDouble reads back to the same value. For
		// example, 32.0853 becomes "32.0853" and then 32.0853, and NaN is stored as "NaN" and
		// parses back to NaN.
		settings.setProperty(decode(encodedStrings[130], 200, encodedStrings[5]), a1 + "");
		settings.setProperty(decode(encodedStrings[130], 1029, encodedStrings[57]), a2 + "");
		settings.setProperty(decode(encodedStrings[130], 1075, encodedStrings[46]), a3 + "");
	}

	public double getGPSSensorLat() {
		// Falls back to the shared default text when no fix has been stored, and parses it as a
		// double.
		return Double.parseDouble(settings.getProperty(decode(encodedStrings[130], 200, encodedStrings[5]),decode(encodedStrings[2] + 1, 292, encodedStrings[45])));
	}

	public double getGPSSensorLong() {
		return Double.parseDouble(settings.getProperty(decode(encodedStrings[130], 1029, encodedStrings[57]),decode(encodedStrings[2] + 1, 292, encodedStrings[45])));
	}

	public double getGPSSensorSpeed() {
		// Speed is read the same way as latitude and longitude, from its own entry.
		return Double.parseDouble(settings.getProperty(decode(encodedStrings[130], 1075, encodedStrings[46]),decode(encodedStrings[2] + 1, 292, encodedStrings[45])));
	}
	
	public void setRestartCounter(int c) {
		// The counter is kept as decimal text. For example, 5 is stored as "5".
		settings.setProperty(decode(encodedStrings[251], encodedStrings[251] | 0x44c, encodedStrings[46]), c + "");
	}

	public int getRestartCounter() {
		// This fallback is built from encodedStrings[2] with shift 280. The other numeric getters
		// pass encodedStrings[2] + 1 and 292, so its default text can differ from theirs.
		return Integer.parseInt(settings.getProperty(decode(encodedStrings[251], encodedStrings[251] | 0x44c, encodedStrings[46]), decode(encodedStrings[2], 280, encodedStrings[45])));
	}
	
	public void setCellInfo(String cellInfo) {
		settings.setProperty(decode(encodedStrings[349], 414, encodedStrings[23]), cellInfo);
	}
	
	public String getCellInfo() {
		// Has a fallback of its own, distinct from the shared default, used when no cell info was
		// set.
		return settings.getProperty(decode(encodedStrings[349], 414, encodedStrings[23]), decode(encodedStrings[349], 1088, encodedStrings[68]));
	}
	
	public void setRestartCounterSeconds(long longtime,long upTime) {
		// Joins the two longs with the same separator as setStateColor. For example, 120 and 3600
		// give "120", the separator, then "3600", returned joined by the getter.
		settings.setProperty(decode(encodedStrings[251], encodedStrings[251] | 0x34c, encodedStrings[734]), longtime + decode(72, 280, encodedStrings[45]) + upTime);
	}
	
	public String getRestartCounterSeconds() {
		return settings.getProperty(decode(encodedStrings[251], encodedStrings[251] | 0x34c, encodedStrings[734]));
	}

	public void setTimeText(String totalTime) {
		// getTimeText, further down, builds the same key, so both ends must change together.
		settings.setProperty(decode(encodedStrings[226], encodedStrings[226] | 0x38e, encodedStrings[23]), totalTime);
	}
	
	public void setBatteryStatText(String batteryStat) {
		settings.setProperty(decode(encodedStrings[100], 387, encodedStrings[15]), batteryStat);
	}
	
	public String getBatteryStatText() {
		return settings.getProperty(decode(encodedStrings[100], 387, encodedStrings[15]));
	}
	
	public String getTimeText() {
		return settings.getProperty(decode(encodedStrings[226], encodedStrings[226] | 0x38e, encodedStrings[23]));
	}
	
	public void setVersionText(String version) {
		// Negated table byte as keybase with a literal shift. The getter mirrors it exactly.
		settings.setProperty(decode(-encodedStrings[165], 821, encodedStrings[73]), version);
	}
	
	public String getVersionText() {
		return settings.getProperty(decode(-encodedStrings[165], 821, encodedStrings[73]));
	}
	
	public void setDebugText(String debug) {
		settings.setProperty(decode(encodedStrings[331], encodedStrings[331] | 0x44b, encodedStrings[18]), debug);
	}
	
	public String getDebugText() {
		return settings.getProperty(decode(encodedStrings[331], encodedStrings[331] | 0x44b, encodedStrings[18]));
	}
	
	public double getParkingSpotLat() {
		// Double.valueOf returns a Double that is unboxed to double, which has the same effect as
		// parseDouble here.
		return Double.valueOf(settings.getProperty(decode(-encodedStrings[513], 499, encodedStrings[46]),decode(encodedStrings[2] + 1, 292, encodedStrings[45])));
	}
	
	public void setParkingSpotLat(double v) {
		// Latitude and longitude are separate entries written by separate calls, so setting one
		// leaves the other as it was.
		settings.setProperty(decode(-encodedStrings[513], 499, encodedStrings[46]), v + "");
	}
	
	public double getParkingSpotLong() {
		return Double.valueOf(settings.getProperty(decode(-encodedStrings[513], 1155, encodedStrings[10]),decode(encodedStrings[2] + 1, 292, encodedStrings[45])));
	}
	
	public void setParkingSpotLong(double v) {
		settings.setProperty(decode(-encodedStrings[513], 1155, encodedStrings[10]), v + "");
	}
	
	public void setParkingAccuracy(int v) {
		settings.setProperty(decode(-encodedStrings[513], 1092, encodedStrings[10]), v + "");
	}
	
	public double getParkingAccuracy() {
		// Integer.valueOf parses an int, which is then widened to double on return. For example,
		// "15" gives 15.0. A decimal text such as "15.5" throws NumberFormatException.
		return Integer.valueOf(settings.getProperty(decode(-encodedStrings[513],1092, encodedStrings[10]),decode(encodedStrings[2] + 1, 292, encodedStrings[45])));
	}
	
	public void setAlgorithmState(int v) {
		settings.setProperty(decode(encodedStrings[91],292, encodedStrings[18]), v + "");
	}
	
	public double getAlgorithmState() {
		// Same int-to-double widening as getParkingAccuracy, stored by setAlgorithmState as
		// decimal text.
		return Integer.valueOf(settings.getProperty(decode(encodedStrings[91],292, encodedStrings[18]),decode(encodedStrings[2] + 1, 292, encodedStrings[45])));
	}
	
	public void setDistanceFromParkingSpot(long v) {
		settings.setProperty(decode(-encodedStrings[513],-encodedStrings[513] | 0x443, encodedStrings[23]), v + "");
	}
	
	public long getDistanceFromParkingSpot() {
		// Long.valueOf is unboxed to long. A negative distance stored as "-4" reads back as -4.
		return Long.valueOf(settings.getProperty(decode(-encodedStrings[513],-encodedStrings[513] | 0x443, encodedStrings[23]),decode(encodedStrings[2] + 1, 292, encodedStrings[45])));
	}
	
	
	public String getPredictedDestinationLat()
	{
		// The shift is destinationBase | 0x450. With destinationBase at 171 (0xAB), that is 0x4FB
		// = 1275, so decode reads deltas from index 1279. The fallback is an empty string rather
		// than the shared default.
		return settings.getProperty(decode(-encodedStrings[513],destinationBase | 0x450, encodedStrings[207]),"");
	}
	
	public void setPredictedDestinationLat(String v)
	{
		// Builds the same shift from the mutable destinationBase. If that field changes between a
		// set and a get, the value stays under the old key and the getter returns "".
		settings.setProperty(decode(-encodedStrings[513],destinationBase | 0x450, encodedStrings[207]), v);
	}
	
	public String getPredictedDestinationLong()
	{
		// The longitude key uses the literal shift 142, so only the latitude key depends on
		// destinationBase.
		return settings.getProperty(decode(-encodedStrings[513],142, encodedStrings[31]),"");
	}
	
	public void setPredictedDestinationLong(String v)
	{
		settings.setProperty(decode(-encodedStrings[513],142, encodedStrings[31]), v);
	}
	
	
	public void setReportInterval(String ri) {
		// ri + "" turns a null argument into the text "null" instead of throwing. The getter
		// returns it unparsed.
		settings.setProperty(decode(encodedStrings[251], 601, encodedStrings[46]), ri + "");
	}
	
	public String getReportInterval() {
		// Report and wake settings are returned as text with the shared fallback. Any parsing is
		// left to the caller.
		return settings.getProperty(decode(encodedStrings[251], 601, encodedStrings[46]),decode(encodedStrings[2] + 1, 292, encodedStrings[45]));
	}
	
	public void setChargerReportInterval(String ri) {
		settings.setProperty(decode(encodedStrings[349], 527, encodedStrings[734]), ri + "");
	}
	
	public String getChargerReportInterval() {
		return settings.getProperty(decode(encodedStrings[349], 527, encodedStrings[734]),decode(encodedStrings[2] + 1, 292, encodedStrings[45]));
	}
	
	public void setReportPeriod(String rp) {
		settings.setProperty(decode(encodedStrings[251], 912, encodedStrings[5]), rp + "");
	}
	
	public String getReportPeriod() {
		return settings.getProperty(decode(encodedStrings[251], 912, encodedStrings[5]),decode(encodedStrings[2] + 1, 292, encodedStrings[45]));
	}
	
	public void setReportSampleTime(String rs) {
		settings.setProperty(decode(encodedStrings[251], 512, encodedStrings[20]), rs + "");
	}
	
	public String getReportSampleTime() {
		return settings.getProperty(decode(encodedStrings[251], 512, encodedStrings[20]),decode(encodedStrings[2] + 1, 292, encodedStrings[45]));
	}
	
	public void setReportMinInterval(String ri) {
		settings.setProperty(decode(encodedStrings[251], 1243, encodedStrings[523]), ri + "");
	}
	
	public String getReportMinInterval() {
		return settings.getProperty(decode(encodedStrings[251], 1243, encodedStrings[523]),decode(encodedStrings[2] + 1, 292, encodedStrings[45]));
	}
	
	public void setApproachInterval(String ai) {
		settings.setProperty(decode(encodedStrings[91], 455, encodedStrings[20]), ai + "");
	}
	
	public String getApproachInterval(){//ApproachInterval
		return settings.getProperty(decode(encodedStrings[91], 455, encodedStrings[20]),decode(encodedStrings[2] + 1, 292, encodedStrings[45]));
	}
	
	public void setApproachDistance(String ad) {
		settings.setProperty(decode(encodedStrings[91], 300, encodedStrings[20]), ad + "");
	}

	public String getApproachDistance(){//ApproachDistance
		return settings.getProperty(decode(encodedStrings[91], 300, encodedStrings[20]),decode(encodedStrings[2] + 1, 292, encodedStrings[45]));
	}
	
	public void setApproachEnableDistance(String ad) {
		// Both the enable-distance setter and getter use length entry 136, unlike the other
		// approach keys.
		settings.setProperty(decode(encodedStrings[91], 643, encodedStrings[136]), ad + "");
	}

	public String getApproachEnableDistance(){
		return settings.getProperty(decode(encodedStrings[91], 643, encodedStrings[136]),decode(encodedStrings[2] + 1, 292, encodedStrings[45]));
	}
	
	public void setApproachStartHour(String ash) {
		settings.setProperty(decode(encodedStrings[91], 165, encodedStrings[523]), ash + "");
	}

	public String getApproachStartHour(){//ApproachStartHour
		return settings.getProperty(decode(encodedStrings[91], 165, encodedStrings[523]),decode(encodedStrings[2] + 1, 292, encodedStrings[45]));
	}
	
	public void setApproachEndHour(String aeh) {
		settings.setProperty(decode(encodedStrings[91], 118, encodedStrings[10]), aeh + "");
	}

	public String getApproachEndHour(){
		return settings.getProperty(decode(encodedStrings[91], 118, encodedStrings[10]),decode(encodedStrings[2] + 1, 292, encodedStrings[45]));
	}
	
	public void setMaybeParkWakeInterval(String mpw_I) {
		// The keybase is the same table byte that serves as shift in setOrientation's azimuth key,
		// reused here in a different role.
		settings.setProperty(decode(encodedStrings[28], 1055, encodedStrings[734]), mpw_I + "");
	}
	
	public String getMaybeParkWakeInterval(){
		return settings.getProperty(decode(encodedStrings[28], 1055, encodedStrings[734]),decode(encodedStrings[2] + 1, 292, encodedStrings[45]));
	}
	
	public void setDrivingWakeInterval(String dw_I) {
		settings.setProperty(decode(encodedStrings[331], 470, encodedStrings[156]), dw_I + "");
	}
	
	public String getDrivingWakeInterval(){
		return settings.getProperty(decode(encodedStrings[331], 470, encodedStrings[156]),decode(encodedStrings[2] + 1, 292, encodedStrings[45]));
	}
	
	public void setParkWakeInterval(String nw_I) {
		settings.setProperty(decode(-encodedStrings[513], -encodedStrings[513] | 0x2d0, encodedStrings[20]), nw_I + "");
	}
	
	public String getParkWakeInterval(){
		return settings.getProperty(decode(-encodedStrings[513], -encodedStrings[513] | 0x2d0, encodedStrings[20]),decode(encodedStrings[2] + 1, 292, encodedStrings[45]));
	}
	
	public void setStillWakeInterval(String sw_I) {
		settings.setProperty(decode(encodedStrings[455], encodedStrings[455] | 0x4ca, encodedStrings[523]), sw_I + "");
	}
	
	public String getStillWakeInterval(){
		return settings.getProperty(decode(encodedStrings[455], encodedStrings[455] | 0x4ca, encodedStrings[523]),decode(encodedStrings[2] + 1, 292, encodedStrings[45]));
	}
	
	public void setMovingWakeInterval(String mw_I) {
		// The shift comes from a table byte, the same entry that serves as the length argument of
		// the shared fallback.
		settings.setProperty(decode(encodedStrings[28], encodedStrings[45], encodedStrings[17]), mw_I + "");
	}
	
	public String getMovingWakeInterval(){
		return settings.getProperty(decode(encodedStrings[28], encodedStrings[45], encodedStrings[17]),decode(encodedStrings[2] + 1, 292, encodedStrings[45]));
	}
	
	public void setEnableApproachReport(String ear) {
		settings.setProperty(decode(encodedStrings[107], 968, encodedStrings[22]), ear + "");
	}
	
	public String getEnableApproachReport(){
		return settings.getProperty(decode(encodedStrings[107], 968, encodedStrings[22]),decode(encodedStrings[2] + 1, 292, encodedStrings[45]));
	}
	
	public void setNetworkLocationInterval(String nli) {
		// Both the shift and the length come from table bytes. The distance key uses the literal
		// shift 258 with the same keybase and length.
		settings.setProperty(decode(encodedStrings[4], encodedStrings[17], encodedStrings[207]), nli + "");
	}
	
	public String getNetworkLocationInterval(){
		return settings.getProperty(decode(encodedStrings[4], encodedStrings[17], encodedStrings[207]),decode(encodedStrings[2] + 1, 292, encodedStrings[45]));
	}
	
	
	public void setNetworkLocationDistance(String nld) {
		settings.setProperty(decode(encodedStrings[4], 258, encodedStrings[207]), nld + "");
	}
	
	public String getNetworkLocationDistance(){
		return settings.getProperty(decode(encodedStrings[4], 258, encodedStrings[207]),decode(encodedStrings[2] + 1, 292, encodedStrings[45]));
	}
	
	public void setIsAccUpdate(String iau) {
		settings.setProperty(decode(encodedStrings[133], 190, encodedStrings[15]), iau + "");
	}
	
	public String getIsAccUpdate(){
		return settings.getProperty(decode(encodedStrings[133], 190, encodedStrings[15]),decode(encodedStrings[2] + 1, 292, encodedStrings[45]));
	}
	
	public void setIsbToothUpdate(String ibu) {
		settings.setProperty(decode(encodedStrings[133], 105, encodedStrings[46]), ibu + "");
	}
	
	public String getIsbToothUpdate(){
		return settings.getProperty(decode(encodedStrings[133], 105, encodedStrings[46]),decode(encodedStrings[2] + 1, 292, encodedStrings[45]));
	}
	
	public void setGpsOnUpdate(String gou) {
		settings.setProperty(decode(encodedStrings[130], 958, encodedStrings[15]), gou + "");
	}
	
	public String getGpsOnUpdate(){
		return settings.getProperty(decode(encodedStrings[130], 958, encodedStrings[15]),decode(encodedStrings[2] + 1, 292, encodedStrings[45]));
	}
	
	public void setTimeSinceInstallUpdate(String tsi) {
		settings.setProperty(decode(encodedStrings[226], 1106, encodedStrings[136]), tsi + "");
	}
	
	public String getTimeSinceInstallUpdate(){
		return settings.getProperty(decode(encodedStrings[226], 1106, encodedStrings[136]),decode(encodedStrings[2] + 1, 292, encodedStrings[45]));
	}
	
	public void setNetOnUpdate(String nou) {
		settings.setProperty(decode(encodedStrings[4], 827, encodedStrings[15]), nou + "");
	}
	
	public String getNetOnUpdate(){
		return settings.getProperty(decode(encodedStrings[4], 827, encodedStrings[15]),decode(encodedStrings[2] + 1, 292, encodedStrings[45]));
	}
	
	public void setParksUpdate(String pu) {
			// Stores the parks text with "" appended, so null becomes "null".
			settings.setProperty(decode(-encodedStrings[513], -encodedStrings[513] | 0x242, encodedStrings[15]), pu + "");
	}

	public String getParksUpdate() {
		return settings.getProperty(decode(-encodedStrings[513], -encodedStrings[513] | 0x242, encodedStrings[15]),decode(encodedStrings[2] + 1, 292, encodedStrings[45]));
	}
	
	public void setWorkMode(String wm) {
		settings.setProperty(decode(encodedStrings[243], 692, encodedStrings[23]), wm + "");
	}
	
	public String getWorkMode() {
		return settings.getProperty(decode(encodedStrings[243], 692, encodedStrings[23]),decode(encodedStrings[2] + 1, 292, encodedStrings[45]));
	}
	
	public void setTrafficInterval(String ti) {
		settings.setProperty(decode(encodedStrings[226], 771, encodedStrings[10]), ti + "");
	}
	
	public String getTrafficInterval() {
		return settings.getProperty(decode(encodedStrings[226], 771, encodedStrings[10]),decode(encodedStrings[2] + 1, 292, encodedStrings[45]));
	}
	
	public void setPowerConsamptionsAverage(String pca) {
		// The three power-consumption keys share keybase and table position pattern. Only their
		// shifts and lengths keep them apart.
		settings.setProperty(decode(-encodedStrings[513], 785, encodedStrings[31]), pca + "");
	}
	
	public String getPowerConsamptionsAverage() {
		return settings.getProperty(decode(-encodedStrings[513], 785, encodedStrings[31]),decode(encodedStrings[2] + 1, 292, encodedStrings[45]));
	}
	
	public void setPowerConsamptionsMin(String pcm) {
		settings.setProperty(decode(-encodedStrings[513], 837, encodedStrings[22]), pcm + "");
	}
	
	public String getPowerConsamptionsMin() {
		return settings.getProperty(decode(-encodedStrings[513], 837, encodedStrings[22]),decode(encodedStrings[2] + 1, 292, encodedStrings[45]));
	}
	
	public void setPowerConsamptionsMax(String pcmx) {
		settings.setProperty(decode(-encodedStrings[513], 1202, encodedStrings[22]), pcmx + "");
	}
	
	public String getPowerConsamptionsMax() {
		return settings.getProperty(decode(-encodedStrings[513], 1202, encodedStrings[22]),decode(encodedStrings[2] + 1, 292, encodedStrings[45]));
	}
	
	public void setTotalCpuTime(String tct) {
		// The shift is a table byte OR'd with 0x1c8. getTotalCpuTime must compute it identically.
		settings.setProperty(decode(encodedStrings[226], encodedStrings[226] | 0x1c8, encodedStrings[5]), tct + "");
	}
	
	public String getTotalCpuTime() {
		return settings.getProperty(decode(encodedStrings[226], encodedStrings[226] | 0x1c8, encodedStrings[5]),decode(encodedStrings[2] + 1, 292, encodedStrings[45]));
	}
	
	public void setTotalDataSent(String tds) {
		settings.setProperty(decode(encodedStrings[226], encodedStrings[226] | 0x29b, encodedStrings[57]), tds + "");
	}
	
	public String getTotalDataSent() {
		return settings.getProperty(decode(encodedStrings[226], encodedStrings[226] | 0x29b, encodedStrings[57]),decode(encodedStrings[2] + 1, 292, encodedStrings[45]));
	}
	
	public void setTotalServerWake(String tsw) {
		settings.setProperty(decode(encodedStrings[226], 1041, encodedStrings[10]), tsw + "");
	}
	
	public String getTotalServerWake() {
		return settings.getProperty(decode(encodedStrings[226], 1041, encodedStrings[10]),decode(encodedStrings[2] + 1, 292, encodedStrings[45]));
	}
	
	public void setTotalNetLocationUpdates(String tnlu) {
		settings.setProperty(decode(encodedStrings[226], 856, encodedStrings[207]), tnlu + "");
	}
	
	public String getTotalNetLocationUpdates() {
		return settings.getProperty(decode(encodedStrings[226], 856, encodedStrings[207]),decode(encodedStrings[2] + 1, 292, encodedStrings[45]));
	}
	
	public void setTotalGpsTime(String tgt) {
		settings.setProperty(decode(encodedStrings[226], 590, encodedStrings[5]), tgt + "");
	}
	
	public String getTotalGpsTime() {
		return settings.getProperty(decode(encodedStrings[226], 590, encodedStrings[5]),decode(encodedStrings[2] + 1, 292, encodedStrings[45]));
	}
	
	public void setAccelerometerInterval(String ati) {
		// The shift is taken from table entry 2, the same entry the shared fallback derives its
		// keybase from.
		settings.setProperty(decode(encodedStrings[91], encodedStrings[2], encodedStrings[734]), ati + "");
	}
	
	public String getAccelerometerInterval() {
		return settings.getProperty(decode(encodedStrings[91], encodedStrings[2], encodedStrings[734]),decode(encodedStrings[2] + 1, 292, encodedStrings[45]));
	}
	
	public void setWakingRate(String swr) {
		settings.setProperty(decode(encodedStrings[243], 949, encodedStrings[7]), swr + "");
	}
	
	public String getWakingRate() {
		return settings.getProperty(decode(encodedStrings[243], 949, encodedStrings[7]),decode(encodedStrings[2] + 1, 292, encodedStrings[45]));
	}
	
	public void setDrivePosition(String position) {
		settings.setProperty(decode(encodedStrings[331], 280, encodedStrings[57]), position);
	}
	
	public String getDrivePosition() {
		// No fallback, so a position never set reads back as null.
		return settings.getProperty(decode(encodedStrings[331], 280, encodedStrings[57]));
	}
	
	
	public void reset() {
		// Empties the whole map. Afterwards every isPlay method returns false, and each getter
		// returns null or its fallback.
		settings.clear();
	}
	
	public String saveToString() {
		// StringBuffer appends are synchronized. The loop below still reads the map entry by
		// entry, not as one snapshot.
		StringBuffer sb = new StringBuffer();
		// Enumeration order follows the Hashtable and is unspecified, so output order can vary.
		// loadFromString does not depend on order because each key appears once.
		Enumeration<?> keys = settings.propertyNames();
		  while (keys.hasMoreElements()) {
		    // The cast holds because every key here entered through setProperty or loadFromString
		    // as a String.
		    String key = (String) keys.nextElement();
		    sb.append(key);
		    // loadFromString splits each token at its first '=', so round-tripping depends on this
		    // separator matching that split.
		    sb.append(decode(encodedStrings[254], 300, encodedStrings[45]));
		    sb.append(settings.getProperty(key));
		    // This terminator is also the delimiter set given to StringTokenizer in
		    // loadFromString. A value containing it is cut into extra tokens on load, which
		    // loadFromString joins back on.
		    sb.append(decode(106, -encodedStrings[458], encodedStrings[45]));
		  }
		  return sb.toString();
	}
	
	public void loadFromString(String sb) {
		// Clearing first means keys missing from the input fall back to their defaults. An empty
		// string leaves the map empty.
		settings.clear();
		// StringTokenizer treats each character of the delimiter string as a delimiter and drops
		// empty tokens, so runs of delimiters yield no empty entries.
		StringTokenizer st = new StringTokenizer(sb,decode(106, -encodedStrings[458], encodedStrings[45]));
		// Holds the last key seen, so a continuation token can be attached to that key's value.
		String k = null;
		while (st.hasMoreTokens()) {
			String s = st.nextToken();
			int i = s.indexOf('=');
			// A token with no '=' is the rest of the previous value, split off at a line break
			// that the value itself held; it is joined back on.
			if (i < 0) {
				// If the very first token has no '=', k is still null, and the Properties lookup
				// throws NullPointerException.
				settings.setProperty(k, settings.getProperty(k) + decode(106, -encodedStrings[458], encodedStrings[45]) + s);
				continue;
			}
			// Splitting at the first '=' lets values contain '=' while keys cannot. For example,
			// "a=b=c" gives key "a" and value "b=c".
			k = s.substring(0,i);
			String v = s.substring(i+1,s.length());
			// A token such as "a=" stores an empty value. A key that appears twice keeps the later
			// value.
			settings.setProperty(k,v);
		}
	}

	
	// Each character is the previous one plus the next table delta minus 4, kept to a single byte.
	private static String decode(int keybase,int shift,int indx)
	{
	       byte[] eData = encodedStrings;
	       // The first character code is 116 - keybase. For example, keybase 16 gives 100. A
	       // negative keybase pushes it past 127, and the byte cast wraps it.
	       int key =  116 - keybase; 
	       // Deltas are read from position shift + 4 onward, and the result has indx + 1
	       // characters. indx must be at least 0, and shift + 3 + indx must be inside the table.
	       int pIndx =  indx  + 1, sindx = shift + (byte)4;
	       int length = pIndx + (byte)0;
	       byte[] bytes = new byte[length];
	       int cur;
	       // The loop writes before testing for the end, so it runs length times and consumes
	       // length - 1 deltas. For example, start 100 with deltas 7 and 2 gives codes 100, 103,
	       // 101.
	       for (int i = 0;;i++){
	               // The cast keeps the low 8 bits of the running int. For example, key 300 is
	               // written as 44.
	               bytes[i] = (byte) key;
	               if (i == length - (byte)1)
	                   break;
	               cur = eData[sindx];
	               sindx++;
	               key += cur;
	               key -= (byte)4;
	       }
	       // This constructor sets each char to the byte's unsigned value with a zero high byte.
	       // For example, byte -56 becomes char 200. No charset is involved.
	       return new String(bytes, 0);
	      }
	     
	     
	/**
	 * Read by decode as a run of signed deltas and also indexed directly by callers for keybase,
	 * shift and length arguments. A change to any entry can therefore move many entry names at
	 * once and stop previously saved strings from matching.
	 */
	private static final byte[] encodedStrings = {83, 84, 67, 121, 38, 11, -9, 9, -3, -12, 14, 14, -2, -24, 41, 10, -11, 17, 8,
            -17, 15, 27, 19, 7, -4, 7, -3, -27, 39, -8, 2, 23, -7, 10, 3, -33, 41, 10, -11, 17, 8, -17, 15, 39, -5, 0,
            13, 10, -15, 23, -7, 10, 3, -41, 61, -13, 8, 12, 3, -8, 14, 15, 3, 2, 9, -3, 38, 11, 4, -31, 31, 38, 4, 6,
            11, -3, 17, 1, 2, -4, 19, -11, 17, -37, 41, 10, -11, 17, 8, -17, 15, 51, 4, 6, 1, -8, 9, 5, 9, -3, 50, -5,
            17, -9, 9, -3, -32, 47, 10, 46, -13, -10, 31, 4, 9, -8, -15, 31, -8, 1, 23, -11, 51, 4, 6, 1, -10, 6, 9,
            -31, 45, -6, -24, 43, 10, 1, 21, 21, -3, 2, 9, -3, -15, 25, 8, -4, 38, -9, 3, 9, -2, 21, -11, 3, -28, 37,
            18, 5, -7, 9, -9, 23, -7, 10, 3, -30, 39, 3, -3, 51, 4, 6, 1, -10, 6, 9, -17, 37, -15, 21, 6, -40, 43, 10,
            1, 47, -1, 12, -24, 37, -15, 23, 5, 2, 46, -46, 38, 4, -10, 31, -8, 1, 23, -11, 13, 7, 4, 22, 13, 9, 0, 7,
            -34, 25, 23, 0, -7, 28, -49, 50, -5, 17, -9, 9, -3, -16, 32, 10, -3, -6, 0, -7, 28, -34, 37, -15, 21, 6,
            -44, 37, 4, 15, -25, 29, -3, 4, 15, 0, -7, 28, -50, 34, 21, -41, 55, -11, 15, -29, 32, 10, -3, -6, 27, 19,
            7, -4, 7, -3, -27, 39, -8, 2, 23, -7, 10, 3, -38, 41, 14, 5, -15, 17, -7, 6, 50, -5, 17, -13, -17, 35, 8,
            -6, 15, -7, 10, 3, 47, -1, 12, -24, 37, -15, 23, -11, 51, 4, 6, 1, -10, 6, 9, -32, 41, 14, 5, -15, 17, -7,
            6, 0, -7, 28, -40, 38, -9, 11, 7, 1, 15, 9, -50, 48, 2, 4, -8, 17, -6, -13, 32, 10, -3, -6, 0, -7, 28, -46,
            45, 7, -42, 49, 4, 1, 7, -27, 32, 10, -3, -6, 38, 4, 22, 1, -13, 6, 26, -31, 23, 0, 22, 14, 15, 3, 2, 9, -3,
            -32, 47, 10, 0, -7, 28, -34, 37, -15, 21, 6, -29, 32, 10, -3, -6, 35, 23, 4, -11, 17, 11, -34, 37, -15, 23,
            0, -7, 28, -35, 19, 7, 1, 21, -43, 48, 3, 10, -29, 32, 10, -3, -6, 38, 11, 4, -31, 41, -4, 13, 0, -7, 28,
            -41, 39, -8, 12, -2, 3, -13, 32, 10, -3, -6, 0, -7, 28, -34, 32, 10, -3, -6, -16, 21, 21, -3, 2, 9, -3, -16,
            33, 3, 9, -62, 51, 4, 6, 1, -10, 6, 9, -27, 41, 10, -11, 17, 8, -17, 15, 50, -5, 17, -9, 9, -3, -12, 14, 14,
            -2, -24, 41, 10, -11, 17, 8, -17, 15, 31, 9, -15, 15, -37, 49, 9, -29, 25, 8, -4, 21, 21, -3, 2, 9, -3, -16,
            33, 3, 9, -36, 25, 23, 23, 15, 3, 7, 6, -29, 18, 16, 7, 0, -3, -13, 25, 8, -4, 41, -3, 21, -7, 2, 17, -28,
            23, 15, 3, 7, 6, -39, 41, 10, -11, 17, 8, -17, 15, 38, 4, 22, 1, -13, 6, 26, -31, 23, 0, 22, -48, 48, 1, 7,
            7, 34, 21, -42, 41, 14, 5, -15, 17, -7, 6, 39, -5, 0, 13, 10, -15, 23, -7, 10, 3, -24, 33, 1, 4, 2, 7, -12,
            31, 9, -15, 15, -33, 45, 7, -27, 25, 8, -4, 23, 15, 3, 7, 6, -39, 41, 10, -11, 17, 8, -17, 15, 21, 21, -3,
            12, -26, 31, -8, 1, 23, -11, 37, -15, 15, 4, 0, -7, 28, -30, 14, 15, 3, 2, 9, -3, -16, 32, 10, -3, -6, 51,
            4, 6, 1, -10, 6, 9, -31, 45, -9, 5, 14, -3, -29, 41, 14, 5, -15, 17, -7, 6, 0, -7, 28, -40, 38, 11, -13, 12,
            -4, 13, 10, -29, 32, 10, -3, -6, 0, -7, 28, -34, 37, -1, 5, -25, 32, 10, -3, -6, 28, 7, -3, -26, 38, -7, 5,
            31, 9, -15, 15, -36, 33, 23, -15, -10, 22, 13, 10, 0, -7, 28, -34, 32, 10, -3, -6, -16, 21, 21, -3, 2, 9,
            -3, -16, 33, 3, 9, 20, 19, -31, 35, -39, 41, 1, 2, 12, -2, 3, 39, -5, 0, 13, 10, -15, 23, -7, 10, 3, -26,
            29, 15, -13, 9, 21, 21, -3, -16, 14, 14, -2, -24, 41, 10, -11, 17, 8, -17, 15, 34, -13, 9, 4, 7, -2, -22,
            41, 10, -11, 17, 8, -17, 15, 35, 12, -14, 17, -43, 48, 3, 9, -14, 16, 7, 8, -7, 10, 3, 9, -46, 57, -13, 17,
            -13, 10, 2, 33, 14, 5, -11, 13, -5, 17, -27, 37, -15, 23, 5, 2, 19, 17, 5, -6, 10, 3, 27, 19, -33, 35, -21,
            31, -8, 1, 23, -11, 35, 12, -14, 17, -43, 48, 3, 9, -14, 16, 7, 8, -7, 10, 3, 9, -34, 32, 9, 31, 9, -15, 15,
            -26, 27, 19, -36, 39, -8, 2, 23, -7, 10, 3, -21, 31, -8, 1, 23, -11, 18, 23, 18, 5, -15, 21, 6, -45, 48, 10,
            -3, 10, -11, 17, -27, 22, 2, 16, 3, -6, 19, 39, 19, -32, 25, 8, -4, 0, -7, 28, -34, 32, 10, -3, -6, 23, 15,
            3, 7, 6, -32, 25, 17, -5, 10, -7, 0, -7, 28, -40, 38, 11, -13, 12, -4, 13, 10, -33, 39, -5, -18, 32, 10, -3,
            -6, 25, 8, -4, -13, 21, 23, 0, 14, 14, 2, 9, -3, -17, 19, 23, -11, 45, 7, -32, 35, -21, 31, -8, 1, 23, -11,
            45, -9, 5, 14, -3, -32, 51, 4, 6, 1, -10, 6, 9, -18, 23, 15, 3, 7, 6, 50, -5, 17, -9, 9, -3, 0, -7, 28, -35,
            23, 18, 5, -15, 21, 6, -43, 49, 4, 1, 7, -27, 32, 10, -3, -6, 0, -7, 28, -34, 37, -1, 5, -40, 37, 4, 15,
            -25, 29, -3, 4, 15, 13, 7, 4, 22, 13, 9, 0, 7, -34, 39, 3, -3, 31, 9, -15, 15, -21, 22, 17, 8, -13, 17, -23,
            14, 14, -2, 24, 28, -19, 7, -17, 21, 21, -3, -16, 14, 14, -2, -24, 41, 10, -11, 17, 8, -17, 15, 13, 7, 4,
            22, 13, 9, 0, 7, -27, 33, -7, 4, 3, 38, 11, 4, -46, 21, 21, -3, 2, 9, -3, -34, 38, 4, 22, 1, -13, 6, 26, 25,
            8, -4, -14, 26, 9, -7, 6, -24, 41, 9, 5, -15, 15, 4, -19, 31, -8, 1, 23, -11, 21, 21, -3, -35, 41, 14, 5,
            23, 18, 5, -15, 21, 6, -45, 48, 10, -3, 10, -11, 17, 37, 1, 23, -10, -15, 21, 23, 0, 21, 21, -3, 2, 9, -3,
            -16, 33, 3, 9, -36, 39, 3, -3, 0, -7, 28, -35, 19, 7, 1, 21, -27, 32, 10, -3, -6, 37, -15, 23, -11, -30, 48,
            1, 7, 7, 35, 23, 4, -11, 17, 11, -41, 29, 21, -13, 11, 35, 12, -14, 17, -43, 48, 3, 9, -14, 16, 7, 8, -7,
            10, 3, 9, -34, 24, 27, 38, 4, -12, -14, 48, 7, 0, -3, -15, 19, 23, -11, 9, -3, 21, -7, 2, 37, -15, 23, -11,
            8, 23, 15, 3, 7, 6, -35, 32, 9, -33, 41, 10, -11, 17, 8, -17, 15, 37, -7, 7, 4, -17, 14, 14, -2, -24, 41,
            10, -11, 17, 8, -17, 15, 38, -9, 3, 9, -2, 21, -11, 3, -28, 37, 18, 5, -7, 9, -9, 23, -7, 10, 3, -30, 25,
            23, 13, 7, 5, 25, 8, -4};
	
	/**
	 * A non-final static shared by all instances. Changing it moves the predicted-latitude key for
	 * every UIData at once.
	 */
	private static int destinationBase=171;
}
