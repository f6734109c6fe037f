/*
 * Turns a stream of accelerometer samples into walk, drive, movement and orientation signals. Each
 * estimate call removes gravity from the sample's magnitude and tracks peaks and valleys around a
 * slow moving average. It records each swing in ring buffers whose running sums cover the last 75
 * or 100 samples, and keeps 16 samples per axis to detect orientation changes and a drive
 * position. Callers poll the get methods and use the dec methods to count down the walk, drive and
 * movement holds that estimate raises. init must run before the first estimate, since it allocates
 * the buffers.
 */
package fenronor.pd.service;

import java.util.Arrays;

public class MobilityEstimation
{
    private static final double gravityWeight = 0.75;
    private static final double minAmplitude = 1.0;
    private static final double stepMaxAmplitude = 6.0;
    private static final double slightThreshold = 0.2;
    private static final double stepPeakDelta = 4.0;
    private static final double slightStepDelta = 0.4;
    private static final double stepMinSpan = 3.0;
    private static final double movementThreshold = 3.0;
    private static final double stepAmplitudeDelta = 0.4;

    private static final int smoothingFactor = 5;
    private static final int initialRate = 5;

    private static final double axisChangeDelta = 1.5;
    private static final int axisHistoryLength = 15;
    private static final int slightWindow = 20;
    private static final int stepFlagWindow = 20;
    private static final int driveStep = 2;
    private static final int driveMax = 10;
    private static final int movement1Hold = 10;
    private static final int driveWindow = 15;

    /**
     * Static, like mAxisChangeDiffSum and driveCounter, so these values are shared by all
     * instances; init resets the first two for every instance.
     */
    private static boolean axisChangeDetected;

    private static final int stateRising = 1;

    private static final int axisBufferSize = 16;
    private static final int halfWindow = 8;

    private int sampleRateFactor;
    private int sumDrive;
    private int slightSum;
    private static final int historyLength = 200;

    private double smoothed;
    private double lastAxis;

    private int direction;
    private int slightIndex;

    /**
     * init does not reset this, so the count carries over across re-initialization.
     */
    private static int driveCounter = 0;

    private double peak;
    private double valley;
    private int stepRingIndex;
    private int stepIndex;
    private double sumStep;
    private int stepCount;
    private double[] stepAmplitudes;
    private int[] stepFlags;
    private int[] slightFlags;
    private double[] xHistory;
    private double[] yHistory;
    private double[] zHistory;

    private int walkCount;
    private int driveCount;

    private int movementCount;
    private int movementCount1;

    private long mLastTimeAxisChangeDetected = 0 ;

    public void init() {

        sampleRateFactor = 5;
        sumDrive = 0;
        slightSum = 0;
        walkCount = 0;
        peak = 0.0;
        valley = 0.0;
        smoothed = 0.0;
        lastAxis = 0.0;
        direction = stateRising;
        stepIndex = 0;
        slightIndex = 0;
        stepRingIndex = 0;
        sumStep = 0.0;
        stepCount = 0;
        // With sampleRateFactor 5 this gives 75 step-amplitude slots, 100 drive-flag slots and 100
        // slight-flag slots; each index wraps at its own array length.
        stepAmplitudes = new double[sampleRateFactor * 15];
        stepFlags = new int[sampleRateFactor * stepFlagWindow];
        slightFlags = new int[sampleRateFactor * slightWindow];
        Arrays.fill(stepAmplitudes, 0.0);
        Arrays.fill(stepFlags, 0);
        Arrays.fill(slightFlags, 0);
        xHistory = new double[axisBufferSize];
        yHistory = new double[axisBufferSize];
        zHistory = new double[axisBufferSize];
        Arrays.fill(xHistory, 0.0);
        Arrays.fill(yHistory, 0.0);
        Arrays.fill(zHistory, 0.0);
        movementCount = 0;
        driveCount = 0;
        mAxisChangeDiffSum = 0;
        axisChangeDetected = false;
    }

    public void estimate(float x, float y, float z)
    {
        double dx = x;
        double dy = y;
        double dz = z;
        // With sampleRateFactor 5, the moving average weights each new sample by 1/25 = 0.04 and
        // the previous average by 0.96.
        double scale = 1.0 / (sampleRateFactor * 5);
        double oldScale = 1.0 - scale;

        // acceleration magnitude without gravity
        double magnitude = Math.sqrt(dx * dx + dy * dy + dz * dz) - 9.8;

        // A rise of more than 1.5 over the previous sample's magnitude starts a hold of 10, which
        // decMovement1 counts down.
        if (magnitude - lastAxis > axisChangeDelta) {
            movementCount1 = 10;
        }
        lastAxis = magnitude;
        smoothed = scale * magnitude + oldScale * smoothed;

        // A magnitude above 3.0 starts a hold of 5, which decMovement counts down.
        if (magnitude > movementThreshold) {
            movementCount = 5;
        }

        // Each slot is cleared and removed from its running sum before it may be refilled below,
        // so each sum covers exactly one full ring of recent samples.
        sumStep = sumStep - stepAmplitudes[stepRingIndex];
        if (stepAmplitudes[stepRingIndex] > 0.0) {
            stepCount--;
        }
        stepAmplitudes[stepRingIndex] = 0.0;
        sumDrive = sumDrive - stepFlags[stepIndex];
        stepFlags[stepIndex] = 0;
        // decSumDrive can lower the sum below the flags still stored, so subtracting a stored flag
        // could make it negative; it is clamped at 0.
        if (sumDrive < 0) {
            sumDrive = 0;
        }
        slightSum = slightSum - slightFlags[slightIndex];
        slightFlags[slightIndex] = 0;
        if (slightSum < 0) {
            slightSum = 0;
        }

        // A swing is judged when a rising magnitude falls back under the average. Example: peak
        // 4.5 and valley -1.0 give 5.5, which is above 3.0, so 5.5 is stored as a step. Peak 1.0
        // and valley 0.5 give 0.5, which sets both a drive flag and a slight flag; a swing of 0.3
        // sets only a slight flag.
        if (direction == stateRising)
        {
            if (magnitude > peak) {
                peak = magnitude;
            }
            if (magnitude < smoothed)
            {
                if (Math.abs(peak - valley) > stepMinSpan)
                {
                    double ac = Math.abs(peak - valley);
                    ac = Math.max(ac, minAmplitude);
                    // Clamping to the range 1 to 6 caps each step's share of sumStep at 6.
                    ac = Math.min(ac, stepMaxAmplitude);
                    stepAmplitudes[stepRingIndex] = ac;
                    sumStep = sumStep + ac;
                    stepCount = stepCount + 1;
                }
                else if (Math.abs(peak - valley) > stepAmplitudeDelta)
                {
                    stepFlags[stepIndex] = 1;
                    sumDrive = sumDrive + 1;
                }
                if (Math.abs(peak - valley) > slightThreshold)
                {
                    slightFlags[slightIndex] = 1;
                    slightSum = slightSum + 1;
                }
                // Switches to falling and starts the valley at the current value.
                direction = -1;
                valley = magnitude;
            }
        } else if (direction == -1) {
            if (magnitude < valley) {
                valley = magnitude;
            }
            if (magnitude > smoothed) {
                direction = stateRising;
                peak = magnitude;
            }
        }

        stepRingIndex = stepRingIndex + 1;
        stepIndex = stepIndex + 1;
        slightIndex = slightIndex + 1;
        if (stepRingIndex >= sampleRateFactor * 15) {
            stepRingIndex = 0;
        }
        if (stepIndex >= sampleRateFactor * stepFlagWindow) {
            stepIndex = 0;
        }
        if (slightIndex >= sampleRateFactor * slightWindow) {
            slightIndex = 0;
        }
        // A sum of 60 needs at least 10 steps within the last 75 samples, since each step adds at
        // most 6.
        if (sumStep >= 60.0) {
            walkCount = 1;
        }
        // 15 drive flags within the last 100 samples mark driving.
        if (sumDrive >= axisHistoryLength) {
            driveCount = 1;
        }

        // Runs before the histories shift, so it compares the previous 16 samples, not the current
        // one.
        int xCount = calcAxisDiff(xHistory);
        int yCount = calcAxisDiff(yHistory);
        int zCount = calcAxisDiff(zHistory);
        mAxisChangeDiffSum = xCount + yCount + zCount;
        // Each axis scores at most 8, so a sum above 15 needs at least two axes that changed
        // strongly.
        if (mAxisChangeDiffSum > axisHistoryLength)
        {
            axisChangeDetected = true;
            mLastTimeAxisChangeDetected = System.currentTimeMillis() ;
        }

        // minY and lowestY are computed the same way, and so are minX and lowestX: each is the
        // minimum over the current sample and the 15 values shifted down, which are the newest 16
        // samples.
        double lowestY = dy;
        double minX = dx;
        double minY = dy;
        double lowestX = dx;
        int n = 15;
        while (n > 0)
        {
            xHistory[n] = xHistory[n-1];
            yHistory[n] = yHistory[n-1];
            zHistory[n] = zHistory[n-1];
            minY = Math.min(minY, yHistory[n]);
            minX = Math.min(minX, xHistory[n]);
            lowestY = Math.min(lowestY, yHistory[n]);
            lowestX = Math.min(lowestX, xHistory[n]);
            --n;
        }
        xHistory[0] = dx;
        yHistory[0] = dy;
        zHistory[0] = dz;
        // counts consecutive samples in a drive-like orientation, capped at driveMax
        if (minY > 7.0
          || minX > 7.0
          || lowestY < -7.0
          || lowestX < -7.0)
        {
            // The counter grows only while every x or every y in the window is above 7, or some x
            // or y falls below -7; any other sample resets it to 0.
            driveCounter++;
        }
        else
        {
            driveCounter = 0;
        }
        driveCounter = driveCounter > driveMax ? driveMax : driveCounter;
    }

    /**
     * Compares each of the newest 8 entries with the entry 8 places older, and counts differences
     * above 2.0 and below -2.0 separately. It returns the larger count, so a steady shift in one
     * direction scores up to 8, while mixed changes score only the larger side.
     */
    public int calcAxisDiff(double[] values)
    {
        int positiveAxisChangeCount = 0;
        int negativeAxisChangeCount = 0;
        for (int i = 0; i <= 7; i++)
        {
            double axisChangeValue = values[i] - values[i+8];
            if (axisChangeValue > 2.0)
                positiveAxisChangeCount++;
            if (axisChangeValue < -2.0)
                negativeAxisChangeCount++;
        }
        return positiveAxisChangeCount > negativeAxisChangeCount ? positiveAxisChangeCount : negativeAxisChangeCount;
    }

    public int getMovement()
    {
        return movementCount > 0 ? 1 : 0;
    }

    public int getMovement1()
    {
        return movementCount1 > 0 ? 1 : 0;
    }

    public int getSlightMovement()
    {
        return (slightSum > 0) ? 1 : 0;
    }

    public int getAxisChangeDiffSum()
    {
        return mAxisChangeDiffSum;
    }

    private static int mAxisChangeDiffSum;

    /**
     * True only after 10 consecutive qualifying samples, because the counter is capped at
     * driveMax.
     */
    public boolean getDrivePosition()
    {
        return driveCounter == driveMax;
    }

    public boolean getAxisChangeDetected()
    {
        return axisChangeDetected;
    }

    /**
     * Clears the flag that estimate raises; callers must call this after handling a detection in
     * order to see the next one.
     */
    public void gotAxisChangeDetected()
    {
        axisChangeDetected = false;
    }

    public void decMovement()
    {
        if (movementCount > 0)
        {
            movementCount--;
        }
    }

    public void decMovement1()
    {
        if (movementCount1 > 0)
        {
            movementCount1--;
        }
    }

    public void decDriving()
    {
        if (driveCount > 0)
        {
            driveCount--;
        }
    }

    /**
     * Lowers the drive sum from outside estimate while the ring slots keep their flags; estimate
     * later subtracts those flags and clamps the sum at 0.
     */
    public void decSumDrive()
    {
        if (sumDrive > 0) {
            sumDrive--;
        }
    }

    public int getSumDrive()
    {
        return sumDrive;
    }

    public int getDriveState()
    {
        return (driveCount > 0) ? 1 : 0;
    }

    public int getWalkState()
    {
        return walkCount > 0 ? 1 : 0;
    }

    public void decWalking()
    {
        if (walkCount > 0)
        {
            walkCount--;
        }
    }

    /**
     * Number of stored step amplitudes within the last 75 samples, not a total since init.
     */
    public int getStepCount()
    {
        return stepCount;
    }

    public long getmLastTimeAxisChangeDetected() {
        return mLastTimeAxisChangeDetected;
    }
}
