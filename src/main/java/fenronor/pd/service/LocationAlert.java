/*
 * Keeps a set of circular location alerts, stores them in a private file and checks each new
 * location fix passed to run against every circle. When the device has crossed into or out of a
 * circle, it sends a broadcast intent. All alerts live in the static map AlertStore.alerts, which
 * every LocationAlert instance shares. The constructor loads the file into that map, and newAlert,
 * removeAlert and removeAll change the map and then rewrite the whole file through
 * AlertStore.save. run also sets needNetwork, which callers read after the call to learn whether a
 * fresher fix is wanted soon, and each change is reported through MobilityService.SendLogToServer.
 */
package fenronor.pd.service;

import fenronor.pd.service.util.Point;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.widget.Toast;

import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

public class LocationAlert {

    /**
     * Static, so the most recently constructed instance sets the context that every instance uses,
     * and that AlertStore.save and load use for file access.
     */
    private static Context appContext;

    public boolean needNetwork;

    private boolean busy;

    /**
     * Holds the shared AlertStore singleton; the alert data itself is in the static
     * AlertStore.alerts map, not in this object.
     */
    AlertStore store;
    /**
     * Written by the constructor and run; the first run call stores its fix here even when that
     * fix is null.
     */
    Location lastLocation;

    public LocationAlert(Context ctx) {
        appContext = ctx;
        lastLocation = null;
        busy = false;
        needNetwork = false;

        // Fills AlertStore.alerts from the file before any other method reads it. A missing or
        // unreadable file leaves the map as it was, because load swallows the exception and still
        // returns the singleton.
        store = AlertStore.load(this);
        if (store == null) {
            store = AlertStore.getInstance();
        }
    }

    /**
     * Adds an alert keyed by alertId. A duplicate id leaves the existing alert untouched and only
     * shows a toast, so a caller must remove an alert before adding it again with changed values.
     */
    public void newAlert(double latitude, double longitude, long radius, long expirationTime, long alertId, boolean onEnter, boolean onExit, boolean persistent) {
        if (AlertStore.alerts.containsKey(alertId)) {
            Toast.makeText(appContext, decodeString(-encodedStrings[53], encodedStrings[71], encodedStrings[71]), Toast.LENGTH_SHORT).show();
        }
        else {
            Alert alert = new Alert();
            alert.latitude = latitude;
            alert.longitude = longitude;
            alert.radius = radius;
            alert.expirationTime = expirationTime;
            alert.alertId = alertId;
            alert.alertOnExit = onExit;
            alert.alertOnEnter = onEnter;
            alert.persistent = persistent;

            // Lets the first run after creation fire an enter or an exit at once, without first
            // seeing the opposite state.
            alert.fresh = true;
            AlertStore.alerts.put(alert.alertId, alert);
            // Rewrites the file with every alert in the map, not just the new one.
            AlertStore.save(store);
            MobilityService.SendLogToServer(decodeString(-encodedStrings[53], encodedStrings[212] - 1, 291) + latitude
                    + decodeString(encodedStrings[71], encodedStrings[207], 172) + longitude
                    + decodeString(encodedStrings[71], encodedStrings[71] | 0x2f, 92) + radius
                    + decodeString(encodedStrings[71], encodedStrings[207], 327) + expirationTime
                    + decodeString(encodedStrings[71], encodedStrings[102], encodedStrings[250]) + alertId
                    + decodeString(encodedStrings[71], encodedStrings[145], encodedStrings[145] | 0x10a) + onEnter
                    + decodeString(encodedStrings[71], encodedStrings[334], 198) + onExit
                    + decodeString(encodedStrings[71], encodedStrings[71] | 0x2d, 331) + persistent);
        }
    }

    /**
     * Removing an unknown id shows a toast but still goes on, so the file is rewritten and the
     * removal is logged either way.
     */
    public void removeAlert(long alertId) {
        if (!AlertStore.alerts.containsKey(alertId))
            Toast.makeText(appContext, decodeString(-encodedStrings[53], decodeSeed & 0x68, (decodeSeed & 0x68) | 0x90), Toast.LENGTH_SHORT).show();

        AlertStore.alerts.remove(alertId);
        AlertStore.save(store);
        MobilityService.SendLogToServer(decodeString(-encodedStrings[53], encodedStrings[278], 119) + alertId);
    }

    public void removeAll() {
        // Empties the shared map; the save that follows writes a zero count, so a later load
        // yields no alerts.
        AlertStore.alerts.clear();
        AlertStore.save(store);
        MobilityService.SendLogToServer(decodeString(-encodedStrings[53], encodedStrings[278], 214));
    }

    public boolean isEmpty() {
        return (AlertStore.alerts.size() == 0);
    }

    /**
     * One circular alert. It is an inner class, so each instance needs an enclosing LocationAlert,
     * which is why load creates it with locationAlert.new Alert(). Only the settings and the
     * last-inside fix go to the file. A reloaded alert therefore starts with inside, outside and
     * fresh all false, and it cannot fire an enter until a fix has first marked it outside.
     */
    class Alert implements Serializable {
        private static final long serialVersionUID = 1L;
        // values
        double latitude;
        double longitude;
        long radius;
        long expirationTime;
        long alertId;
        boolean alertOnExit;
        boolean alertOnEnter;
        boolean persistent;

        /**
         * Position and accuracy of the latest fix that was inside the circle; run measures against
         * them to decide whether a move outward is real.
         */
        double  lastLatitude;
        double  lastLongitude;
        float   lastAccuracy;

        boolean inside = false;
        long    insideStartTime = 0;

        boolean outside = false;
        long    outsideStartTime = 0;

        boolean fresh = false; // true until the alert has gone through its first run
    }

    /**
     * Evaluates one fix against every stored alert. It may broadcast an enter or exit intent,
     * updates each alert's inside/outside state, saves when that state changes and sets
     * needNetwork. A null fix returns right after needNetwork is cleared, so callers then see
     * false.
     */
    public void run(int freqMode, boolean backgroundAccess, boolean gotSleep, boolean isDriving, boolean locationPermitted, boolean busyRecording, Location l, int playState)
    {
        needNetwork = false;
        if (lastLocation == null) lastLocation = l;
        if (l == null) return;

        Point pos;
        Point lastPos;
        double gpsDistance;
        double alertDistance;
        double alertLastDistance;
        boolean alertOnEnter, alertOnExit;

        boolean needSave = false;
        for (Alert alert : AlertStore.alerts.values()) {
            Intent intent;

            pos = new Point(alert.latitude, alert.longitude);
            lastPos = new Point(alert.lastLatitude, alert.lastLongitude);

            // update alert properties

            gpsDistance = MainAlgorithm.getAbsDistance(l,pos); // GPS reported distance

            // Subtracts the fix accuracy so the fix counts as inside as soon as its error circle
            // could reach the alert circle. Example: a fix 120 m from the center with accuracy 20
            // m and radius 100 m gives 0, which is outside; the same fix at 110 m gives -10, which
            // is inside.
            alertDistance = gpsDistance - l.getAccuracy() - alert.radius; // <0: inside, >=0: outside
            // Distance from the last inside fix minus both fixes' accuracies; it is 0 or more only
            // when the two error circles cannot overlap. Example: fixes 30 m apart with accuracies
            // 20 m and 15 m give -5, so an alert marked inside is neither exited nor flipped to
            // outside.
            alertLastDistance = MainAlgorithm.getAbsDistance(l, lastPos) - l.getAccuracy() - alert.lastAccuracy;

            alertOnEnter   = false;
            alertOnExit    = false;

            // This branch sends the broadcast with the enter flag set when the current fix is
            // inside (alertDistance < 0) and the alert was marked outside or is fresh.
            if (alert.alertOnEnter && (alert.outside || alert.fresh) && alertDistance < 0) {
                alertOnEnter = true;
                // Both branches build the same broadcast. Its extras carry the fix's latitude,
                // longitude and accuracy, then the alert's latitude, longitude, radius and id,
                // then the enter and exit flags, and exactly one of those two flags is true.
                intent = new Intent(decodeString(decodeSeed & 0x7f, -encodedStrings[6], -encodedStrings[6] | 0xe1));
                if (intent != null) {
                    intent.putExtra(decodeString(-encodedStrings[58], encodedStrings[334] - 1, encodedStrings[343]), l.getLatitude());
                    intent.putExtra(decodeString(-encodedStrings[58], encodedStrings[179], decodeSeed & 0x3ee), l.getLongitude());
                    intent.putExtra(decodeString(decodeSeed & 0x7f, encodedStrings[334] - 1, -encodedStrings[58]), l.getAccuracy());
                    intent.putExtra(decodeString(decodeSeed & 0x7f, 42, 279), alert.latitude);
                    intent.putExtra(decodeString(decodeSeed & 0x7f, 41, 146), alert.longitude);
                    intent.putExtra(decodeString(decodeSeed & 0x7f, 44, 204), alert.radius);
                    intent.putExtra(decodeString(61, 53, 159), alert.alertId);
                    intent.putExtra(decodeString(encodedStrings[343], encodedStrings[102], 320), alertOnEnter);
                    intent.putExtra(decodeString(encodedStrings[343], encodedStrings[207], decodeSeed & 0x3e8), alertOnExit);
                    appContext.sendBroadcast(intent);

                    // Logs the alert id and center for the enter event.
                    MobilityService.SendLogToServer(decodeString(-encodedStrings[53], 34, 99) + alert.alertId
                            + decodeString(encodedStrings[71], encodedStrings[207], 323) + alert.latitude
                            + decodeString(encodedStrings[71], encodedStrings[207], 172) + alert.longitude);
                }
            } else if (alert.alertOnExit && ((alert.inside && alertLastDistance >= 0) || alert.fresh) && alertDistance >= 0) {
                // Reached when the fix is outside (alertDistance >= 0), with the exit flag
                // requested. It needs either a fresh alert, or an alert marked inside whose
                // current fix has moved clearly away from its last inside fix.
                alertOnExit = true;
                intent = new Intent(decodeString(decodeSeed & 0x7f, -encodedStrings[6], -encodedStrings[6] | 0xe1));
                if (intent != null) {
                    intent.putExtra(decodeString(-encodedStrings[58], encodedStrings[334] - 1, encodedStrings[343]), l.getLatitude());
                    intent.putExtra(decodeString(-encodedStrings[58], encodedStrings[179], decodeSeed & 0x3ee), l.getLongitude());
                    intent.putExtra(decodeString(decodeSeed & 0x7f, encodedStrings[334] - 1, -encodedStrings[58]), l.getAccuracy());
                    intent.putExtra(decodeString(decodeSeed & 0x7f, 42, 279), alert.latitude);
                    intent.putExtra(decodeString(decodeSeed & 0x7f, 41, 146), alert.longitude);
                    intent.putExtra(decodeString(decodeSeed & 0x7f, 44, 204), alert.radius);
                    intent.putExtra(decodeString(61, 53, 159), alert.alertId);
                    intent.putExtra(decodeString(encodedStrings[343], encodedStrings[102], 320), alertOnEnter);
                    intent.putExtra(decodeString(encodedStrings[343], encodedStrings[207], decodeSeed & 0x3e8), alertOnExit);
                    appContext.sendBroadcast(intent);

                    // Same log as the enter branch, with a different leading text built by
                    // decodeString.
                    MobilityService.SendLogToServer(decodeString(-encodedStrings[53], -encodedStrings[269], -encodedStrings[188]) + alert.alertId
                            + decodeString(encodedStrings[71], encodedStrings[207], 323) + alert.latitude
                            + decodeString(encodedStrings[71], encodedStrings[207], 172) + alert.longitude);
                }
            }

            // update flags
            if (alertDistance >= 0) // out
            {
                // An alert marked inside only flips to outside once alertLastDistance shows a
                // clear move away, the same rule that gates the exit broadcast, so noisy fixes
                // near the border do not toggle the state; fresh alerts skip this check.
                if (!alert.inside || alertLastDistance >= 0 || alert.fresh) {
                    // A save is needed only when the stored flags change, here from inside, or
                    // from neither state, to outside.
                    if (alert.inside || !alert.outside)
                        needSave = true;

                    alert.inside = false;
                    alert.outside = true;

                    // Only alerts that watch for entry ask for network while outside. The left
                    // side is the fix time plus a margin that grows with the distance to the
                    // circle, and needNetwork is set once now passes it. Example with freqMode 1:
                    // at 5000 m the margin is 5000/50*1000-30000 = 70000 ms, so it triggers once
                    // the fix is older than 70 s; at 1000 m the margin is -10000 ms, so it
                    // triggers at once.
                    if (alert.alertOnEnter) {
                        if (freqMode == 1) {
                            if (alertDistance / 50 * 1000 - 30000 + l.getTime() < System.currentTimeMillis())
                                needNetwork = true;
                        }
                        else if (backgroundAccess) {
                            // Background mode uses a larger margin. At 1000 m it is
                            // 1000/2*1000-60000 = 440000 ms, so the fix may be up to 440 s old; at
                            // 100 m it is -10000 ms, so needNetwork is set at once.
                            if (alertDistance / 2 * 1000 - 60000 + l.getTime() < System.currentTimeMillis())
                                needNetwork = true;
                        }
                    }
                }
            }
            else {
                // Same rule as the outside case: a save is needed only when the flags change to
                // inside.
                if (!alert.inside || alert.outside)
                    needSave = true;

                alert.inside = true;
                alert.outside = false;
                // Records this inside fix as the reference for alertLastDistance on later fixes.
                alert.lastLatitude  = l.getLatitude();
                alert.lastLongitude = l.getLongitude();
                alert.lastAccuracy = l.getAccuracy();

                // Inside, the margin uses the distance left to the border (radius minus distance
                // minus accuracy) with the same formulas as the outside case; no request is made
                // while driving.
                if (freqMode == 1 && !isDriving) {
                    if ((alert.radius - gpsDistance - l.getAccuracy()) / 50 * 1000 - 30000 + l.getTime() < System.currentTimeMillis())
                        needNetwork = true;
                } else if (backgroundAccess && !isDriving) {
                    if ((alert.radius - gpsDistance - l.getAccuracy()) / 2 * 1000 - 60000 + l.getTime() < System.currentTimeMillis())
                        needNetwork = true;
                }
            }

            // These steps run inside the loop, once per alert. With an empty map, lastLocation is
            // not updated here and no fresh flag is cleared.
            lastLocation = l;
            alert.fresh = false;
            // needSave is never cleared inside the loop, so once any alert changes state, the file
            // is rewritten after that alert and again after each later one.
            if (needSave)
                AlertStore.save(store);
        }
    }

    /**
     * Builds a string of 55 minus lengthCode bytes. The first byte is 44 plus start, and each next
     * byte is the previous one minus encodedStrings[offset] minus 3, with offset starting at 4
     * plus offsetCode and moving up by one. lengthCode must stay below 55 and offsets inside the
     * array, or an array exception follows. String(byte[], int) turns each byte into one char with
     * a zero high byte.
     */
    @SuppressWarnings("UnnecessaryLocalVariable")
    private static String decodeString(final int start, final int lengthCode, final int offsetCode) {
        byte[] strArr = encodedStrings;
        int size = 44 + start;
        int offset = 4 + offsetCode;
        int len = 55 - lengthCode;
        byte[] bytes = new byte[len];
        int i = 0;
        if (strArr == null) {
            size = -(len - 1) + size -3 ;
            offset++;
        }
        while (true) {
            bytes[i] = (byte)size;
            if (i == len - 1) {
                break;
            }
            i++;
            size = -strArr[offset] + size -3 ;
            offset++;
        }
        return new String(bytes, 0).intern() ;
    }

    // data from which decodeString builds the strings of this class
    private static final byte[] encodedStrings = {70,-78,-36,-59,-46,4,-16,-5,81,-76,2,65,-68,-14,-9,10,1,-6,-24,86,-72,-22,12,-13,-4,69,9,-85,10,-11,-5,-10,14,66,-76,-14,81,-69,-6,-4,-12,-6,10,66,-68,-6,-3,-8,-8,4,68,-81,6,-21,84,-82,-2,6,-64,2,36,8,-22,8,-14,-4,14,-4,-5,-3,-21,0,14,-5,-25,-46,4,-16,-5,55,23,-72,-12,-9,12,-16,79,-68,-14,4,-16,-5,81,-76,2,36,-73,14,-6,-8,-15,-1,51,-46,4,-16,-5,55,23,-72,-22,12,-14,81,-68,-14,4,-16,-5,81,-76,2,36,-46,4,-16,-5,55,23,-85,10,-11,-5,-10,14,-2,65,-79,-6,9,-1,-22,8,-9,-2,49,23,-76,2,36,-14,4,-16,-5,37,-38,-2,4,-5,-14,-4,14,-4,2,-12,-9,12,-16,-6,-2,4,-5,-14,-4,14,-4,-67,-6,-2,46,-46,4,-16,-5,81,-76,2,65,-71,-14,7,-17,80,-81,-4,-8,81,-72,-22,12,-13,-4,-60,-12,-9,12,-16,50,-14,4,-16,-5,31,-18,-6,-8,-15,-1,-46,4,-16,-5,55,23,-85,10,-11,-5,-10,14,-2,65,-68,-14,-3,73,-79,-6,9,-1,-22,8,-9,-2,-8,-16,10,-9,-11,5,54,-69,9,51,-72,11,-16,-7,10,3,-5,52,-62,-8,-9,12,-12,-9,67,-33,-6,9,-1,-22,8,-9,-2,-20,27,-14,4,-16,-5,-14,4,-16,-5,37,-24,-22,8,-14,-4,14,-4,-46,4,-16,-5,55,23,-81,6,-21,84,-79,-6,9,-1,-22,8,-9,-2,49,23,-79,8,-22,52,-60,-22,12,-14,52,-22,12,-14,-67,8,-22,52,-60,-22,5,48,-56,-5,-3,-21,0,14,-5,-25,57};
    /**
     * Read only through masks such as decodeSeed & 0x7f that supply decodeString arguments;
     * changing it changes the strings that are built.
     */
    private static int decodeSeed = 181 ;

    /**
     * Holds the file format. The alert map is static, so every AlertStore and every LocationAlert
     * works on the same alerts.
     */
    private static class AlertStore implements Serializable {

        private static final long serialVersionUID = 1L;
        private static HashMap<Long, Alert> alerts = new HashMap<Long, Alert>();
        static AlertStore sharedInstance = null ;

        /**
         * Lazily creates one shared instance and returns the same one on later calls.
         */
        public static AlertStore getInstance() {
            if (sharedInstance == null) {
                sharedInstance = new AlertStore();
            }
            return sharedInstance;
        }

        // writes all alerts to the app's private storage
        public static void save(AlertStore alertStore) {
            try {
                // save and load derive the file name in the same way, so both reach the same file.
                int fileCode = dataKey[5] - 1;
                ObjectOutput out = new ObjectOutputStream(appContext.getApplicationContext()
                        .openFileOutput(decodeName(fileCode, fileCode, fileCode).intern(), Context.MODE_PRIVATE));

                // The count comes first so load knows how many records to read.
                out.writeInt(alerts.size());
                for (Alert alert : alerts.values()) {
                    out.writeDouble(alert.latitude);
                    out.writeDouble(alert.longitude);
                    out.writeLong(alert.radius);

                    out.writeDouble(alert.lastLatitude);
                    out.writeDouble(alert.lastLongitude);
                    out.writeFloat( alert.lastAccuracy);

                    out.writeLong(alert.expirationTime);
                    out.writeLong(alert.alertId);

                    out.writeBoolean(alert.alertOnExit);
                    out.writeBoolean(alert.alertOnEnter);
                    out.writeBoolean(alert.persistent);
                }

                out.close();

            } catch (Exception e) { }
        }

        // reads the stored alerts from the app's private storage
        public static AlertStore load(LocationAlert locationAlert) {
            // The singleton is returned even if reading fails, so the result is never null.
            AlertStore alertStore = AlertStore.getInstance();
            try
            {
                int fileCode = dataKey[5] - 1;
                ObjectInput in = new ObjectInputStream(appContext.getApplicationContext()
                        .openFileInput(decodeName(fileCode, fileCode, fileCode).intern()));

                Alert alert;
                int alertsLen = in.readInt();
                for (int i = 0; i < alertsLen; i++) {
                    alert = locationAlert.new Alert();

                    alert.latitude = in.readDouble();
                    alert.longitude = in.readDouble();
                    alert.radius = in.readLong();

                    alert.lastLatitude = in.readDouble();
                    alert.lastLongitude = in.readDouble();
                    alert.lastAccuracy = in.readFloat();

                    alert.expirationTime = in.readLong();
                    alert.alertId = in.readLong();

                    alert.alertOnExit =     in.readBoolean();
                    alert.alertOnEnter =    in.readBoolean();
                    alert.persistent =      in.readBoolean();


                    // A record whose id is already in the map replaces that entry; alerts in
                    // memory that are absent from the file are kept.
                    alerts.put(alert.alertId, alert);
                }

                in.close();
            } catch(Exception e) { }

            return alertStore;
        }

        @SuppressWarnings("UnnecessaryLocalVariable")
        private static String decodeName(final int offsetCode, final int lengthCode, final int startCode) {
            int value = 97 - startCode * 2;
            byte[] array = dataKey;
            int offset = 4 - offsetCode * 2;
            final int length = lengthCode * 2 + 10;
            final byte[] bytes = new byte[length];
            int index = 0;
            if (array == null) {
                value = value + offset - 8;
                offset++;
            }
            while (true) {
                int next = index + 1;
                bytes[index] = (byte) value;
                if (next == length) {
                    return new String(bytes, 0);
                }
                value = array[offset] + value - 8;
                offset++;
                index = next;
            }
        }

        // data from which decodeName builds the storage file name
        private static final byte[] dataKey = { 77, 12, 100, -112, 19, 1, 21, 10, -62, 62, 5, 27, -11 } ;
        private static int dataSeed = 143 ;

    }
}
