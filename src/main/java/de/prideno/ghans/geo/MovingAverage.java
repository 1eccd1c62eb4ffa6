/*
 * Smooths a list of Coordinate values and formats text comparing raw and smoothed lists.
 * movingAverage replaces each point by a mean over neighbouring points, movingKalman feeds the
 * points in list order through one KalmanLatLon, and dump pairs two lists by index. The smoothing
 * methods return a new list without changing the input list; empty input gives an empty list.
 */
package de.prideno.ghans.geo;

import de.prideno.ghans.geo.model.Coordinate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MovingAverage {
    private static final int DEFAULT_ORDER = 10;
    private static final String SIMPLE_DATE_FORMAT_STRING = "dd.MM.yyyy HH:mm:ss";
    private static final double DEFAULT_Q = 1;
    
    public static List<Coordinate> movingAverage(List<Coordinate> pCoordinateList) {
        return movingAverage(pCoordinateList, DEFAULT_ORDER);
    }
    
    /**
     * Averages each coordinate over a window of about nOrder neighbours.
     *
     * @param pCoordinateList
     * @param nOrder
     * @return
     */
    public static List<Coordinate> movingAverage(List<Coordinate> pCoordinateList, int nOrder) {
        List<Coordinate> mvCoordinates = new ArrayList<>();
        
        int n = pCoordinateList.size();
        
        if (n!=0){
            if (nOrder > 1) {
                for (int i = 0; i < n; i++) {
                    
                    // The window starts nOrder/2 before i and stops before nOrder/2 after i,
                    // clipped to the list. With nOrder 10 and 100 points, i=50 averages indices 45
                    // to 54, i=0 averages 0 to 4 and i=99 averages 94 to 99. As nOrder > 1 makes
                    // nOrder/2 at least 1, i is always inside, so nInterval is never zero.
                    int start = Math.max(i-nOrder/2, 0);
                    int end = Math.min((nOrder/2+i), n);
                    double longitude = 0;
                    double latitude = 0;
                    double precision = 0;
                    double headingNorth = 0;
                    double headingEast = 0;
                    
                    for (int j = start; j < end; j++) {
                        Coordinate coordinate = pCoordinateList.get(j);
                        longitude += coordinate.getLongitude();
                        latitude += coordinate.getLatitude();
                        precision += coordinate.getAccuracy();
                        headingNorth += Math.cos(Math.toRadians(coordinate.getAzimuth()));
                        headingEast += Math.sin(Math.toRadians(coordinate.getAzimuth()));
                    }
                    
                    double nInterval = end-start;

                    longitude /= nInterval;
                    latitude /= nInterval;
                    precision /= nInterval;
                    // Headings are averaged as unit vectors, so 350 and 20 give 5, not 185.
                    double heading = (Math.toDegrees(Math.atan2(headingEast, headingNorth)) + 360) % 360;
                    Coordinate coordinate = pCoordinateList.get(i);
                    
                    
                    // atan2 yields -180 to 180, and adding 360 before the remainder maps it to 0
                    // up to below 360, though rounding can still give 360, for example from 359.7.
                    // If the unit vectors cancel, atan2(0, 0) is 0, so the heading is 0.
                    int azimuth = (int) Math.round(heading);
                    // Position, accuracy and heading come from the window; the timestamp is that
                    // of point i.
                    long time = coordinate.getCreateDate().getTime();
                    
                    Coordinate mvCoordinate = new Coordinate("", latitude, longitude, azimuth, (float)precision, time);
                    mvCoordinates.add(mvCoordinate);
                }
                return mvCoordinates;
            } else {
                // With nOrder of 1 or less the output is a new list holding the same Coordinate
                // objects as the input.
                for (Coordinate c: pCoordinateList){
                    mvCoordinates.add(c);
                }
                return mvCoordinates;
            }
        }

        return mvCoordinates;
    }
    
    public static List<Coordinate> movingKalman(List<Coordinate> pCoordinateList) {
        List<Coordinate>mvCoordinates = new ArrayList<>();
        int n = pCoordinateList.size();
        if (n != 0) {
            Coordinate c = pCoordinateList.get(0);
            // DEFAULT_Q is the process noise per second; each update first adds gap_ms × q² / 1000
            // to the variance, so with q of 1 a 10 second gap adds 10.
            KalmanLatLon kalman = new KalmanLatLon(DEFAULT_Q, c.getLatitude(), c.getLongitude(), c.getAccuracy(), c.getCreateDate().getTime());
            mvCoordinates.add(c.copy());
            for (int i = 1; i < n; i++) {
                Coordinate c1 = pCoordinateList.get(i);
                kalman.update(c1.getLatitude(), c1.getLongitude(), c1.getAccuracy(), c1.getCreateDate().getTime());
                // Measured azimuth and time are kept, while position and accuracy come from the
                // filter. Example: prior accuracy 5 and a reading of accuracy 5 with no time gap
                // give a gain of 25 / 50 = 0.5, so the estimate moves halfway and accuracy falls
                // to about 3.54.
                Coordinate c2 = new Coordinate("", kalman.getLatitude(), kalman.getLongitude(), c1.getAzimuth(), kalman.getAccuracy(), c1.getCreateDate().getTime());
                mvCoordinates.add(c2);
            }
            return mvCoordinates;
        }
        return mvCoordinates;
    }
    
    public static String dump(List<Coordinate> pCoordinateList, List<Coordinate> pMovingAveragedCoordinateList) {
        return dump(pCoordinateList, pMovingAveragedCoordinateList, 0, Double.MAX_VALUE);
    }

    public static String dump(List<Coordinate> pCoordinateList, List<Coordinate> pMovingAveragedCoordinateList, double pMinDistance, double pMaxDistance) {
        
        // A fresh formatter is made on each call because SimpleDateFormat is not thread-safe and
        // these methods are static.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(SIMPLE_DATE_FORMAT_STRING, Locale.GERMANY);
        
        StringBuffer strb = new StringBuffer();
        
        if ((pCoordinateList == null) || (pMovingAveragedCoordinateList == null)){
            return strb.toString();
        }
        
        // Rows pair the two lists by index, up to the shorter length.
        int n = Math.min(pCoordinateList.size(), pMovingAveragedCoordinateList.size());
        
        for(int i = 0; i < n; i++){
            Coordinate c = pCoordinateList.get(i);
            Coordinate mac = pMovingAveragedCoordinateList.get(i);
            
            double distance = DistanceCalculator.getDistance(c, mac);
            
            double vector1; double vector2;
            // The first row has no predecessor, so both step lengths are NaN; comparisons with NaN
            // are false, so the filter below never prints the first row.
            if (i<=0){
                vector1 = Double.NaN; vector2 = Double.NaN;
            } else {
                vector1 = DistanceCalculator.getDistance(c, pCoordinateList.get(i-1));
                vector2 = DistanceCalculator.getDistance(mac, pMovingAveragedCoordinateList.get(i-1));
            }
            
            // Bounds are exclusive and test only the smoothed step, so with the default 0 to
            // Double.MAX_VALUE a row whose smoothed step is 0 is skipped.
            if ((vector2 > pMinDistance) && (vector2 < pMaxDistance)){
                strb.append(String.format("%4d) [%s] (%03.6f/%03.6f) -> (%03.6f/%03.6f); %03.1f -> %03.1f; %03d -> %03d; %1.4f; %1.4f -> %1.4f \n", i+1, simpleDateFormat.format(c.getCreateDate()), c.getLongitude(), c.getLatitude(), mac.getLongitude(), mac.getLatitude(), c.getAccuracy(), mac.getAccuracy(), c.getAzimuth(), mac.getAzimuth(), distance, vector1, vector2));
            }
        }
        
        return strb.toString();
    }

    public static String dump(Coordinate pCoordinate1, Coordinate pCoordinate2) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(SIMPLE_DATE_FORMAT_STRING);
        return String.format(" [%s] -> [%s] (%03.6f/%03.6f) -> (%03.6f/%03.6f); %03d° -> %03d° \n", simpleDateFormat.format(pCoordinate1.getCreateDate()), simpleDateFormat.format(pCoordinate2.getCreateDate()), pCoordinate1.getLongitude(), pCoordinate1.getLatitude(), pCoordinate2.getLongitude(), pCoordinate2.getLatitude(), pCoordinate1.getAzimuth(), pCoordinate2.getAzimuth());
    }

    public static String dump(Coordinate pCoordinate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(SIMPLE_DATE_FORMAT_STRING);
        return String.format(" [%s] (%03.6f/%03.6f); %03d° \n", simpleDateFormat.format(pCoordinate.getCreateDate()), pCoordinate.getLongitude(), pCoordinate.getLatitude(), pCoordinate.getAzimuth());
    }
}
