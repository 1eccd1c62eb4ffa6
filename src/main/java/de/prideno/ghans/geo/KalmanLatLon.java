package de.prideno.ghans.geo;

/**
 * Tracks a series of locations using a Kalman filter. Accuracy is in meters.
 */
public class KalmanLatLon {
    /**
     * The minimum distance to measure in meters. Affects how much The Kalman filter trusts the
     * provided accuracy values.
     */
    private static final float MIN_ACCURACY = 1;
    
    /**
     * 3 meters per second is about 7 miles per hour, a fairly reasonable speed for travelling in
     * the city.
     */
    private static final float DEFAULT_Q = 3;
    
    /**
     * The current latitude.
     */
    private double latitude;
    
    /**
     * The current longitude.
     */
    private double longitude;
    
    /**
     * The accumulated variance of the state estimate, or -1 if there is not yet a state estimate.
     */
    private double variance;
    
    /**
     * The timestamp when the state estimate was last updated.
     */
    private long timestampMilliseconds;
    
    /**
     * The process noise, the rate of change in the variance over time in meters per second.
     */
    private double qMetersPerSecond;
    
    public KalmanLatLon(double pLatitude, double pLongitude, double pMeters) {
        // Uses DEFAULT_Q and the current system time as the first timestamp.
        this(DEFAULT_Q, pLatitude, pLongitude, pMeters, System.currentTimeMillis());
    }
    
    public KalmanLatLon(double pQMetersPerSecond, double pLatitude, double pLongitude, double pMeters, long pTimestampMilliseconds) {
        this.qMetersPerSecond = pQMetersPerSecond;
        // setState overwrites this at once with pMeters squared.
        this.variance = -1;
        setState(pLatitude, pLongitude, pMeters, pTimestampMilliseconds);
    }
    
    /**
     * Sets the current state estimate.
     *
     * @param pLatitude
     * @param pLongitude
     * @param pMeters
     * @param pTimestampMilliseconds
     */
    private void setState(double pLatitude, double pLongitude, double pMeters, long pTimestampMilliseconds) {
        this.latitude = pLatitude;
        this.longitude = pLongitude;
        // Variance is the square of the accuracy in meters, e.g. 5 m gives 25.
        this.variance = pMeters * pMeters;
        this.timestampMilliseconds = pTimestampMilliseconds;
    }
    
    /**
     *
     * @return the estimated latitude.
     */
    public double getLatitude() {
        return this.latitude;
    }
    
    /**
     *
     * @return the estimated longitude.
     */
    public double getLongitude() {
        return this.longitude;
    }
    
    /**
     *
     * @return a meters accuracy estimate for the current state.
     */
    public float getAccuracy() {
        // Inverse of setState: variance 25 reports 5 m.
        return (float) Math.sqrt(this.variance);
    }
    
    /**
     *
     * @return the time of the estimate when it was last updated in UTC milliseconds since the epoch.
     */
    public long getTimeStamp() {
        return this.timestampMilliseconds;
    }
    
    public void update(double pLatitude, double pLongitude, float pAccuracy) {
        update(pLatitude, pLongitude, pAccuracy, System.currentTimeMillis());
    }
    
    public void update(double pLatitude, double pLongitude, double pAccuracy, long pTimestampMilliseconds) {
        // Flooring the accuracy at 1 m keeps the gain K below 1, so a single reading never fully
        // replaces the estimate, and avoids 0/0 when the variance is 0.
        if (pAccuracy < MIN_ACCURACY) {
            pAccuracy = MIN_ACCURACY;
        }
        if (this.variance < 0) {
            // if variance < 0, object is unitialised, so initialise with current values
            this.timestampMilliseconds = pTimestampMilliseconds;
            this.latitude = pLatitude;
            this.longitude = pLongitude;
            this.variance = pAccuracy * pAccuracy;
        } else {
            // else apply Kalman filter methodology
            long TimeInc_milliseconds = pTimestampMilliseconds - this.timestampMilliseconds;
            // A timestamp that is not newer neither grows the variance nor moves the stored time
            // back; the reading is still applied below.
            if (TimeInc_milliseconds > 0) {
                // time has moved on, so the uncertainty in the current position increases
                this.variance += TimeInc_milliseconds * this.qMetersPerSecond * this.qMetersPerSecond / 1000;
                this.timestampMilliseconds = pTimestampMilliseconds;
            }
            
            // Kalman gain matrix K = Covarariance * Inverse(Covariance + MeasurementVariance)
            // NB: because K is dimensionless, it doesn't matter that variance has different units to lat and lng
            double K = this.variance / (this.variance + pAccuracy * pAccuracy);
            // apply K
            this.latitude += K * (pLatitude - this.latitude);
            this.longitude += K * (pLongitude - this.longitude);
            // new Covarariance matrix is (IdentityMatrix - K) * Covarariance
            this.variance = (1 - K) * this.variance;
        }
    }
}
