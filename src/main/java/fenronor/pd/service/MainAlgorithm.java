/*
 * Tracks one car's parking state from one sensor sample per run call. Each call moves through
 * initial, driving, maybe-parked, parked, near and far states, averages the first slow GPS fixes
 * into a parking spot, and scores movement toward that spot to raise an approach flag with a
 * reason. Between calls it keeps two trimmed lists of network Locations, counters, and an
 * elapsedRealtime deadline in gpsOnUntil that callers read through getGpsControlCommand. init must
 * run first because it creates the lists and Points that run uses, and set_state must also run
 * before run because it creates parkingSpot, which run reads on every call. Several static fields
 * are shared by all instances: the maybe-parked flag, the debug distances and the two
 * driving-distance settings.
 */
package fenronor.pd.service;

import fenronor.pd.common.IAlgorithmConst;
import fenronor.pd.service.util.Point;

import android.location.Location;
import android.os.SystemClock;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Runs the parking and approach logic one call at a time. The states are IAlgorithmConst's:
 * MAYBE_PARKED_STATE is just stopped (the static flag is set to 1 there), and INITIAL_STATE is also
 * the state entered after a stop that had no walking.
 */
public class MainAlgorithm {
    /**
     * GPS speed, in the units the caller passes as gpsSpeed, above which a moving fix raises
     * drivingSpeedCounter; more than 5 such counts with a good fix switch a non-driving state to
     * driving.
     */
    public static final double DRIVING_SPEED = 6.0;
    /**
     * Values stored in approachReason; -1 after init or resetState means no reason. When several
     * tests fire in one run, the one checked last in run wins.
     */
    public static final int APPROACH_REASON_APPROACHING = 0;
    public static final int APPROACH_REASON_SUDDENLY_NEAR = 1;
    public static final int APPROACH_REASON_BT = 2;
    public static final int APPROACH_REASON_CHARGER = 3;


    private static final double PARKING_DISTANCE_THRESHOLD = 30.0;
    private static final int SPEED_COUNT_LIMIT = 5;    
    private static final int ACCURACY_LIMIT = 250;    
    /**
     * Sixty nautical miles of 1852 m each, the length of one degree of latitude; used only for the
     * flat distance estimate, so a 0.001 degree offset gives 111.12 m.
     */
    private static final double METERS_PER_DEGREE = 111120.0;
    private static final int HEADING_LIMIT = 45;
    private static final int APPROACH_SPEED_LIMIT = 30;
    private static final int NETWORK_DISTANCE_LIMIT = 50;
    private static final int CELL_DISTANCE_LIMIT = 50;
    /**
     * An approach by sudden nearness, by Bluetooth, or by the far-to-near latch is accepted only
     * after more than 180 seconds in the parking.
     */
    private static final int APPROACH_WINDOW_SECONDS = 3*60;
    private static final double SPEED_FACTOR = 2.0;
    private static final int MAX_LOCATION_AGE_MS = 15*60000;
    /**
     * The default drive-state duration, in seconds since mDriveCounter, before the timeout branch
     * in run asks for GPS; run swaps in WALK_SECONDS when walking is detected.
     */
    private static final int DRIVING_TIMEOUT_SECONDS = 120;
    private static final int MIN_DRIVING_COUNT = 5;
    private static final int WALK_SECONDS = 90;
    private static final int WALK_DISTANCE_LIMIT = 20;
    private static final int LONG_WAIT_SECONDS = 10*60;

    private static final int DRIVING_DISTANCE_LIMIT = 200;

    /**
     * Minimum spacing in metres between a new network Location and the newest one already in its
     * list; closer ones are dropped and do not count as movement.
     */
    private static final double DISTANCE_THRESHOLD = 50;
    /**
     * The location lists are trimmed from the oldest end while they hold more than 60 entries or
     * their first entry is older than 900 seconds.
     */
    private static final int MAX_LOCATION_COUNT = 60;
    private static final int MAX_AGE_SECONDS = 15*60;

    // minimal distance (m) between locations that keeps GPS on while tracking driving distance
    private static int drivingDistanceThreshold = 250;
    // seconds without a GPS fix after which GPS is turned on again while tracking driving distance
    private static int gpsKeepAliveSeconds = 2*60;

    /**
     * Mean Earth radius in metres, multiplied by the central angle in radians to get great-circle
     * distance.
     */
    private static double EARTH_RADIUS = 6371000.0;

    // Beg. of definitions for Encoding
    private static final byte[] encodedBytes = {5, 48, -102, 104, -3, -62, 60, 14, -9, 13, -13, 5, -7, -25, 23, 15, -37, 31, -2,
            13, -80, 35, 14, 1, -41, 35, 1, 8, -9, -78, 68, -3, 19, -19, 33, -2, 1, -39, 34, 0, 18, -3, -17, 2, 22, -45,
            35, -12, -2, 19, -11, 6, -1, 5, -83, 82, -13, 8, 2, 7, -17, -1, 9, 3, -15, 2, -33, 46, -9, 13, -13, 5, -7,
            -20, 33, -19, 19, -15, 47, 0, 2, -3, -14, 2, 5, -72, 65, 2, 17, -11, 13, -21, 19, -11, 6, -1, -78, 68, 5,
            10, 1, -19, 13, -11, 2, -69, 13, -13, 17, 17, -7, -2, 5, -7, -71, 85, -7, -10, 1, 13, -11, 11, -3, 6, -7,
            -10, -14, 15, -84, 87, -14, -3, 3, -73, 83, 1, -19, 19, -15, -69, -3, -70, 8, 0, 43, 29, -11, 0, -1, -68,
            30, -30, 36, 14, -9, 13, -13, 5, -7, 24, -12, -3, -11, 0, -1, -27, -9, 6, 0, -6, 8, 31, 41, 3, -45, 35, 15,
            -59, 0, -12, -8, -9, 6, 0, -6, 8, 25, 34, 0, 18, -3, -17, 2, 22, -61, 17, -12, 23, 7, -9, -21, 11, -3, -5,
            27, -30, 2, 0, 18, -3, -17, 2, 22, -48, 0, -9, 29, 1, -30, 73, -3, -62, 69, -26, 29, -11, 0, -1, -17, 33,
            -19, 1, 10, -7, -34, 49, -2, -82, 30, -30, 36, 14, -9, 13, -17, 26, -24, 9, 3, 12, -28, 12, 6, -7, 6, -43,
            47, 0, 2, -3, -14, 2, 5, -72, 67, 12, 6, -7, 6, -15, 13, -82, 13, -13, -33, 35, 8, -54, 34, 0, 18, -3, -17,
            2, 22, -45, 35, -12, -2, 19, -11, 6, -1, 5, -83, 33, 3, 0, 21, 18, 1, -84, 33, 47, 0, 2, -3, -14, 2, 5, -72,
            34, 42, 9, -16, 15, -5, 0, 5, -12, -72, 13, -13, 34, 7, 0, -24, 30, -17, 21, -17, 7, 47, 0, 2, -3, -14, 2,
            5, -72, 80, -15, 17, -7, -2, 5, -7, -71, 65, 2, 0, 18, -3, -17, 2, 22, -89, 13, -13, -9, 18, -87, 83, -10,
            17, -21, 47, 0, 2, -3, -14, 2, 5, -72, 68, 1, 15, -15, -2, 2, 15, -84, 83, 2, -17, 0, 1, 9, -78, 78, -9, -4,
            17, -82, 67, -2, 17, -51, 18, 15, -84, 76, 3, -12, 8, -23, 21, 4, -8, -69, 84, -5, 23, 19, -4, -84, 39, 41,
            3, -83, 33, 34, 17, -11, 13, -21, 19, -11, 6, -1, -78, 13, -13, 30, 17, -82, 36, 37, 10, 1, -19, 13, -11, 2,
            -69, 13, -13, 41, 3, -83, 47, 31, -78, 13, -13, -14, 15, -84, 83, -14, 15, -51, 47, 0, 2, -3, -14, 2, 5,
            -36, 37, 10, 1, -19, 13, -11, 2, -69, 21, 4, -8, 13, -82, 83, -10, 5, -11, 2, -69, 76, -11, 18, 1, -84, 65,
            15, 0, 2, -3, -14, 2, 5, -72, 13, -13, 9, 3, -51, 79, -1, -78, 36, 14, -9, 13, -13, 5, -7, -39, 13, -13, 70,
            -5, 18, 1, -84, 77, -12, 24, -23, 3, -69, 80, -15, 17, -7, -6, -1, 9, 3, -51, 79, -1, -78, 36, 14, -9, 13,
            -13, 5, -7, -39, 13, -13, 76, 3, -1, -7, -71, 33, 34, 0, -3, -8, -68, 83, -10, 17, -21, -2, 18, -14, -69,
            41, -8, 43, -5, 8, 3, -9, 11, -12, 5, -42, 44, -1, 5, 1, -70, 31, -12, 24, -23, 3, 26, -15, -15, 17, -7, -6,
            -1, 27, -12, 1, -19, 19, -15, -11, -26, 29, 1, -30, 73, -3, -62, 0, 69, -22, 10, 11, -1, -2, 5, -7, -16, 10,
            18, -47, 33, 15, -15, -2, 17, -15, -1, 24, 0, -84, 69, -25, 21, 4, -8, -28, 37, -30, 17, 17, -7, -2, 5, -7,
            -71, 30, -30, 45, -12, 23, 7, -18, -12, 24, -23, 3, 26, -15, -15, 17, -7, 20, -8, -22, 8, 11, 11, -8, -22,
            11, -1, -34, 0, -3, 0, 2, 69, -29, 17, 17, -7, -2, 5, -7, -20, 33, -5, 3, -13, -1, -38, -1, 17, 7, -8, 18,
            -12, 1, -19, 1, 10, -7, 26, -24, 9, 3, 12, -13, -13, -4, 3, 15, 12, -11, -5, 16, -30, 21, -17, 13, -17, 6,
            -2, -28, 0, 13, -13, 33, 47, 0, 2, -3, -14, 2, 5, -72, 69, 9, -13, 1, 10, -7, -1, -68, 13, -13, -44, 33, 17,
            -47, 37, 10, 1, -19, 13, -11, 2, 42, 9, -16, 15, -5, 0, 5, -12, -2, 18, -14, -69, 41, -8, 43, -5, 8, 3, -9,
            11, -12, 5, -42, 44, -1, 5, 1, -70, 31, -12, 24, -23, 3, 26, -15, -15, 17, -7, -6, -1, 27, -12, 1, -19, 19,
            -15, -11, -26, 29, 1, -30, 73, -3, -62, 0, 69, -22, 10, 11, -1, -2, 5, -7, -16, 10, 18, -47, 33, 15, -15,
            -2, 17, -15, -1, 24, 0, -84, 69, -25, 21, 4, -8, -28, 37, -30, 17, 17, -7, -2, 5, -7, -71, 30, -30, 45, -12,
            23, 7, -18, -12, 24, -23, 3, 26, -15, -15, 17, -7, 20, -8, -22, 8, 11, 11, -8, -22, 11, -1, -34, 0, -9, 6,
            0, -6, 77, -25, 21, 4, -8, -28, 37, -30, 17, 17, -7, -2, 5, -7, -71, 30, -30, 45, -12, 23, 7, -18, -12, 24,
            -23, 3, 26, -15, -15, 17, -7, -43, 6, 0, -6, 77, -29, 17, 17, -7, -2, 5, -7, -20, 33, -5, 3, -13, -1, -40,
            18, 7, -8, 18, -12, 1, -19, 1, 10, -7, 26, -24, 9, 3, 12, -13, -13, -4, 3, 15, 12, -11, -5, 16, -30, 21,
            -17, 13, -17, 6, -2, -28, 14, -9, 13, -13, 5, -7, -25, 23, 15, -37, 31, -2, 13, -2, 18, -14, -69, 41, -8,
            43, -5, 8, 3, -9, 11, -12, 5, -42, 44, -1, 5, 1, -70, 24, -5, 17, 13, -25, 12, -3, -2, 18, -28, -2, 17, 13,
            -12, 1, -19, 19, -15, -11, -26, 29, 1, -30, 73, -3, -70, 8, 69, -38, 41, 3, -50, 53, -21, 8, 3, -3, -8, 1,
            10, -7, -40, 0, -12, -8, -9, 29, 1, -30, 73, -3, -62, 69, -44, 33, 17, -47, 37, 10, 1, -19, 13, -11, 2, -69,
            0, 28, -28, 35, -2, 17, 13, -27, 5, 10, 1, -19, 13, -11, 2, 26, -29, -1, 2, 8, -34, -12, 8, 5, -46, 33, 11,
            -5, 8, 3, -9, 11, -12, 5, -45, 36, 1, -3, 19, -14, 47, 0, 2, -3, -14, 2, 5, -72, 55, 18, -3, 3, -73, 35, 44,
            -1, 0, -9, -2, 17, -15, -1, -68, 13, -13, -14, 15, -84, 83, -14, 15, -34, 35, -7, -37, 37, 6, -15, 13, 4,
            -21, 11, -76, -26, 29, -11, 0, -1, -17, 33, -19, 1, 10, -7, -34, 49, -2, 18, -3, 3, -73, 51, 33, -19, 19,
            -15, -37, 33, -2, 1, -39, 34, 0, 18, -3, -17, 2, 22, -45, 35, -12, -2, 19, -11, 6, -1, 5, -69, 69, -10, 17,
            -21, -7, -35, 35, 1, 8, -9, 12, -12, 38, 35, 15, -88, 52, 21, 4, -8, -69, 29, -29, 21, 4, -8, -69, 73, 5,
            -78, 80, -15, 17, -7, -2, 5, -7, -71, 13, -13, 47, 0, 2, -3, -14, 2, 5, -72, 68, 1, 15, -15, -2, 2, 15, -84,
            34, 10, 9, -16, 15, -5, 0, 5, -12, -9, -5, 21, 18, 1, -49, 37, -7, 17, -11, -2, -9, 15, 11, -5, 10, 11, -1,
            -2, 5, -7, -71, 67, 12, 6, -7, 6, -15, 13, -82, 13, -13, 5, -78, 84, -15, 7, -76, 65, 21, -13, 13, -86, 13,
            -13, -2, 18, -14, -69, 41, -8, 43, -5, 8, 3, -9, 11, -12, 5, -42, 44, -1, 5, 1, -70, 34, -15, 17, -7, -6,
            -1, 27, -12, 1, -19, 19, -15, -11, -26, 29, 1, -30, 73, -3, -70, 8, 69, -25, 21, 4, -8, -28, 37, -30, 17,
            17, -7, -2, 5, -7, -71, 30, -30, 45, -4, 5, 17, -15, -15, 17, -7, -2, 5, -7, 24, -11, -11, 4, -8, -28, -13,
            14, -14, 15, -49, 34, 7, 0, -35, 27, -14, 15, -84, 65, 15, 0, 2, -3, -14, 2, 5, -72, -22, 10, 11, -1, -2, 5,
            -7, -16, 10, 18, -47, 33, 15, -15, -2, 17, -15, -1, 14, 4, -3, -62, 62, 9, 3, -15, 2, -33, 46, -9, 13, -13,
            5, -7, -20, 33, -19, 19, -15, -69, 6, 0, -6, 77, -38, 37, 3, -13, -1, 11, -25, 33, -19, 19, -15, -69, 1, 28,
            -29, 41, -8, 43, -5, 8, 3, -9, 11, -12, 5, -42, 44, -1, 5, 1, -70, 22, 14, -9, 13, -13, 5, -7, 24, -12, 1,
            -19, 19, -15, -28, 9, 3, 47, 0, 2, -3, -14, 2, 5, -72, 50, 35, -7, 0, -5, 5, -7, -71, 41, 37, 6, -15, 13, 4,
            -21, 11, -76, 13, -13, 21, 18, 1, -84, 33, 47, 0, 2, -3, -14, 2, 5, -72, 33, 47, 0, 2, -3, -14, 2, 5, -72,
            68, 1, 15, -15, -2, 17, -15, -1, -68, 13, -13, 12, -3, -2, 47, 0, 2, -3, -14, 2, 5, -72, 36, 33, 15, -15,
            -2, 17, -15, -1, -68, 1, 0, 0, 0, 0, 0, 0, 0, 0, 30, 9, 3, -51, 79, -1, -78, 36, 14, -9, 13, -13, 5, -7,
            -39, 13, -13, 70, -5, 18, 1, -84, 66, 10, 9, -16, 15, -5, 0, 5, -12, 9, 3, -51, 79, -1, -78, 55, 10, 11, -1,
            -2, 5, -7, -2, 18, -14, -69, 41, -8, 43, -5, 8, 3, -9, 11, -12, 5, -42, 44, -1, 5, 1, -70, 32, -9, -4, 17,
            13, -28, -2, 17, 13, -12, 1, -19, 19, -15, -11, -26, 29, 1, -30, 73, -3, -70, 8, 69, -38, 41, 3, -50, 53,
            -21, 8, 3, -3, -8, 1, 10, -7, -40, 0, -12, -8, -9, 29, 1, -30, 73, -3, -62, 69, -44, 33, 17, -47, 37, 10, 1,
            -19, 13, -11, 2, -69, 30, -30, 35, -2, 17, 13, -27, 5, 10, 1, -19, 13, -11, 2, 26, -30, 22, -22, 24, -48,
            30, -30, 16, -38, 41, 3, -36, 31, 13, -13, 33, 47, 0, 2, -3, -14, 2, 5, -72, 68, 5, 10, -18, 1, 10, -7, -1,
            -68, 13, -13, 14, -9, 13, -13, 5, -7, -39, 13, -13, 46, 23, 15, 3, -8, 3, -7, -75, 68, 5, 10, 1, -19, 13,
            -11, 2, 0, 0, 74, -22, 11, -1, -2, 5, -7, -71, 84, -5, 0, -79, 70, -5, 17, -82, 70, 12, -3, -2, -77, 67, -2,
            17, -82, 13, -13, 39, 9, 3, -51, 79, -9, 0, -70, 0, 0, 13, 0, 0, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 41,
            3, -45, 35, 15, 13, -13, 33, 5, -84, 80, -15, 17, -7, -2, 5, -7, -71, 85, -7, -10, 1, 13, -11, 11, -3, 6,
            -7, -10, 55, -15, 10, -48, 37, -7, 13, -7, -2, -33, 33, 15, -15, -2, 17, -15, -1, 14, -9, 13, -13, 5, -7,
            24, -12, 1, -19, 19, -15, 0, -55, 32, 0, -32, 76, 0, 0, 0, -77, -12, 40, 0, -14, 51, 0, -51, 57, 0, -25, 21,
            4, -8, -28, 37, -30, 17, 17, -7, -2, 5, -7, 41, 3, -32, 33, -2, 10, 11, -1, -2, 18, -14, -69, 41, -8, 43,
            -5, 8, 3, -9, 11, -12, 5, -42, 44, -1, 5, 1, -70, 22, 14, -9, 13, -13, 5, -7, 24, -12, 1, -19, 19, -15, -11,
            -26, 29, 1, -30, 73, -3, -70, 8, 0, 25, 55, -15, 10, -48, 37, -7, 13, -7, -2, -33, 33, 15, -15, -2, 17, -15,
            -1, -68, 29, 0, -29, 84, -2, 3, -16, -69, 92, 0, -92, 33, 34, 0, -12, 10, 11, -1, -24, 33, -19, 19, -15,
            -40, 0, -12, -17, 92, 0, -92, 44, 21, 18, 1, -49, 37, -7, 17, -11, -2, -40, 0, 55, -2, 3, -16, -60, -9, 6,
            0, -6, 8, 33, 42, -48, 37, -7, 17, -11, 2, 5, -7, -71, 29, 0, -29, 70, -5, 11, 7, -14, -60, 0, 21, 18, 1,
            -84, 33, 47, 0, 2, -3, -14, 2, 5, -72, 51, 34, -17, 0, 1, 9, -2, 13, -89, 78, -9, -4, 17, -82, 13, -13, 14,
            -9, 13, -13, 5, -7, -39, 13, -13, 36, 46, -9, 13, -17, -69, 48, 31, 4, -10, 11, -11, 6, -1, 43, -5, 8, 3,
            -9, 11, -12, 5, -51, -26, -37, 33, -2, 1, -39, 34, 0, 18, -3, -17, 2, 22, -45, 35, -12, -2, 19, -11, 6, -1,
            5, -83, 33, 3, 0, -2, 18, -14, -69, 41, -8, 43, -5, 8, 3, -9, 11, -12, 5, -42, 44, -1, 5, 1, -70, 31, -12,
            24, -23, 3, 26, -15, -15, 17, -7, -6, -1, 27, -12, 1, -19, 19, -15, -11, -26, 29, 1, -30, 73, -3, -62, 69,
            -22, 10, 11, -1, -2, 5, -7, -16, 10, 18, -47, 33, 15, -15, -2, 17, -15, -1, -39, 0, 41, -5, 11, 7, -14, -69,
            6, 0, -6, 77, -25, 21, 4, -8, -28, 37, -30, 17, 17, -7, -2, 5, -7, -71, 30, -30, 18, -8, 35, -12, 23, 7,
            -18, -12, 24, -23, 3, 26, -15, -15, 17, -7, 20, -8, -22, 8, 11, 11, -8, -22, 11, -1, -34, 34, 0, 18, -3,
            -17, 2, 22, 9, 3, -51, 79, -1, -78, 45, 20, 24, -23, 3, -69, 80, -15, 17, -7, -6, -1, 34, -17, 0, 1, 9, -2,
            13, -89, 78, -9, -4, 17, 14, -9, 13, -13, 5, -7, -39, 13, -13, 36, 33, 7, -11, 24, -20, -1, -68, 46, 23, 15,
            3, -8, 3, -7, -75, 68, 5, 10, 1, -19, 13, -11, 2, 29, -11, 0, -1, 34, 0, -12, 10, 11, -1, -24, 33, -19, 19,
            -15, -29, 17, 17, -7, -2, 5, -7, -20, 33, -5, 3, -13, -1, -33, 35, -12, 8, -23, 21, 4, -8, -33, 35, 8, -54,
            34, 0, 18, -3, -17, 2, 22, -45, 35, -12, -2, 19, -11, 6, -1, 5, -69, 69, -10, 17, -21, 35, 8, -54, 34, 0,
            18, -3, -17, 2, 22, -45, 35, -12, -2, 19, -11, 6, -1, 5, -83, 82, -13, 8, 2, 7, -17, -1, 37, -78, 45, -12,
            24, -23, 3, 26, -15, -15, 17, -7, -6, -1, 27, -12, 1, -19, 19, -15, 47, 0, 2, -3, -14, 2, 5, -72, 69, 9,
            -13, 1, 10, -7, -1, -68, 13, -13, 42, -48, 37, -7, 17, -11, 2, 5, -7, 14, -9, 13, -13, 5, -7, -39, 13, -13,
            34, 50, -21, -15, 31, 4, -20, -28, 37, -7, 17, -11, -2, -69, 67, 12, -2, -11, 13, -38, 41, 3, -50, 53, -21,
            8, 3, -3, -8, 1, 10, -7, 47, 0, 2, -3, -14, 2, 5, -72, 68, 1, 15, -15, -2, 17, -15, -1};
    /**
     * Used only as an added or or-ed term in decodeString index arguments.
     */
    private static int keyOffset = 76;

    // Rebuilds a string of (length + 1) characters starting at value (start + 32),
    // adding the table deltas that follow position (index + 4)
    private static String decodeString(int length, int start, int index)
    {
        // Builds (length + 1) bytes. The first is start + 32, and each next one is the previous
        // value plus table[index + 5], then table[index + 6] and so on. The cast to byte keeps the
        // low 8 bits. The hibyte constructor with 0 turns each byte into the char of its unsigned
        // value, and intern returns the pooled instance. With length 2, the result is start+32,
        // then that plus table[index+5], then that plus table[index+6].
        byte[] table = encodedBytes;
        int value = start + 32;
        int size = length + 1;
        int position = index + 4;
        byte[] result = new byte[size];
        int last = size - 1;
        int i;
        if (table == null) {
            i = 0;
            value += last;
        } else {
            i = 0;
        }
        while (true)
        {
            result[i] = (byte) value;
            position++;
            if (i == last) {
                return new String(result, 0).intern();
            }
            i++;
            value += table[position];
        }
    }
    // End definitions for Encoding
    
	
	
    private int state = IAlgorithmConst.INITIAL_STATE;
    /**
     * Set to state at the very end of run, so during a run it holds the state the previous run
     * ended in; the far-to-near latch compares it with the current state.
     */
    private int previousState = IAlgorithmConst.INITIAL_STATE;

    /**
     * Metres from the latest usable fix to the reference point: parkingCandidate in maybe-parked,
     * parkingSpot in parked, near and far. It is 10000 after init or resetState and 0 when a spot
     * is first stored. It is copied into distanceFromCar at the end of each run that has a fix.
     */
    private double currentDistance;

    /**
     * Latched to 1 when the state goes from far to near after the approach window, and cleared
     * when near turns back into far or by resetState.
     */
    private int approachingToCarState = 0;
    /**
     * Per-run approach decision. When it is 1, approachTimer is pushed 10 minutes ahead and an
     * approach point is recorded.
     */
    private int approachingToCarState2 = 0;
    /**
     * Score of accumulated distance decrease toward the car. Each run adds at most ±3, the score
     * is floored at -15, and it is capped at the current distance.
     */
    private double approachingToCarCounter = 0;
    
    /**
     * First slow fix stored when stopping. In maybe-parked, currentDistance is measured from this
     * point, not from the averaged spot.
     */
    private Point parkingCandidate;
    
    /**
     * Number of slow fixes averaged into parkingSpot, 0 when none. Averaging stops once it reaches
     * 5, and set_state seeds it from the caller.
     */
    private int parkingStored = 0;
    /**
     * While averaging, holds the sum of fix accuracies; on entering parked it becomes their mean.
     * -1 means parked with no GPS fix and -2 means underground. Any negative value disables
     * approach scoring and isParkingCandidate.
     */
    private int parkingAccuracy = 0;
    private double distanceFromCar; // negative number means not initialized
    /**
     * -1 when no approach is active; otherwise the distance at which the current approach started
     * or last moved by more than 10 m.
     */
    private double approachStartDistance;
    private double previousDistance;
    
    /**
     * Only set by set_state and resetState (-1); run does not update it.
     */
    private double maxDistanceFromCar;  
    /**
     * Set by set_state; the start of the span used by the GPS-on percentage and getTotalOnTime.
     */
    private long startTime;
    /**
     * elapsedRealtime deadline in ms: GPS is requested while it lies in the future. Writing now -
     * 1000 turns GPS off at once.
     */
    private long gpsOnUntil;
    /**
     * Counts run calls during which GPS was requested, so it equals seconds only when run is
     * called once a second.
     */
    private long totalGpsOnTime;
    
    /**
     * Metres from the newest poor network Location to the spot, minus its accuracy, never below 0;
     * -1 means unknown.
     */
    private int lastKnownNetworkDistanceFromCar;
    
    /**
     * Seconds since parkingTime, recomputed in each parking-related state and zeroed while
     * driving.
     */
    private long timeInParking;
    /**
     * Seconds from the stop to the first stored fix: 0 when a slow fix already existed at the
     * stop, -1 while driving.
     */
    private long lockTime;
    /**
     * Set when, after more than 20 s stopped, GPS was on but still had no fix and no spot was
     * stored. It forces parkingAccuracy to -2 when parking is confirmed.
     */
    private boolean underground = false;

    /**
     * Wall-clock ms of the stop; the base for timeInParking.
     */
    private long parkingTime;  
    /**
     * Altitude at the stop. A value of 0 turns the barometer checks off and clears their flags
     * each run.
     */
    private double parkingAltitude = 0;
    /**
     * Current altitude minus parkingAltitude, updated each run while parkingAltitude is non-zero.
     */
    private double parkingElevation = 0;

    //Bar variables
    private boolean barTrigger = false;
    /**
     * Latched when the elevation returns within ±3 after barTrigger was set by leaving ±7; it
     * stays set until cleared by ResetBarometer, resetState or a non-parking state.
     */
    private boolean barApproach = false;

    //wifi variables
    private boolean wifiApproach = false;
    /**
     * Set when a Wi-Fi connection is reported within the last 600 s while parked, far or near.
     */
    private boolean wifiNearCarApproach = false;

    /**
     * elapsedRealtime ms of entering maybe-parked; getParkCandidateTime1 reports seconds since it.
     */
    private long parkCandidateTime;
    
    /**
     * Whole metres of the last distance taken with a fix and non-negative accuracy; -1 after
     * resetState.
     */
    private int lastKnownDistanceFromCar;
    /**
     * 1 only during the run that stored the first fix of a new spot, because run clears it before
     * the state machine.
     */
    private int newParkingSpotAcquired;
    /**
     * Makes the notification sound play once per span in which gpsOnDeadline lies in the future.
     */
    private boolean soundPlayed = false;
    
    /**
     * elapsedRealtime deadline 10 minutes after the last approach trigger. 0 after resetState
     * means no approach yet, which the Bluetooth reason requires.
     */
    private long approachTimer;
    private int approachReason;

    /**
     * One-shot flag raised when an approach point is recorded or moved, and cleared by
     * getApproachChange.
     */
    private int approachChangeFlag;
    
    private Point previousPoint;
    private Point lastApproachPoint;
    /**
     * Last fix used for driving distance. Only a point with positive latitude and longitude counts
     * as a previous point, so the first fix adds nothing.
     */
    private Point lastDrivingPoint;
    
    /**
     * Network Locations with accuracy above 200 m, in increasing time order, each more than 50 m
     * from the one before.
     */
    Vector<Location> poorLocations;
    /**
     * Network Locations with accuracy of 200 m or better, kept under the same rules as
     * poorLocations.
     */
    Vector<Location> goodLocations;
    /**
     * elapsedRealtime ms at which the current run of drivingState == 1 began. It is reset whenever
     * the drive state is 0, on walking, and on each run with the network enabled.
     */
    public long mDriveCounter;
    /**
     * The drivingState of the previous run, used to spot the 0 to 1 transition.
     */
    public int mLastDriveState;
    //the time to delay next GPS turn on calculated to wait until warning distance
    private long gpsOnDeadline;

    /**
     * Coordinates of the previous run's fix. drivingSpeedCounter rises only when the position
     * actually changed.
     */
    private double previousLat = 0;
    private double previousLong = 0;
    
    /**
     * Created by set_state. resetParking writes -1000 into it to mark that no spot is known.
     */
    private Point parkingSpot;
    /**
     * Runs from 0 to 15: it rises on runs with stepDiff above 12 or stepCount 1 and falls
     * otherwise. Approach scoring and the sudden-near reason need it above 0.
     */
    private int stationaryCounter;
    /**
     * Counts moving fast fixes and falls on slow ones. More than 5 turns a non-driving state into
     * driving.
     */
    private int drivingSpeedCounter;
    
    /**
     * Set by a step reset and cleared on entering maybe-parked; it lets maybe-parked confirm
     * parking before 15 minutes.
     */
    private boolean walkingWasDetected;
    
    /**
     * Running sums of latitude and longitude, with sumCount, used to average parking fixes into
     * parkingSpot.
     */
    private double sumLat = 0;
    private double sumLong = 0;
    private double sumCount = 0.0;
    /**
     * While false, run asks for GPS as if for driving and for the near-car network check.
     */
    private boolean allowParking = true;
    
    /**
     * Shared by all instances: -1 after resetCurrentlyInMAYBE_PARKED, 0 after entering driving, 1
     * after entering maybe-parked.
     */
    private static int currentlyInMaybeParked = -1;

    /**
     * When true, driving distance is summed and GPS is kept alive while in the driving state.
     */
    boolean drivingDistanceEnabled = false;
    private boolean networkOn = false;
    /**
     * Set through setApproach; one of the ways isParkingCandidate becomes true.
     */
    private boolean approachFlag = false;
    /**
     * While true, cell movement does not turn GPS on and isParkingCandidate is false.
     */
    private boolean wifiState = false;
    /**
     * Metres: the approach trigger distance. Scoring runs within 1.5 times it, and it sets the
     * network-near limit and the GPS deadline margin.
     */
    private int approachDistance = 100;
    private int runInterval = 15;

    /**
     * Recomputed on every non-driving run from the cell and sensor rules, and read through
     * getDrivingGps.
     */
    boolean drivingGps = false;
    /**
     * Set from outside and consumed by the next non-driving run, which moves to driving.
     */
    private boolean forceDrivingState = false;
    /**
     * Whole metres driven. Each step is truncated to a long before it is added.
     */
    private long drivingDistance = 0;
    /**
     * elapsedRealtime ms of the last fix seen while tracking driving distance.
     */
    private long lastGpsTime = 0;
    
    /**
     * Remembers a cell jump of more than 250 m that did not get GPS at once, so a later drive
     * signal can request GPS.
     */
    private boolean needAcc = false;
    /**
     * Estimated network movement in metres, from the spread of the location lists minus
     * accuracies.
     */
    private double cellTravel;
    /**
     * Shared by all instances and overwritten by every getAbsDistance call: [0] is the
     * great-circle distance and [1] the flat estimate.
     */
    public static double[] mDebugDistance = new double[2];

    /**
     * Rebuilt from scratch at the start of each run, then extended as the run goes.
     */
    String status = "";
    String approachStatus = "";
    String reasonText = "";
    /**
     * walkingDetected from the previous run. Walking that has just stopped lets the driving state
     * move to maybe-parked.
     */
    private boolean previousZ = false;

    /**
     * Returns the same value as getState.
     */
    public int getGlobalState()
    {
        return state;
    }
    
    /**
     * Takes effect on the next run only if the state is not already driving; that run clears it
     * either way.
     */
    public void setForceDrivingState(boolean value)
    {
		forceDrivingState = value;
	}
    
    /**
     * Must run before run: it creates the location lists and the Points run uses. parkingSpot is
     * not created here.
     */
    public void init()
    {
        approachingToCarState = 0;
        approachingToCarState2 = 0;
        approachingToCarCounter = 0;
        parkingStored = 0;
        parkingAccuracy = 0;
        // Overwritten at once by resetCandidates below.
        lastResetTime = 0;
        gpsOnUntil = 0;
        drivingSpeedCounter = 0;
        parkingCandidate = new Point (0.0,0.0);
        previousPoint  = new Point (0.0,0.0);
        lastApproachPoint  = new Point (0.0,0.0);
        // approachPoint is created only here, so getApproachLat and getApproachLong need init
        // first.
        approachPoint  = new Point (0.0,0.0);
        lastDrivingPoint = new Point (0.0,0.0);
        stationaryCounter = 0;
        mDriveCounter = SystemClock.elapsedRealtime();
        mLastDriveState = 0;
        // -1 marks no previous distance, so the first valid distance also becomes previousDistance
        // and scores 0.
        distanceFromCar = -1;
        approachStartDistance = -1;
        previousDistance = 0.0;
        parkCandidateTime = 0;
        lastKnownNetworkDistanceFromCar=-1;
        // A large sentinel, so no distance test passes before a real fix has been measured.
        currentDistance = 10000.0;
        newParkingSpotAcquired = 0;
        walkingWasDetected = false;
        approachReason=-1;
        approachChangeFlag = 0;
        networkOn = false;
        gpsOnDeadline = 0;
        poorLocations = new Vector<Location>();
        goodLocations = new Vector<Location>();
        drivingDistanceEnabled = false;
        
        // On the empty lists this only sets lastResetTime to the current time, so network
        // Locations stamped before init are ignored.
        resetCandidates();
    }

    /**
     * Restores a saved state. The stored spot becomes the only averaged sample (sumCount 1), and
     * timeInParking is derived from the saved wall-clock parking time pTime.
     */
    public void set_state(int s, int ps, float ps_lat, float ps_long, long stime, long w_gps, int pC, long pTime, int maxD, boolean walkingWD, int lKnown, int lKnownNetwork, int iApproach, boolean isBluetooth, long drivingDistanceInit, int drivingDurationInit, long pTimeSinceUnlock, double pAltitude, double pElevation)
    {
    	
        state = s;
        previousState = ps;
        // Creates parkingSpot, which run reads on every call.
        parkingSpot = new Point(ps_lat, ps_long);
        sumLat = ps_lat;
        sumLong = ps_long;
        sumCount = 1;
        startTime = SystemClock.elapsedRealtime();
        totalGpsOnTime = 0;
        parkingStored = pC;
        //convert from ms to s
        timeInParking = (System.currentTimeMillis() - pTime) / 1000;
        parkingTime = pTime;
        maxDistanceFromCar = maxD;
        walkingWasDetected = walkingWD;
        lastKnownDistanceFromCar = lKnown;
        lastKnownNetworkDistanceFromCar = lKnownNetwork;
        approachTimer = iApproach;
        gpsOnDeadline = 0;
        drivingDistanceEnabled = isBluetooth;
        drivingDistance = drivingDistanceInit;
        parkingAccuracy = drivingDurationInit;
        lockTime = pTimeSinceUnlock;

        parkingAltitude = pAltitude;
        parkingElevation = pElevation;
    }
        
    public boolean isNetworkOn() {
		return networkOn;
	}
    
    public String getStatus() {
		return status;
	}

    /**
     * Picks one of two decoded texts by the underground flag and appends lockTime to it.
     */
    public String getUndergroundParkingStatus()
    {
        String display = "";
        if (underground)
        {
            display = decodeString(encodedBytes[40], encodedBytes[1], encodedBytes[3]-1);

        }
        else
            display = decodeString(encodedBytes[44], encodedBytes[67], 1841);

        display += (decodeString(encodedBytes[9], encodedBytes[39], encodedBytes[39] | 0x4b2) + lockTime);
        return display;
    }

	public String getApproachStatus() {
		return approachStatus;
	}
    
    /**
     * True when setApproach enabled it or the debug flag bit is set, Wi-Fi is off, and
     * parkingAccuracy is not negative.
     */
    boolean isParkingCandidate() {
		return (approachFlag || (MobilityService.mDebugMode & MobilityService.DEBUG_PARK_ALL_OVER) > 0) && ( wifiState == false ) && parkingAccuracy >=0;		
	}
    
    /**
     * Near means a known network distance below approachDistance; -1 stays false.
     */
    boolean isNetworkNear() {
		return lastKnownNetworkDistanceFromCar != -1 && lastKnownNetworkDistanceFromCar < approachDistance;
	}

    /**
     * One step of the algorithm. It updates the speed and step counters, collects and trims
     * network Locations, and outside driving decides whether cell movement or sensors need GPS.
     * Then it applies driving entry rules, distance tracking, barometer and Wi-Fi flags, the
     * parking state switch, and approach scoring, in that order.
     */
    public void run(boolean walkingDetected, boolean stationaryDetected, boolean bluetoothSensorInCar, boolean chargerConnected, int drivingState, int stepCount, int stepDiff, int redLight, double gpsLat, double gpsLong, double gpsSpeed, int isGpsFix, int satelliteNum, float gpsAccuracy, boolean vehicleStopped, int separation, Location extLocation, boolean isNetworkEnabled, int iBluetoothDevices, int iBluetoothDevicesInRange, int iBluetoothDevicesInRangeRed, boolean charger, int barAvailable, boolean isAirplaneModeOn, long gpsTime, double currentAltitude, double gpsAltitude, int reportFlag, int wifiConnected, String lastWifi_ConnectionDate, int strongestRssi, int strongestLowerRssi, int changeFlag, int debugValue)
    {

        // Holds only this run's values; later steps of run append to it.
        status  = (this.runInterval +   decodeString(encodedBytes[39], encodedBytes[15], 327+115) + this.approachDistance + decodeString(encodedBytes[39], encodedBytes[15], 327+115) + this.approachFlag + decodeString(encodedBytes[43], encodedBytes[39], encodedBytes[39] | 0x72f));

        approachStatus = decodeString(encodedBytes[40], encodedBytes[34], 2018+434) + (this.approachFlag + decodeString(encodedBytes[39], encodedBytes[17], keyOffset+673));
        approachStatus += (decodeString(encodedBytes[150], encodedBytes[34], encodedBytes[219]) + this.approachDistance + decodeString(encodedBytes[39], encodedBytes[17], keyOffset+673));
        approachStatus += (decodeString(encodedBytes[204], encodedBytes[34], 374+1116) + this.runInterval + decodeString(encodedBytes[39], encodedBytes[17], keyOffset+673));
        approachStatus += (decodeString(encodedBytes[186], encodedBytes[34], 366+738) + this.wifiState + decodeString(encodedBytes[39], encodedBytes[17], keyOffset+673));
        approachStatus += (decodeString(encodedBytes[204], encodedBytes[34], 9+318) + this.parkingAccuracy + decodeString(encodedBytes[39], encodedBytes[17], keyOffset+673));

        // A fresh Point each call, so the references kept in parkingCandidate and lastDrivingPoint
        // are not changed by later runs.
        Point gpsPoint = new Point(0.0, 0.0);
        gpsPoint.Lat = gpsLat;
        gpsPoint.Long = gpsLong; 
            
        boolean driving = false;

        // Speeds between 3 and DRIVING_SPEED leave the counter alone. A fast fix at the same
        // position as the last one does not count.
        if ((gpsSpeed>DRIVING_SPEED) && (isGpsFix==1) ) 
        {
            if((previousLat != gpsLat) || (previousLong != gpsLong))
            {
                drivingSpeedCounter++;
            }
        }
        else
            if ((gpsSpeed<3) && (isGpsFix==1) )            
            {
                drivingSpeedCounter--;
                if (drivingSpeedCounter<0) drivingSpeedCounter=0;
            }

        // Stored after the comparison above, so the next run compares against this fix.
        previousLong = gpsLong;
        previousLat = gpsLat;

        // Fifteen runs of stepDiff above 12 bring the counter to 15. On the sixteenth it is held
        // at 15 and stepCount is forced to 1, which runs the walking reset further down.
        if (stepDiff>12 || stepCount == 1)
        {
            stationaryCounter++;
            if (stationaryCounter>15)
            {
                stationaryCounter=15;
                stepCount = 1;
            }
        }
        else
        {
            if (stationaryCounter>0) stationaryCounter--;
        }

        // Walking overrides stepCount after the stationary counter has used it, so the stepCount == 1
        // reset below is skipped while walking.
        if (walkingDetected) 
        {
            stepCount = 0;
        }

        // Example: with drivingState 1 held since mDriveCounter, GPS is asked for after more than
        // 120 s, or after more than 90 s while walking.
        int TIMEDRIVING = DRIVING_TIMEOUT_SECONDS;        
        if ((walkingDetected))
        {
            TIMEDRIVING = WALK_SECONDS;
        }

        // mDriveCounter is also reset on every run with drive state 0, so it always marks the
        // start of the current stretch of drivingState == 1.
        if (drivingState == 1)
        {
            if (this.mLastDriveState == 0)
            {
                //there was a transition, reset counter
                this.mDriveCounter = SystemClock.elapsedRealtime();
            }
        }

        this.mLastDriveState = drivingState;

        if (this.mLastDriveState == 0)
        {
            this.mDriveCounter = SystemClock.elapsedRealtime();
        }

        // Counted before this run changes the deadline, so it reflects the request made by earlier
        // runs.
        if (gpsOnUntil > SystemClock.elapsedRealtime())
        {
            totalGpsOnTime++;
        }

        // Once driving with a fix, the deadline is moved into the past. The driving-distance rules
        // further down may set it again in the same run.
        if (state == IAlgorithmConst.DRIVING_STATE && isGpsFix == 1)
        {
            gpsOnUntil = SystemClock.elapsedRealtime() - 1000;
        }

        // Delay before GPS is next needed: the metres beyond approachDistance, halved, in seconds.
        // At 400 m with approachDistance 100: (400-100)/2 = 150 s. At 150 m it would be 25 s,
        // raised to 60 s while an approach timer is still running.
        if ((isGpsFix == 1) && (gpsAccuracy<50) && ((state==IAlgorithmConst.FAR_FROM_CAR_STATE)||(state==IAlgorithmConst.NEAR_CAR_STATE)))
        {
            long acc;
            acc = (int)getAbsDistance(gpsPoint, parkingSpot) - approachDistance;
            
            if (acc<0) acc = 0;
            acc = acc/2;
            acc = acc*1000;
            if ((approachTimer>SystemClock.elapsedRealtime())&&(acc<60000)) acc = 60000;
            

            gpsOnDeadline = SystemClock.elapsedRealtime()+acc;

        }

        // Seconds until the deadline; negative once it has passed.
        approachStatus += (decodeString(encodedBytes[298], encodedBytes[67], 484-77) + ((gpsOnDeadline - SystemClock.elapsedRealtime())/1000) + decodeString(encodedBytes[39], encodedBytes[17], keyOffset+673));

        // Set only when a Location joins a non-empty list. The first entry of an empty list gives
        // no distance to compare, so it is not treated as movement.
        boolean new_poor = false;
        boolean new_good = false;

        // collect network locations: poor (accuracy above 200 m) and good ones
            if (((extLocation != null) && (extLocation.getAccuracy() > 200)))
                      {
                         // An empty list takes any Location newer than lastResetTime. Otherwise
                         // the Location must be newer than the last entry and more than 50 m from
                         // it, so repeats and small jitter are dropped.
                         if ((poorLocations.size() == 0))
                         {
                             if ((extLocation != null) && (extLocation.getTime() > this.lastResetTime))
                             {
                                 poorLocations.add(extLocation);

                             }
                         }
                         else
                              if ((extLocation != null) && (extLocation.getTime() > this.lastResetTime))
                              {
                                  Location lastLocation = poorLocations.lastElement();

                                  if (extLocation.getTime() > lastLocation.getTime())
                                  {
                                     if (getAbsDistance(extLocation, lastLocation)>DISTANCE_THRESHOLD) {

                                          poorLocations.add(extLocation);

                                      new_poor = true;

                                      NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decodeString(encodedBytes[159], encodedBytes[526], 269), decodeString(encodedBytes[9], encodedBytes[38], encodedBytes[723]), extLocation.getLatitude(), extLocation.getLongitude(), extLocation.getTime(), extLocation.getAccuracy());
                                     }

                                  }
                              }

                      }//poor
            else
                   if ((extLocation != null) && (extLocation.getAccuracy() <= 200))
                      {
                        
                         // Same acceptance rules as for the poor list, applied to Locations with
                         // accuracy of 200 m or better.
                         if ((goodLocations.size() == 0))
                         {
                             if ((extLocation != null) && (extLocation.getTime() > this.lastResetTime))
                             {
                                 goodLocations.add(extLocation);

                             }
                         }
                         else
                              if ((extLocation != null) && (extLocation.getTime() > this.lastResetTime))
                              {
                                  Location lastLocation = goodLocations.lastElement();

                                  if (extLocation.getTime() > lastLocation.getTime())
                                  {
                                     if (getAbsDistance(extLocation, lastLocation)>DISTANCE_THRESHOLD) {

                                          goodLocations.add(extLocation);

                                          NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decodeString(encodedBytes[186], encodedBytes[526], 2129), decodeString(encodedBytes[9], encodedBytes[38], encodedBytes[723]), extLocation.getLatitude(), extLocation.getLongitude(), extLocation.getTime(), extLocation.getAccuracy());

                                          new_good=true;

                                     }

                                  }
                              }
                      }//good

           // drop stale locations, always keeping the newest one
           if (poorLocations.size() > 1)
           {
                // The outer size check and the break at one entry mean the newest Location is
                // never removed, even when stale. Example: two entries, both 20 minutes old, lose
                // only the first.
                Location lastLocation = poorLocations.firstElement();

                // Size before trimming, so the log is written only when something was removed.
                int tmp_debug = poorLocations.size();

                while((lastLocation.getTime() + MAX_AGE_SECONDS * 1000 < System.currentTimeMillis()) || (poorLocations.size() > MAX_LOCATION_COUNT))
                {
                   poorLocations.remove(0);

                    if (poorLocations.size()==1) break;

                     lastLocation = poorLocations.firstElement();
                }
               if (tmp_debug!=poorLocations.size())
               NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decodeString(encodedBytes[204], encodedBytes[584], 1871+534), decodeString(encodedBytes[59], encodedBytes[508], 557), tmp_debug,decodeString(encodedBytes[59], encodedBytes[389], 284+70), poorLocations.size());

          }

           if (goodLocations.size() > 1)
           {
               int tmp_debug = goodLocations.size();

                Location lastLocation = goodLocations.firstElement();

                while((lastLocation.getTime() + MAX_AGE_SECONDS * 1000 < System.currentTimeMillis()) || (goodLocations.size() > MAX_LOCATION_COUNT))
                {
                   goodLocations.remove(0);

                    if (goodLocations.size()==1) break;

                     lastLocation = goodLocations.firstElement();
                }

               if (tmp_debug!=goodLocations.size())
               NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decodeString(encodedBytes[1070], encodedBytes[1908], encodedBytes[145]), decodeString(encodedBytes[59], encodedBytes[508], 557), tmp_debug,decodeString(encodedBytes[59], encodedBytes[389], 284+70), goodLocations.size());

           }


        // Network movement is estimated only outside driving; while driving needAcc is cleared
        // instead.
        if (state != IAlgorithmConst.DRIVING_STATE)
        {
            // largest spread between any two poor locations, accuracies subtracted
            double poorBestDistance = -9999;
            if (poorLocations.size() > 1)
            {
                poorBestDistance = -9999;
                for (int i = 0; i < poorLocations.size(); i++)
                {
                    for (int j = 0; j < poorLocations.size(); j++)
                    {
                        // All pairs are compared, including each Location with itself, which gives
                        // minus twice its accuracy. Example: 1000 m apart with accuracies 300 and
                        // 400 gives 300.
                        double tmp = (getAbsDistance(poorLocations.get(i), poorLocations.get(j)) - poorLocations.get(i).getAccuracy() - poorLocations.get(j).getAccuracy());
                        if (!(poorBestDistance > tmp))
                        {
                            poorBestDistance = tmp;
                        }
                    }
                }
            }

            // largest spread between the newest good location and the others
            double goodBestDistance;
            // Only the newest good Location is compared with the others. Example: 600 m apart with
            // accuracies 100 and 150 gives 350.
            if (goodLocations.size() > 1)
            {
                goodBestDistance = -9999;
                for (int i = 0; i < goodLocations.size() - 1; i++)
                {
                    double tmp = (getAbsDistance(goodLocations.lastElement(), goodLocations.get(i)) - goodLocations.lastElement().getAccuracy() - goodLocations.get(i).getAccuracy());
                    if (!(goodBestDistance > tmp))
                    {
                        goodBestDistance = tmp;
                    }
                }
            }
            else
            {
                goodBestDistance = -9999;
            }

         // Non-zero only when a Location arrived this run. It takes the good spread if new_good,
         // then the larger with the poor spread if new_poor, so a negative poor spread alone gives
         // 0.
         cellTravel = 0;


         if (new_good) cellTravel = goodBestDistance;
         if (new_poor)
         {
             cellTravel = (cellTravel>poorBestDistance)?cellTravel:poorBestDistance;

         }

            // The branches below are tried in order and the first match sets reasonText;
            // reasonText is a field and keeps its last value when none matches.
            drivingGps = false;

            // Bluetooth in car, vehicle stopped and walking together mark driving directly, and
            // the state switches further down.
            if ( bluetoothSensorInCar &&  vehicleStopped && walkingDetected)
            {
                reasonText = decodeString(encodedBytes[1070], encodedBytes[152], encodedBytes[152] | 0x98b);
                driving = true;
            }
            else
                if (cellTravel>250.0)
            {
                reasonText = decodeString(encodedBytes[186], encodedBytes[152], 1232+522);

                    if (gpsTime == 1)
                    {
                        drivingGps = true;
                    }
                    else
                    {
                        needAcc = true;
                    }
                
                if ((drivingState == 1) || ((iBluetoothDevicesInRangeRed > 50) && charger))
                {
                    drivingGps = true;
                }             
            }
            else
                if (((drivingState == 1) || ((iBluetoothDevicesInRangeRed > 50) && charger)) && (needAcc == true))
                {
                    reasonText = decodeString(encodedBytes[34], encodedBytes[152], 1388+923);
                    drivingGps = true;
                }
                else
                    if ((cellTravel>0)&&((walkingDetected || bluetoothSensorInCar )))
                    { 
                        reasonText = decodeString(encodedBytes[14], encodedBytes[152], 1150+946);
                        drivingGps = true;
                    }
                    else
                        if ((drivingState==1 || ((iBluetoothDevicesInRangeRed > 50) && charger)) && (state==IAlgorithmConst.MAYBE_PARKED_STATE))
                        {
                            reasonText = decodeString(encodedBytes[34], encodedBytes[416], 292+208);
                            drivingGps =true;
                        }
                        else
                            if ((drivingState==1)&&( SystemClock.elapsedRealtime()- this.mDriveCounter > TIMEDRIVING*1000))
                            {
                                reasonText = decodeString(encodedBytes[159], encodedBytes[416], 286+247);
                                if (!stationaryDetected) drivingGps = true;
                            }
                            else
                                 if ((drivingState==1)&&bluetoothSensorInCar)
                                 {
                                     reasonText = decodeString(encodedBytes[150], encodedBytes[416], 609+971);
                                     drivingGps =true;
                                 }
                         


                // A 45 s window starts only if the previous one ended more than 5 s ago. A window
                // still running, or one that ended 3 s ago, is left unchanged.
                if ( (((drivingGps) &&  (wifiState == false))|| (allowParking == false)))
                {
                    needAcc = false;

                    if (gpsOnUntil < SystemClock.elapsedRealtime()-5000)
                    {
                        gpsOnUntil = SystemClock.elapsedRealtime()+45000;  
                    }
                }   

                // Replaces the per-run value with the larger of the two spreads, whether or not
                // they are new. -9999 means neither list has two entries. This is what
                // getCellTravel returns.
                cellTravel = !(poorBestDistance > goodBestDistance) ? goodBestDistance : poorBestDistance;

                if (cellTravel<=0) needAcc = false; //no need for accuracy when we are stopped

        }
        else
        {
            needAcc = false;
        }       


        // A -1000 latitude from resetParking skips the network-distance update.
        if ((parkingSpot.Lat != -1000) && ((goodLocations.size() >0)||poorLocations.size()>0))
        {

            //network distance from car for approaching
            if (poorLocations.size()>0)
            {
                // Only the newest poor Location is used; when only good Locations exist the
                // previous value is kept. The lines below turn a negative result into 0.
                lastKnownNetworkDistanceFromCar = (int)getAbsDistance(poorLocations.lastElement(), parkingSpot);
                lastKnownNetworkDistanceFromCar -= poorLocations.lastElement().getAccuracy();
            }

            if (lastKnownNetworkDistanceFromCar>0) lastKnownNetworkDistanceFromCar=lastKnownNetworkDistanceFromCar;
            else lastKnownNetworkDistanceFromCar=0;

            if (isParkingCandidate())          
                status += decodeString(encodedBytes[298], encodedBytes[39], encodedBytes[39] | 0x2d8);
            else
                 status += decodeString(encodedBytes[44], encodedBytes[39], encodedBytes[39] | 0x6c4);

        }

        approachStatus += (decodeString(encodedBytes[88], encodedBytes[1117], 1272) + stationaryCounter + decodeString(encodedBytes[63], encodedBytes[39], encodedBytes[39] | 0x6bc) + decodeString(encodedBytes[39], encodedBytes[17], keyOffset+673));

        approachStatus += (decodeString(encodedBytes[27], encodedBytes[416], 442) + ((gpsOnUntil - SystemClock.elapsedRealtime())/1000) + decodeString(encodedBytes[39], encodedBytes[17], keyOffset+673));



        // Applies while near or far, with a non-zero stationary count and the spot eligible as a
        // parking candidate.
        if ((stationaryCounter>0) && ((state==IAlgorithmConst.FAR_FROM_CAR_STATE)||(state==IAlgorithmConst.NEAR_CAR_STATE)) && isParkingCandidate())
        {
            status += decodeString(encodedBytes[9], encodedBytes[219], 1*(1142) + 147);
            
            if (gpsOnDeadline>SystemClock.elapsedRealtime())
            {
               if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT)>0)
                   Log.e(decodeString(encodedBytes[99], encodedBytes[34], 2119), decodeString(encodedBytes[1117], encodedBytes[9], 1411+368));
                
                // The sound plays once per deadline span; soundPlayed is cleared once the deadline
                // passes.
                if (soundPlayed == false)
                {
                    MobilityService.playSound(8);               
                	soundPlayed = true;
                }
            }
            else
            {
                soundPlayed = false;
                // && binds tighter than ||, so a false allowParking alone is enough to request GPS
                // here.
                if ((lastKnownNetworkDistanceFromCar<approachDistance)&&(lastKnownNetworkDistanceFromCar!=-1) || (allowParking==false))
                {
                    // A 30 s window starts only if the previous one ended more than 5 s ago.
                    if (gpsOnUntil < SystemClock.elapsedRealtime()-5000) gpsOnUntil = SystemClock.elapsedRealtime()+30000;
                    reasonText = decodeString(encodedBytes[9], encodedBytes[416], 1610);
                }
            }            
        }
      


        // Walking resets the drive timer and speed counter. It also clears the location lists
        // unless the state is driving or maybe parked.
        if (stepCount == 1)
        {
            walkingWasDetected = true;
            mDriveCounter = SystemClock.elapsedRealtime();
            drivingSpeedCounter = 0;

            if ((state != IAlgorithmConst.DRIVING_STATE) && (state != IAlgorithmConst.MAYBE_PARKED_STATE))
            {
                resetCandidates();
            }                
        }

        // With the network enabled the drive timer restarts each run after the timeout check. The
        // TIMEDRIVING branch then fires only if a single run interval exceeds the limit.
        if (isNetworkEnabled)
        {
            mDriveCounter = SystemClock.elapsedRealtime();
        }

        if (state != IAlgorithmConst.DRIVING_STATE)  //Not driving
        {
            // drivingSpeedCounter above 5 means at least six moving fast fixes since it last fell
            // to 0.
            if ((gpsSpeed>DRIVING_SPEED) && (isGpsFix==1) && (gpsAccuracy<50) && (drivingSpeedCounter>5))
            {
                // Leaving a near, far or initial state clears the approach and parking data. From
                // maybe parked or parked nothing is cleared.
                if  ((state == IAlgorithmConst.NEAR_CAR_STATE) || (state == IAlgorithmConst.FAR_FROM_CAR_STATE) || (state == IAlgorithmConst.INITIAL_STATE))
                {
                    resetState();                  
                }

                NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.ALGORITHM_STATE_CHANGE, decodeString(encodedBytes[23], encodedBytes[410], 1258), IAlgorithmConst.DRIVING_STATE, decodeString(encodedBytes[63], encodedBytes[521], 1550), state, decodeString(116, encodedBytes[219], 135), decodeString(encodedBytes[407], encodedBytes[1170], 2344), gpsSpeed, decodeString(encodedBytes[0], encodedBytes[416], 1834), isGpsFix, decodeString(encodedBytes[59], encodedBytes[34], 2274), gpsAccuracy, decodeString(encodedBytes[7], encodedBytes[526], 1147), drivingSpeedCounter);

                state = IAlgorithmConst.DRIVING_STATE;

                // Static, so every instance sees that driving was entered.
                currentlyInMaybeParked = 0;
            }

            if (driving)
            {
                if  ((state == IAlgorithmConst.NEAR_CAR_STATE) || (state == IAlgorithmConst.FAR_FROM_CAR_STATE) || (state == IAlgorithmConst.INITIAL_STATE))
                {
                    resetState();
                }

                NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.ALGORITHM_STATE_CHANGE, decodeString(encodedBytes[23], encodedBytes[410], 1258), IAlgorithmConst.DRIVING_STATE, decodeString(encodedBytes[63], encodedBytes[521], 1550), state, decodeString(encodedBytes[88], encodedBytes[219], encodedBytes[52]), decodeString(encodedBytes[9], encodedBytes[30], encodedBytes[30] | 0x382), driving);

                state = IAlgorithmConst.DRIVING_STATE;
                currentlyInMaybeParked = 0;
            }

            // The state test means a forced entry is logged only when it actually changes the
            // state.
            if (forceDrivingState && (state != IAlgorithmConst.DRIVING_STATE))
            {
                if  ((state == IAlgorithmConst.NEAR_CAR_STATE) || (state == IAlgorithmConst.FAR_FROM_CAR_STATE) || (state == IAlgorithmConst.INITIAL_STATE))
                {
                    resetState();
                }

                NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.ALGORITHM_STATE_CHANGE, decodeString(encodedBytes[23], encodedBytes[410], 1258), IAlgorithmConst.DRIVING_STATE, decodeString(encodedBytes[63], encodedBytes[521], 1550), state, decodeString(encodedBytes[222], encodedBytes[219], 1419), decodeString(encodedBytes[723], encodedBytes[521], encodedBytes[1914]), forceDrivingState);

                state = IAlgorithmConst.DRIVING_STATE;
                currentlyInMaybeParked = 0;
            }

            // Forced driving is consumed once here. It is not cleared while the state is already
            // driving.
            forceDrivingState = false;
        }

        // while driving, track the driven distance and keep GPS on when needed
        if (drivingDistanceEnabled && (state == IAlgorithmConst.DRIVING_STATE))
        {
            // A new network Location more than drivingDistanceThreshold metres from the last
            // driving fix, or no previous driving fix, asks for 15 s of GPS.
            if (new_poor)
            {
                if ((lastDrivingPoint.Lat>0)&&(lastDrivingPoint.Long>0)&&(poorLocations.size()>0))
                {
                    if (getAbsDistance(poorLocations.get(poorLocations.size()-1), lastDrivingPoint) > drivingDistanceThreshold)
                    {
                        gpsOnUntil = SystemClock.elapsedRealtime() + 15000;
                    }
                }
                else
                {
                    gpsOnUntil = SystemClock.elapsedRealtime() + 15000;
                }
            }

            // Keep-alive: without a fix for gpsKeepAliveSeconds, each run renews the 15 s window
            // until a fix arrives. A value of 0 or less disables it.
            if ((lastGpsTime < SystemClock.elapsedRealtime() - gpsKeepAliveSeconds * 1000) && (gpsKeepAliveSeconds > 0))
            {
                gpsOnUntil = SystemClock.elapsedRealtime() + 15000;
            }

            // Each step is truncated to whole metres before it is added, so steps of 10.9 m add 10
            // each.
            if (isGpsFix == 1)
            {
                lastGpsTime = SystemClock.elapsedRealtime();
                if ((lastDrivingPoint.Lat>0)&&(lastDrivingPoint.Long>0))
                {
                    drivingDistance+=(long)getAbsDistance(lastDrivingPoint, gpsPoint);
                }
                lastDrivingPoint = gpsPoint;
            }
        }

        // Cleared before the switch so it is 1 only in the run that stores a new spot.
        newParkingSpotAcquired = 0;

        //Bar
        if (parkingAltitude != 0)
        {
            // Example: parked at altitude 100, the value reaches 110, which sets barTrigger; back
            // at 101 it sets barApproach.
            parkingElevation = currentAltitude - parkingAltitude;
            if ((state == IAlgorithmConst.FAR_FROM_CAR_STATE) || (state == IAlgorithmConst.NEAR_CAR_STATE))
            {
                if ((parkingElevation > 7) || (parkingElevation < -7))
                {
                    barTrigger = true;
                }
                if (barTrigger && (parkingElevation < 3) && (parkingElevation > -3))
                {
                    barApproach = true;
                }
            }
        }
        else
        {
            parkingElevation = 0;
            barTrigger = false;
            barApproach = false;
        }

        // Wi-Fi and barometer approach flags exist only in the parked, far and near states.
        // Elsewhere they are cleared every run.
        if ((state != IAlgorithmConst.PARKED_STATE) && (state != IAlgorithmConst.FAR_FROM_CAR_STATE) && (state != IAlgorithmConst.NEAR_CAR_STATE))
        {
            wifiApproach = false;
            barApproach = false;
            barTrigger = false;
            wifiNearCarApproach = false;
        }
        else
        {
            // A connected charger while parked, near or far is treated as a Wi-Fi approach.
            if (chargerConnected)
            {
                wifiApproach = true;
            }

            // If parsing fails, connectionDate stays at the current time and the correction moves
            // it back 60 s. Such a connection counts as 60 s old, which is within the 600 s
            // window.
            SimpleDateFormat format = new SimpleDateFormat(decodeString(encodedBytes[32], encodedBytes[30], encodedBytes[30] | 0x720));
            Date connectionDate = new Date();
            long correction = 0;
            try
            {
                connectionDate = format.parse(lastWifi_ConnectionDate);
            }
            catch (ParseException e)
            {
                correction = -60000;
            }
            long connectionTime = correction + connectionDate.getTime();
            // Needs both report and connected flags equal to 1 and a connection less than 600 s
            // ago; the flag then stays set until reset or a non-parking state.
            if ((reportFlag == 1) && (wifiConnected == 1) && ((System.currentTimeMillis() - connectionTime) / 1000 < 600))
            {
                wifiNearCarApproach = true;
            }
        }

        // parking state machine
        switch (state)
        {
            // Every driving run clears the per-spot values. The state is left only when not
            // walking now and one of these holds: the network is enabled, stepCount is 1, or the
            // previous run was walking.
            case IAlgorithmConst.DRIVING_STATE:
            {
                timeInParking = 0;
                lockTime = -1;
                NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decodeString(encodedBytes[249], encodedBytes[152], 1880), decodeString(encodedBytes[27], encodedBytes[526], 2372), lockTime);
                parkingStored = 0;
                drivingSpeedCounter = 0;

                if ((!isNetworkEnabled && (stepCount != 1) && !previousZ) || walkingDetected)
                {
                    break;
                }

                NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.ALGORITHM_STATE_CHANGE, decodeString(encodedBytes[23], encodedBytes[410], 1258), IAlgorithmConst.MAYBE_PARKED_STATE, decodeString(encodedBytes[63], encodedBytes[521], 1550), state, decodeString(135, encodedBytes[264], 1442+490), decodeString(encodedBytes[88], encodedBytes[34], 1768+95), isNetworkEnabled, decodeString(encodedBytes[121], encodedBytes[34], 830+1518), stepCount, decodeString(encodedBytes[62], encodedBytes[584], 1772-513), previousZ, decodeString(encodedBytes[62], encodedBytes[172], 1633+837), walkingDetected);

                // On stopping, GPS is requested for 60 s and the stop time and altitude become the
                // new baseline.
                state = IAlgorithmConst.MAYBE_PARKED_STATE;
                currentlyInMaybeParked = 1;

                walkingWasDetected = false;
                timeInParking = 0;
                gpsOnUntil = SystemClock.elapsedRealtime() + 60000;

                reasonText = decodeString(encodedBytes[40], encodedBytes[416], 1748+533);

                parkCandidateTime = SystemClock.elapsedRealtime();
                parkingTime  = System.currentTimeMillis();

                parkingElevation = 0;
                parkingAltitude = currentAltitude;
                barApproach = false;
                barTrigger = false;

                // A slow fix already present is stored at once as the spot, with lockTime 0 and a
                // 10 s GPS window.
                if ((isGpsFix==1) && (gpsSpeed<2))
                {
                    lockTime = 0;
                    parkingCandidate = gpsPoint;
                    parkingStored = 1;
                    sumLat = gpsPoint.Lat;
                    sumLong = gpsPoint.Long;
                    sumCount = 1;
                    newParkingSpotAcquired = 1;
                    parkingSpot.Lat = gpsPoint.Lat;
                    parkingSpot.Long = gpsPoint.Long;
                    parkingAccuracy = (int)gpsAccuracy;
                    gpsOnUntil = SystemClock.elapsedRealtime() + 10000;
                    currentDistance = 0;
                }
                break;
            }
            case IAlgorithmConst.MAYBE_PARKED_STATE:
            {
                timeInParking = (System.currentTimeMillis() - parkingTime) / 1000;

                NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decodeString(encodedBytes[669], encodedBytes[172], 686+1746), decodeString(encodedBytes[9], encodedBytes[526], 877+1034), timeInParking, decodeString(encodedBytes[9], encodedBytes[526], 780+1727), isGpsFix, decodeString(encodedBytes[407], encodedBytes[1170], 138+2206), gpsSpeed, decodeString(encodedBytes[9], encodedBytes[526], 2359), parkingStored, decodeString(encodedBytes[0], encodedBytes[526], 1885-158), gpsOnUntil);

                // Below 2 the fix counts as standing still; faster fixes are neither stored nor
                // averaged.
                if ((isGpsFix==1) && (gpsSpeed<2))
                {
                    // The first slow fix after the stop sets lockTime to the seconds it took and
                    // starts the average.
                    if (parkingStored==0)
                    {
                        lockTime = timeInParking;
                        NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decodeString(encodedBytes[7], encodedBytes[1170], 314+79), timeInParking);

                        parkingStored = 1;

                        parkingCandidate = gpsPoint;
                        sumLat = gpsPoint.Lat;
                        sumLong = gpsPoint.Long;

                        sumCount = 1;
                        newParkingSpotAcquired = 1;
                        parkingSpot.Lat = gpsPoint.Lat;
                        parkingSpot.Long = gpsPoint.Long;
                        parkingAccuracy = (int)gpsAccuracy;
                        gpsOnUntil = SystemClock.elapsedRealtime() + 10000;
                    }
                    else if (parkingStored < 5)
                    {
                        // average the first fixes into the parking spot
                        sumLat += gpsPoint.Lat;
                        sumLong += gpsPoint.Long;
                        sumCount += 1;
                        parkingStored++;
                        parkingAccuracy+=(int)gpsAccuracy;

                        parkingSpot.Lat = sumLat/sumCount;
                        parkingSpot.Long = sumLong/sumCount;

                        // Renews a 10 s GPS window only if the previous one ended more than 2 s
                        // ago.
                        if (gpsOnUntil < SystemClock.elapsedRealtime() -2000) gpsOnUntil = SystemClock.elapsedRealtime() + 10000;
                    }

                    // Measured from the first stored fix for every slow fix, including after
                    // averaging has stopped.
                    currentDistance = getAbsDistance(gpsPoint, parkingCandidate);
                }

                // GPS was requested but no fix came within 20 s of stopping and nothing was
                // stored.
                if ((isGpsFix!=1)&&(timeInParking>20)&&((parkingStored==0))&&(underground==false)&&(gpsOnUntil > SystemClock.elapsedRealtime()))
                {
                    underground=true;
                }

                // With 5 samples, walking or 15 min parked moves to parked. Accuracy becomes the
                // average, or -2 for underground.
                if (((walkingWasDetected) || (timeInParking> 900))&&(parkingStored>=5))
                {
                    // Integer truncation: a mean accuracy of 10.8 becomes 10.
                    parkingAccuracy = (int)(parkingAccuracy/sumCount);

                    NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.ALGORITHM_STATE_CHANGE, decodeString(encodedBytes[23], encodedBytes[410], 1258), IAlgorithmConst.PARKED_STATE, decodeString(encodedBytes[63], encodedBytes[521], 1550), state, decodeString(164, encodedBytes[264], 564), decodeString(encodedBytes[40], encodedBytes[526], 1116+283), walkingWasDetected, decodeString(encodedBytes[9], encodedBytes[526], 877+1034), timeInParking, decodeString(encodedBytes[9], encodedBytes[526], 2359), parkingStored);

                    state = IAlgorithmConst.PARKED_STATE;
                    gpsOnUntil = SystemClock.elapsedRealtime() + 10000;
                    if ((lastDrivingPoint.Lat>0)&&(lastDrivingPoint.Long>0))
                    {
                        drivingDistance+=(long)getAbsDistance(lastDrivingPoint, parkingSpot);
                    }

                    lastDrivingPoint = parkingSpot;

                    if (underground)
                    {
                        parkingAccuracy = -2;
                    }
                }

                // Fewer than 5 fixes after more than 60 s stopped. Exclusive with the branch
                // above, since parkingStored does not change in between.
                if (((walkingWasDetected) || (timeInParking> 900))&&(timeInParking>60)&&(parkingStored<5))
                {
                    NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.ALGORITHM_STATE_CHANGE, decodeString(encodedBytes[23], encodedBytes[410], 1258), IAlgorithmConst.PARKED_STATE, decodeString(encodedBytes[63], encodedBytes[521], 1550), state, decodeString(198, encodedBytes[264], 648 + 120), decodeString(encodedBytes[40], encodedBytes[526], 1116+283), walkingWasDetected, decodeString(encodedBytes[9], encodedBytes[526], 877+1034), timeInParking, decodeString(encodedBytes[9], encodedBytes[526], 2359), parkingStored);

                    state = IAlgorithmConst.PARKED_STATE;

                    // Some fixes exist: GPS is turned off and the partial average is used.
                    if (parkingStored  > 0)
                    {
                        gpsOnUntil = SystemClock.elapsedRealtime() - 1000;

                        parkingAccuracy = (int)(parkingAccuracy/sumCount);

                        if ((lastDrivingPoint.Lat>0)&&(lastDrivingPoint.Long>0))
                        {
                            drivingDistance+=(long)getAbsDistance(lastDrivingPoint, parkingSpot);
                        }

                        lastDrivingPoint = parkingSpot;

                        if (underground)
                        {
                            parkingAccuracy = -2;
                        }
                    }
                    else
                    {
                        parkingAccuracy = -1;

                        if (underground)
                        {
                            parkingAccuracy = -2;
                        }

                        //save the location with the most recent time
                        if ((goodLocations.size()>0) || (poorLocations.size()>0))
                        {
                            long loc_time;
                            if (goodLocations.size()>0)
                            {
                                parkingSpot.Lat = goodLocations.lastElement().getLatitude();
                                parkingSpot.Long = goodLocations.lastElement().getLongitude();
                                loc_time = goodLocations.lastElement().getTime();
                            }
                            else
                            {
                                loc_time = 0;
                            }

                            // The poor Location wins only if strictly newer. Example: good at time
                            // 100 and poor at 120 picks the poor one.
                            if ((poorLocations.size() > 0) && (poorLocations.lastElement().getTime()>loc_time))
                            {
                                parkingSpot.Lat = poorLocations.lastElement().getLatitude();
                                parkingSpot.Long = poorLocations.lastElement().getLongitude();
                            }
                        }
                    }

                    if ((lastDrivingPoint.Lat>0)&&(lastDrivingPoint.Long>0))
                    {
                        drivingDistance+=(long)getAbsDistance(lastDrivingPoint, parkingSpot);
                    }

                    lastDrivingPoint = parkingSpot;

                    // GPS is turned off once parking is confirmed.
                    gpsOnUntil = SystemClock.elapsedRealtime() - 1000;
                }

                // More than 30 min stopped without walking is taken as not parked, and everything
                // is reset to the initial state.
                if ((walkingWasDetected == false) && (timeInParking> 1800))
                {
                    // Restarted so the drive timeout counts from this reset.
                    mDriveCounter = SystemClock.elapsedRealtime();

                    NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.ALGORITHM_STATE_CHANGE, decodeString(encodedBytes[23], encodedBytes[410], 1258), IAlgorithmConst.INITIAL_STATE, decodeString(encodedBytes[63], encodedBytes[521], 1550), state, decodeString(120, encodedBytes[264], 1128+1026), decodeString(encodedBytes[40], encodedBytes[526], 1116+283), walkingWasDetected, decodeString(encodedBytes[9], encodedBytes[526], 877+1034), timeInParking);

                    state = IAlgorithmConst.INITIAL_STATE;

                    gpsOnUntil = SystemClock.elapsedRealtime() - 1000;
                    // Clears approach and parking progress, then keeps only the newest network
                    // Location in each list.
                    resetState();
                    resetCandidates();
                }
                break;
            }
            case IAlgorithmConst.PARKED_STATE:
                timeInParking = (System.currentTimeMillis() - parkingTime) / 1000;

                if (isGpsFix==1)
                {
                    // From here on distances are measured from the averaged spot.
                    currentDistance = getAbsDistance(gpsPoint, parkingSpot);
                }

                // After 180 s parked, the state becomes near the car and the location lists
                // are cleared.
                if (timeInParking > 180)
                {
                    NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.ALGORITHM_STATE_CHANGE, decodeString(encodedBytes[23], encodedBytes[410], 1258), IAlgorithmConst.NEAR_CAR_STATE, decodeString(encodedBytes[63], encodedBytes[521], 1550), state, decodeString(-encodedBytes[1775], encodedBytes[264], 208+1094), decodeString(encodedBytes[9], encodedBytes[526], 877+1034), timeInParking);

                    // Moves to near, not far, so the approach scoring starts from the near state.
                    state = IAlgorithmConst.NEAR_CAR_STATE;

                    mDriveCounter = SystemClock.elapsedRealtime();
                    resetCandidates();
                }
                break;
            case IAlgorithmConst.FAR_FROM_CAR_STATE:
                timeInParking = (System.currentTimeMillis() - parkingTime) / 1000;

                if (isGpsFix==1)
                {
                    currentDistance = getAbsDistance(gpsPoint, parkingSpot);

                    // 30 m to enter near and 50 m to leave it. The gap keeps GPS noise from
                    // toggling between far and near.
                    if (currentDistance < 30.0)
                    {
                        // Example: 29 m from the spot moves to near, while 40 m stays far.
                        NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.ALGORITHM_STATE_CHANGE, decodeString(encodedBytes[23], encodedBytes[410], 1258), IAlgorithmConst.NEAR_CAR_STATE, decodeString(encodedBytes[63], encodedBytes[521], 1550), state, decodeString(106, encodedBytes[264], encodedBytes[264] | 0x390), decodeString(encodedBytes[9], encodedBytes[526], 780+1727), isGpsFix, decodeString(encodedBytes[121], encodedBytes[526], encodedBytes[526] | 0x2a0), currentDistance);

                        state = IAlgorithmConst.NEAR_CAR_STATE;
                    }
                }
                break;
            case IAlgorithmConst.NEAR_CAR_STATE:
                timeInParking = (System.currentTimeMillis() - parkingTime) / 1000;

                if (isGpsFix==1)
                {
                    currentDistance = getAbsDistance(gpsPoint, parkingSpot);

					if ( currentDistance > 50)
        			{
        				// Clears the far-to-near latch, so it can fire again on the next return.
        				approachingToCarState = 0;
                        
                        NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.ALGORITHM_STATE_CHANGE, decodeString(encodedBytes[23], encodedBytes[410], 1258), IAlgorithmConst.FAR_FROM_CAR_STATE, decodeString(encodedBytes[63], encodedBytes[521], 1550), state, decodeString(101, encodedBytes[264], encodedBytes[264] | 0x614), decodeString(encodedBytes[9], encodedBytes[526], 780+1727), isGpsFix, decodeString(encodedBytes[121], encodedBytes[526], encodedBytes[526] | 0x2a0), currentDistance);

                        state = IAlgorithmConst.FAR_FROM_CAR_STATE;
        			}
                }
                break;
            default:
                break;
        }

    	//set standard flags
        previousZ = walkingDetected;

        // reasonText keeps the last reason given by the GPS rules, even from earlier runs.
        status += reasonText;
        status += decodeString(encodedBytes[43], encodedBytes[39], encodedBytes[39] | 0x72f);

        // A fix with non-negative accuracy is needed. The first one sets previousDistance equal to
        // the current distance, so it scores 0. Without one, distanceFromCar goes to -1.
        if (isGpsFix==1 && parkingAccuracy>=0)
        {
            if (distanceFromCar == -1) {
                this.previousDistance = currentDistance;
                this.distanceFromCar = currentDistance;
            }
            else
            {
                this.previousDistance = this.distanceFromCar;
                this.distanceFromCar = currentDistance;
            }

            // Truncated to whole metres: 37.9 becomes 37.
            lastKnownDistanceFromCar = (int)currentDistance;

        }
        else
        {
            this.distanceFromCar = -1;
        }

        approachStatus += (decodeString(encodedBytes[88], encodedBytes[1213], encodedBytes[1213] | 0x48b) + timeInParking + decodeString(encodedBytes[39], encodedBytes[17], keyOffset+673));
        approachStatus += (decodeString(encodedBytes[7], encodedBytes[21], 241+187) + distanceFromCar + decodeString(encodedBytes[39], encodedBytes[17], keyOffset+673));

        
        // Outside near and far, or with a negative parking accuracy, the score is dropped to 0.
        if (((state != IAlgorithmConst.FAR_FROM_CAR_STATE)&&(state != IAlgorithmConst.NEAR_CAR_STATE))||(parkingAccuracy<0))
        {
            approachingToCarCounter = 0;
        }
        else
        {
            // approachDistance*3/2 uses integer arithmetic: 100 gives 150 and 101 gives 151.
            if ((distanceFromCar<approachDistance*3/2)&&(isGpsFix==1))
            {
                if ((isGpsFix==1) && (gpsAccuracy<100) && (stationaryCounter>0))
                {
                    // Example: going from 80 m to 74 m adds +6, clamped to +3; moving away by 5 m
                    // subtracts 3.
                    double tmp = previousDistance-distanceFromCar;

                    if (tmp>3) tmp = 3; else if (tmp<-3) tmp = -3;
                      approachingToCarCounter+=tmp;                  
                }
            }
            else
            {
              // Outside the scoring range the score decays by 5% per run: 10 becomes 9.5.
              approachingToCarCounter*=0.95;
            }

            if (approachingToCarCounter<-15) approachingToCarCounter=-15;
            

            approachStatus+=(decodeString(encodedBytes[40], encodedBytes[34], encodedBytes[34] | 0xda) + approachingToCarCounter + decodeString(encodedBytes[39], encodedBytes[17], keyOffset+673));

                    // Example: at 20 m the score must exceed 10; at 10 m it must exceed 7.5, the
                    // floor that applies below 15 m.
                    if ((isGpsFix==1) && (distanceFromCar<approachDistance) && (approachingToCarCounter > (distanceFromCar/2))&& (approachingToCarCounter>7.5))

                    {                
                        approachingToCarState2 = 1;
                        approachReason = APPROACH_REASON_APPROACHING;
                        approachStatus+=(decodeString(encodedBytes[204], encodedBytes[34], 422+1131));

                    }    
                    else approachingToCarState2 = 0;

                    // The cap comes after this run's trigger test, so it limits later runs.
                    // Example: a score of 12 at 8 m becomes 8.
                    if ((approachingToCarCounter>distanceFromCar)&&(distanceFromCar!=-1))
                    {
                        approachingToCarCounter=distanceFromCar;
                    }

                    if ((approachingToCarCounter==0))
                    {
                        approachingToCarState2 = 0;
                    }			

            }                
                            
    			
    			// previousState still holds the last run's state here, so this fires only in the
    			// run that moved from far to near.
    			if ((previousState == IAlgorithmConst.FAR_FROM_CAR_STATE) && (state == IAlgorithmConst.NEAR_CAR_STATE) && (timeInParking>APPROACH_WINDOW_SECONDS))
     	        {
                approachingToCarState=1;
            } 

            if ((state == IAlgorithmConst.FAR_FROM_CAR_STATE)||(state == IAlgorithmConst.NEAR_CAR_STATE))
            {
                if (parkingAccuracy>=0)
                {
                        // A fix within 15 m, with steps, while the timer from an earlier approach
                        // in the last 10 minutes is still running.
                        if ((timeInParking>APPROACH_WINDOW_SECONDS) && (approachTimer>SystemClock.elapsedRealtime()) && (stationaryCounter>0) && (isGpsFix==1) && (distanceFromCar<15))
    	        		{                    
                            approachingToCarState2 = 1;
                            approachReason = APPROACH_REASON_SUDDENLY_NEAR;
                            approachStatus+=(decodeString(encodedBytes[1648], encodedBytes[34], encodedBytes[34] | 0x148));                    
                        }                    

                        // A timer of 0 means no approach since reset; the in-car Bluetooth sensor
                        // then counts as an approach.
                        if ((timeInParking>APPROACH_WINDOW_SECONDS) && (approachTimer==0)&&(bluetoothSensorInCar) )
                        {
                            approachingToCarState2 = 1;
                            approachReason = APPROACH_REASON_BT;

                            approachStatus+=(decodeString(encodedBytes[245], encodedBytes[34], 635+597));
                        }
                }
              }      

        approachStatus += (decodeString(encodedBytes[204], encodedBytes[1213], 473) + ((approachTimer-SystemClock.elapsedRealtime())/1000) + decodeString(encodedBytes[39], encodedBytes[17], keyOffset+673));

        // approachReason keeps its value after approachingToCarState2 drops back to 0, until
        // resetState clears it.
        if (approachReason==APPROACH_REASON_BT)
        {
            status+= decodeString(encodedBytes[186], encodedBytes[584], 1986-1693);
        }
        else
            if (approachReason==APPROACH_REASON_SUDDENLY_NEAR)
            {
                status+= decodeString(encodedBytes[145], encodedBytes[584], 214+1853);
            }
            else
                 if (approachReason==APPROACH_REASON_APPROACHING)
                {
                       status+=(decodeString(encodedBytes[34], encodedBytes[584], encodedBytes[584] | 0x5c1));
                }		


        // Each triggering run pushes the timer 10 minutes ahead. The start distance and point are
        // recorded only once per timer span, and only with a fix.
        if (approachingToCarState2 == 1)
        {
            approachTimer = SystemClock.elapsedRealtime() + 10*60*1000;

            if ( (approachStartDistance == -1) && (isGpsFix==1))
            {
                approachStartDistance = distanceFromCar;  
                approachChangeFlag = 1;
                approachPoint.Lat = gpsPoint.Lat; 
                approachPoint.Long = gpsPoint.Long;
            }
        }


        if (approachTimer>SystemClock.elapsedRealtime())
        {
            // Example: started at 60 m and now at 48 m, a change of 12 m, so the point moves and
            // the change flag is raised.
            if ((approachStartDistance>0) && (distanceFromCar>0) && (Math.abs(approachStartDistance - distanceFromCar) > 10) && (isGpsFix==1))
            {
                approachStartDistance = distanceFromCar;  
                approachChangeFlag = 1;
                approachPoint.Lat = gpsPoint.Lat; 
                approachPoint.Long = gpsPoint.Long;
            }
        }
        else
        {            
            // After the timer expires, the next trigger records a fresh start distance.
            approachStartDistance = -1;
        }

        // Stored last so the next run can detect a far-to-near change.
        previousState = state;

        NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decodeString(encodedBytes[32], encodedBytes[655], encodedBytes[655] | 0x410), decodeString(encodedBytes[0], encodedBytes[416], 1707+217), reasonText, decodeString(encodedBytes[62], encodedBytes[21], 922-604), cellTravel, decodeString(encodedBytes[62], encodedBytes[1117], 253+908), wifiState, decodeString(encodedBytes[43], encodedBytes[152], 1358+59), strongestRssi, decodeString(encodedBytes[63], encodedBytes[1117], 158+1771), strongestLowerRssi, decodeString(encodedBytes[186], encodedBytes[526], keyOffset | 0x900), poorLocations.size(), decodeString(encodedBytes[245], encodedBytes[526], 1170), goodLocations.size(), decodeString(encodedBytes[43], encodedBytes[416], 817+671), changeFlag, decodeString(encodedBytes[43], encodedBytes[67], 150+1118), debugValue);

}
    
    /**
     * Wall-clock ms; network Locations stamped at or before it are not added.
     */
    private long  lastResetTime;

    /**
     * Keeps the newest entry of each list, so later arrivals are still spaced against it. Stamping
     * lastResetTime drops any older Location that arrives late.
     */
    private void resetCandidates()
    {    
        if (poorLocations.size() > 0)
        {
            Location last = poorLocations.lastElement();
            poorLocations.removeAllElements();
            poorLocations.add(last);
        }

        if (goodLocations.size() > 0)
        {
            Location last = goodLocations.lastElement();
            goodLocations.removeAllElements();
            goodLocations.add(last);
        }
        lastResetTime = System.currentTimeMillis();

        NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decodeString(encodedBytes[99], encodedBytes[55], 262+1115));
    }
        
    /**
     * Clears approach, distance and altitude progress. It does not touch state, parkingSpot, the
     * location lists or the averaging sums.
     */
    private void resetState()
    {
        approachingToCarState = 0; 
        approachingToCarState2 = 0;
        approachingToCarCounter = 0;
        previousDistance = 0;
        currentDistance = 10000;
        parkingStored = 0;
        timeInParking = 0;
        parkCandidateTime = 0;
        maxDistanceFromCar = -1;
        lastKnownDistanceFromCar = -1;
        lastKnownNetworkDistanceFromCar = -1;
        approachTimer = 0;
        approachReason = -1;
        approachChangeFlag = 0;
        underground = false;
        lastApproachPoint.Lat = 0;
        lastApproachPoint.Long = 0;
        previousPoint.Lat = 0;
        previousPoint.Long = 0;
        previousLat = 0.0;
        previousLong = 0.0;
        needAcc = false;
        // Shares the parkingSpot object, so later in-place writes to the spot's coordinates also
        // move lastDrivingPoint.
        lastDrivingPoint = parkingSpot;
        drivingDistance = 0;

        parkingAltitude = 0;
        parkingElevation = 0;

        barTrigger = false;
        barApproach = false;
        
    }

    /**
     * Converts both Locations to Points and uses the Point overload, which also updates
     * mDebugDistance.
     */
    public static double getAbsDistance(Location LocationA, Location LocationB)
    {
       return getAbsDistance(new Point(LocationA.getLatitude(), LocationA.getLongitude()),new Point(LocationB.getLatitude(), LocationB.getLongitude()));
    }

    public static double getAbsDistance(Location LocationA, Point B)
    {
        return getAbsDistance(new Point(LocationA.getLatitude(), LocationA.getLongitude()), B);

    }

    /**
     * Spherical law of cosines on angles converted from degrees to radians. The clamp keeps
     * rounding just outside [-1, 1], common for identical points, from making acos return NaN.
     * Example: 0.001 degrees of latitude gives about 111.19 m, against 111.12 m for the flat
     * estimate.
     */
    public static double getAbsDistance(Point A, Point B)
    {
        double phy1, phy2, lambda1, lambda2, certerAngle, distance, distance2;

        phy1 = (A.Lat/180)*Math.PI;
        phy2 = (B.Lat/180)*Math.PI;

        lambda1 = (A.Long/180)*Math.PI;
        lambda2 = (B.Long/180)*Math.PI;

        double tmpAcos=Math.sin(phy1)*Math.sin(phy2)+
                Math.cos(phy1)*Math.cos(phy2)*Math.cos(lambda2-lambda1);

        if (tmpAcos>1.0) tmpAcos=1;
        if (tmpAcos<-1.0) tmpAcos=-1;

        certerAngle = Math.acos(tmpAcos);


        distance = EARTH_RADIUS * certerAngle;

        //distances in meters
        distance2= Math.sqrt((A.Lat-B.Lat)*(A.Lat-B.Lat)+(A.Long-B.Long)*(A.Long-B.Long))*METERS_PER_DEGREE;

         mDebugDistance[1] = distance2;
         mDebugDistance[0] = Math.abs(distance);
        return StrictMath.abs(distance);
    }

    /**
     * Fills mDebugDistance with both estimates without returning a value.
     */
    public static void CalcDebugDistance(Point A, Point B)
    {
        double phy1, phy2, lambda1, lambda2, certerAngle, distance, distance2;

        phy1 = (A.Lat/180)*Math.PI;
        phy2 = (B.Lat/180)*Math.PI;

        lambda1 = (A.Long/180)*Math.PI;
        lambda2 = (B.Long/180)*Math.PI;

        certerAngle = Math.acos(Math.sin(phy1)*Math.sin(phy2)+
                Math.cos(phy1)*Math.cos(phy2)*Math.cos(lambda2-lambda1));

        distance = EARTH_RADIUS * certerAngle;

        //distances in meters
        distance2= Math.sqrt((A.Lat-B.Lat)*(A.Lat-B.Lat)+(A.Long-B.Long)*(A.Long-B.Long))*METERS_PER_DEGREE;

        mDebugDistance[1] = distance2;
        mDebugDistance[0] = Math.abs(distance);
    }

    /**
     * Returns the shared array itself, so the caller sees later overwrites.
     */
    public static double[] getDebugDistance()
    {
        return mDebugDistance;
    }

    public int getState()
    {
        return state;
    }
    
    public int getApproachingToCarState()
    {    
        return approachingToCarState;
    }
    
    public int getApproachingToCarState2()
    {    
        return approachingToCarState2;
    }

    /**
     * -1 when the last run had no fix or the accuracy was negative; otherwise the distance
     * truncated to whole metres.
     */
    public int getDistanceFromCar()
    {             

        return (int)distanceFromCar;
    }

    /**
     * Read-and-clear: returns 1 once per recorded approach change, then 0 until the next change.
     */
    public int getApproachChange()
    {
        int s = 0;

        if (approachChangeFlag == 1)
        {
            approachChangeFlag = 0;
            s = 1;
        }

        return s;
    }

    public int getMaxDistanceFromCar()
    {            
        return (int)maxDistanceFromCar;
    }    
    
    /**
     * 1 while the deadline lies in the future, else 0.
     */
    public int getGpsControlCommand()
    {    
        return (gpsOnUntil> SystemClock.elapsedRealtime())?1:0;
    }  

    /**
     * Seconds left, negative once passed. Integer division truncates toward zero, so -0.5 s reads
     * 0.
     */
    public long getGpsOn()
    {
        return (gpsOnUntil - SystemClock.elapsedRealtime())/1000; 
    }
  
    public int getApproachingToCarCounter()
    {    
        return (int)approachingToCarCounter;
    }
    
    /**
     * Example: 30 runs with GPS on over 120 s gives 25. A zero duration is set to 1 to avoid
     * dividing by zero.
     */
    public int getGpsOnTimePercent()
    {
        long duration = (SystemClock.elapsedRealtime() - startTime)/1000;
        
        if (duration==0)
            duration = 1;
        
        return (int)(double)((totalGpsOnTime*100)/duration);
    }

    public long getTotalGpsOnTime()
    {
        return totalGpsOnTime;
    }

    public long getTotalOnTime()
    {
        return (SystemClock.elapsedRealtime() - startTime)/1000;
    }

    public double getParkingSpotLat()
    {
        return parkingSpot.Lat;
    }
        
    public double getParkingSpotLong()
    {
        return parkingSpot.Long;
    }

    /**
     * The position where the current approach started or last moved by more than 10 m.
     */
    public double getApproachLat()
    {
        return approachPoint.Lat;
    }
        
    public double getApproachLong()
    {
        return approachPoint.Long;
    }    
    
    public int getParkingStored()
    {
        return parkingStored;
    }  
        
    public long	getTimeInParking()
    {        
    	return timeInParking;
    }   
    
    public long getParkingTime()
    {        
    	return parkingTime;
    }

     public long getLockTime()
    {
        return lockTime;
    }

    public double getParkingAltitude()
    {
        return parkingAltitude;
    }

    public double getParkingElevation()
    {
        return parkingElevation;
    }

    public boolean getBarApproach()
    {
        return barApproach;
    }

    public boolean getWifiApproach()
    {
        return wifiApproach;
    }

    public boolean getWifiNearCarApproach()
    {
        return wifiNearCarApproach;
    }

    /**
     * Clearing both flags means a new excursion past ±7 is needed before barApproach can be set
     * again.
     */
    public void ResetBarometer()
    {
        barApproach = false;
        barTrigger = false;
    }

    public void ResetWifiApproach()
    {
        wifiApproach = false;
    }

    public void ResetWifiNearCarApproach()
    {
        wifiNearCarApproach = false;
    }

    public boolean getBarTrigger()
    {
        return barTrigger;
    }

    public int getParkingAccuracy()
    {            
        return parkingAccuracy;
    }
    
    /**
     * Seconds since the current drive-state stretch began or was last reset.
     */
    public long getDrivingCounter()
    {            
    	return (SystemClock.elapsedRealtime()- this.mDriveCounter)/1000;
    }
        
    public int getLastKnownDistanceFromCar()
    {         
          return lastKnownDistanceFromCar;
    }  
  
    public int getLastKnownNetworkDistanceFromCar()
    {        
          return lastKnownNetworkDistanceFromCar;
    }   
    
    public int getNewParkingSpotAquired()
    {        
          return newParkingSpotAcquired;
    }        
    
    public boolean getWalkingWasDetected()
    {
        return walkingWasDetected;
    }    

    /**
     * Raw elapsedRealtime ms deadline, or 0 after a reset.
     */
    public long getTimerSinceApproach1()
    {
        return approachTimer;
    }

    public int getApproachReason()
    {
        return approachReason;
    }

    /**
     * Any value other than the three handled reasons, including -1, gets the fallback text.
     */
    public String getApproachReasonText()
    {
        String s = "";

        if (approachReason== APPROACH_REASON_BT)
            s =decodeString(encodedBytes[27], encodedBytes[38], 1560-800);
        else if (approachReason== APPROACH_REASON_SUDDENLY_NEAR)
            s =decodeString(encodedBytes[249], encodedBytes[1170], encodedBytes[1170] | 0x8c8);
        else  if (approachReason== APPROACH_REASON_APPROACHING)
            s =decodeString(encodedBytes[723], encodedBytes[34], 2081+439);        
        else
            s =decodeString(encodedBytes[51], encodedBytes[115], 1196);

        return s;
    }


    /**
     * Milliseconds until GPS is next needed near the car, never below 0.
     */
    public long getNextGpsOnTime1()
    {
        long l = (gpsOnDeadline - SystemClock.elapsedRealtime());

        if (l>=0) return l;
        else        
        return 0;
    }
      
  
    public static int getCurrentlyInMAYBE_PARKED()
    {
    	return currentlyInMaybeParked;
    }
    
    /**
     * Static, so this clears the flag for every instance.
     */
    public static void resetCurrentlyInMAYBE_PARKED()
    {
    	currentlyInMaybeParked = -1;
    }

    /**
     * Returns the same field as getParkingAccuracy.
     */
    public int getParkAccuracy()
    {
        return parkingAccuracy;
    }

    public double getCellTravel()
    {
        return cellTravel;
    }

    public boolean getDrivingGps()
    {
        return drivingGps;
    }

    public boolean getNeedAcc()
    {
        return needAcc;
    }

    /**
     * parkCandidateTime is 0 after init or resetState, so the result is then seconds since boot.
     */
    public long getParkCandidateTime1()
    {
        return (SystemClock.elapsedRealtime()-parkCandidateTime)/1000;
    }                  
    
    /**
     * Also logs the value when the logcat debug bit is set.
     */
    public void setApproach (boolean val) 
    {
    	this.approachFlag = val;
        if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT)>0)
    	Log.i(decodeString(encodedBytes[43], encodedBytes[34], 1165+105), decodeString(encodedBytes[249], encodedBytes[134], 678+709) + val);
    }

    /**
     * Disabling discards the total; enabling keeps the current one.
     */
    public void SetDrivingDistance(boolean val) {
        this.drivingDistanceEnabled = val;

        if (val == false)
        {
            drivingDistance = 0;
        }
    }

     public void setWifiState(boolean enable)
    {
        wifiState = enable;
        if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT)>0)
        Log.i(decodeString(encodedBytes[43], encodedBytes[34], 1165+105), decodeString(encodedBytes[7], encodedBytes[134], 121) + enable);
    }
    
    /**
     * The boolean field is autoboxed to Boolean.
     */
    public Boolean getWifiState()
    {            
    	return wifiState;
    }
        
    /**
     * Affects the GPS deadline margin, the network-near test and the approach scoring range from
     * the next run.
     */
    public void setApproachDistance(int val)
    {
        this.approachDistance = val;
        if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT)>0)
        Log.i(decodeString(encodedBytes[43], encodedBytes[34], 1165+105), decodeString(encodedBytes[14], encodedBytes[134], 416+34) + val);
    }    
    
    public void setRunInterval(int val)
    {
        this.runInterval = val;
        if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT)>0)
        Log.i(decodeString(encodedBytes[43], encodedBytes[34], 1165+105), decodeString(encodedBytes[40], encodedBytes[134], 1326-197) + val);
    }    
    
    long getDrivingDistance()
    {
        return drivingDistance;
    }
    
    private Point approachPoint;
    
    /**
     * The -1000 mark stops the network-distance update in run until a new spot is stored.
     */
    public void resetParking()
    {
    	// If resetState has made lastDrivingPoint the same object, its coordinates become -1000
    	// too, so driving distance restarts from the next fix.
    	parkingSpot.Lat = -1000;
    	parkingSpot.Long = -1000;
    	parkingStored = 0;
    	
    }


    /**
     * Static fields, so the change applies to every instance. A keepalive of 0 or less turns the
     * GPS keep-alive off.
     */
    void setIntervals(int dr, int keepalive)
    {
        drivingDistanceThreshold = dr;
        gpsKeepAliveSeconds = keepalive;
    }


}
