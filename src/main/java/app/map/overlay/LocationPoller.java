/*
 * Runs a background thread that, roughly every two seconds, writes the map view's current location
 * point back to the view. start first waits for any earlier worker to finish, then clears the stop
 * flag and launches a new thread; stop sets the flag and joins the worker.
 */
package app.map.overlay;

import java.util.Date;

public class LocationPoller implements Runnable {
    private volatile boolean stopped = true;
    private TMapView mapView = null;
    private volatile Thread worker = null;
    private Date lastUpdate = new Date();

    public LocationPoller(TMapView mapView) {
        this.mapView = mapView;
    }

    public void awaitStop() {
        this.stopped = true;
        while (worker != null) {
            try {
                worker.join();
            } catch (InterruptedException e) {
                // CALM DOWN
            }
        }
        worker = null;
    }

    public boolean isRunning() {
        return !stopped;
    }

    public void start() {

        awaitStop();
        stopped = false;

        if (worker == null) {
            new Thread(this).start();
        }

    }

    public void stop() {
        awaitStop();
    }

    @Override
    public void run() {
        worker = Thread.currentThread();
        try {
            while (!stopped) {
                Thread.sleep(1000);
                long diff = 0;
                Date currentDate = new Date();
                // Whole seconds by integer division, so 1999 ms gives 1 and the loop waits another
                // second.
                diff = (currentDate.getTime() - this.lastUpdate.getTime()) / 1000;
                if (diff < 2) continue;

                // re-apply the last known location at most every two seconds
                this.mapView.setLocationPoint(this.mapView.getLocationPoint().getLon(),this.mapView.getLocationPoint().getLat());
                this.lastUpdate = new Date();
            }
        } catch (Exception ignored) {
        }
        // Any exception, such as a null location point or an interrupt, ends the loop; clearing
        // worker here lets awaitStop return.
        worker = null;
    }
}
