/*
 * Runs map animations (moves, zooms, rotation) on a background thread that ticks every 30 ms and
 * reports each step through an AnimationListener. moveTo and zoomTo fill the shared fields, wait
 * for any running animation to stop, then start a new thread on this Runnable. run() first steps
 * position or zoom until done or stopped, then turns the rotation toward targetRotation every 60
 * ms. A request of a different kind than the active state is handed to an AnimationWorker, which
 * blocks on the static queue until run() offers the pending count, then replays the request.
 */
package app.map.overlay;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class MapAnimator implements Runnable {

	/**
	 * Static, so shared by every animator, with capacity 3; offer drops the value when the queue
	 * is full, and each waiting worker takes one element before replaying its request.
	 */
	private static BlockingQueue<Integer> processedQueue = new ArrayBlockingQueue<Integer>(3);

	private volatile boolean stopRequested;
	/**
	 * Set when run() begins and cleared when it returns; isRunning and stopAndWait read only this
	 * field.
	 */
	private volatile Thread thread = null;
	/**
	 * Selects the velocity/deceleration branch in run(); moveTo and zoomTo both clear it.
	 */
	private boolean usingVelocity = true;

	private long lastTime; // used for both velocity and move, in ms

	// Current position
	private float posX;
	private float posY;

	// Velocity mode only:
	private float velocityX; // per millisecond - in pixels
	private float velocityY; // per millisecond - in pixels
	private float decelerationX;
	private float decelerationY;
	private byte signX;
	private byte signY;

	/**
	 * zoomTo starts at 2 and moveTo at 1; in run(), phase 0 advances when the zoom reaches
	 * targetX, and phase 1 advances to 2 once the offset is reached, so a move is followed by zoom
	 * steps toward targetZoom.
	 */
	private byte phase = -1; // -1 = not started 0 = start to zoom, 1 = moving,
								// 2 = zoom end, 3 end

	// Zoom interpolation
	private float currentZoom; // current zoom
	private int targetZoom;

	// Move mode only:

	private float endX;
	private float endY;

	private double endLat;
	private double endLng;

	private byte zoomDirection; // 1 = zoom in
	private byte moveDirection; // 1 = move in

	// Basic animation stuff:
	int state = 0;
	int STATE_IDLE = 0;
	int STATE_MOVE = 1;
	int STATE_ZOOM = 2;

	// Duration
	private int durationMs;

	private boolean keepPosition;
	private AnimationListener listener = null;
	private float targetRotation = 0;
	private TMapView map = null;

	/**
	 * Incremented per deferred request and decremented each time run() offers it to the queue.
	 */
	int pendingCount = 0;
	/**
	 * Loop condition of AnimationWorker.run; stopAndWait clears it, so a worker that has not yet
	 * entered its loop exits without replaying.
	 */
	boolean workThreadRun = false;
	private int targetX;

	public MapAnimator(TMapView map) {
		new ArrayList<AnimationWorker>();
		this.map = map;
	}

	/**
	 * Stays false between a start() call and the moment run() stores its thread.
	 */
	public boolean isRunning() {
		return thread != null;
	}

	/**
	 * stopRequested is set so a new thread skips the step loop and goes straight to rotation;
	 * phase -1 keeps onLevelChange from firing.
	 */
	public void rotateTo(float targetRotation) {
		this.state = STATE_IDLE;
		this.targetRotation = targetRotation;
		if (!isRunning()) {
			stopRequested = true;
			this.phase = -1;
			new Thread(this, "Animatable rotate").start();
		}
	}

	public void setListener(AnimationListener listener) {
		this.listener = listener;
	}

	public void moveTo(double startLat, double startLng, double endLat,
			double endLng, int targetX, int targetZoom, int ms, float rotation,
			boolean keepPosition) {

		if ((this.state != STATE_IDLE) && (this.state != STATE_MOVE)) {
			pendingCount++;
			workThreadRun = true;
			new AnimationWorker(processedQueue, startLat, startLng, endLat,
					endLng, targetX, targetZoom, ms, rotation, keepPosition,
					STATE_MOVE).start();
		} else {
			this.state = STATE_MOVE;
			// Must come before the fields below are overwritten, since the old thread is still
			// reading them.
			stopAndWait(); // wait for any running to stop
			this.keepPosition = keepPosition;

			currentZoom = targetX;
			this.targetX = targetX;
			// The start-to-end difference is converted to pixels at level targetX and scaled by
			// ms; a tile source with negative Y orientation flips the Y part, then the offset is
			// rotated by rotation degrees, e.g. 90 degrees turns (10, 0) into about (0, 10).
			double difMapX = map.mapUtils.longitudeToPixelX(targetX, startLng,
					startLat) - map.mapUtils.longitudeToPixelX(this.targetX, endLng, endLat);
			float endX = (float) (difMapX * ms);
			float endY = (float) ((map.mapUtils.latitudeToPixelY(this.targetX, startLng,
					startLat) - map.mapUtils.latitudeToPixelY(this.targetX, endLng, endLat))
					* ms);
			if (map.tileSource != null && map.tileSource.getYOrientation() < 0) {
				endY = -endY;
			}
			float rotationRad = (float) Math.toRadians(rotation);
			float postEndX = (float) (Math.cos(rotationRad) * endX
					- Math.sin(rotationRad) * endY);
			float postEndY = (float) (Math.sin(rotationRad) * endX
					+ Math.cos(rotationRad) * endY);
			this.endX = postEndX;
			this.endY = postEndY;
			this.endLat = endLat;
			this.endLng = endLng;

			if (targetX < this.targetX) {
				this.moveDirection = 1;
			} else {
				this.moveDirection = -1;
			}
			if (this.targetX < targetZoom) {
				this.zoomDirection = 1;
			} else {
				this.zoomDirection = -1;
			}
			this.targetZoom = targetZoom;

			// run() adds timePassedMs * endX / 500 each tick, so the offset is covered in about
			// 500 ms whatever ms is; with endX 100 a 30 ms tick adds 6 pixels.
			this.durationMs = 500;

			usingVelocity = false;

			phase = 1; // moving...
			posX = 0;
			posY = 0;
			this.lastTime = System.currentTimeMillis();
			stopRequested = false;
			// listener is called without a null check, so setListener must precede moveTo and
			// zoomTo.
			listener.onAnimationStart(targetX, targetZoom);

			new Thread(this, "Animatable Moving").start();

		}
	}

	public void zoomTo(float targetX, int targetZoom) {
		if ((this.state != STATE_IDLE) && (this.state != STATE_ZOOM)) {
			pendingCount++;
			workThreadRun = true;
			new AnimationWorker(processedQueue, Math.round(targetX), targetZoom,
					STATE_ZOOM).start();
		} else {
			this.state = STATE_ZOOM;
			stopAndWait(); // wait for any running to stop
			keepPosition = false;

			// Zoom to new position
			if (targetX < targetZoom) {
				this.zoomDirection = 1;
			} else {
				this.zoomDirection = -1;
			}
			currentZoom = targetX;
			this.targetZoom = targetZoom;
			phase = 2;
			usingVelocity = false;
			lastTime = System.currentTimeMillis();
			stopRequested = false;
			listener.onAnimationStart(Math.round(targetX), targetZoom);
			new Thread(this, "Animatable Zooming").start();
		}

	}

	public void requestStop() {
		stopRequested = true;
	}

	/**
	 * Keeps joining until run() clears thread; an interrupt is swallowed and the wait continues.
	 */
	public void stopAndWait() {
		stopRequested = true;
		workThreadRun = false;
		Thread current;
		while ((current = thread) != null) {
			try {
				current.join();
			} catch (InterruptedException e) {}
		}
	}

	@Override
	public void run() {
		thread = Thread.currentThread(); // pin down the current thread

		try {
			int timePassedMs;
			float newX, newY;
			// Working copy of the zoom level, written back in the zoom phases
			float newZoom = currentZoom;
			// Zoom step per tick is the level difference over 20 when more than 2 levels apart,
			// else over 10: zooming 5 to 12 moves 0.35 per tick, 5 to 6 moves 0.1.
			float interpolationStep = (Math.abs(newZoom - targetZoom) > 2 ? 20
					: 10);

			interpolationStep = Math.abs(currentZoom - targetZoom)
					/ interpolationStep;
			boolean running = true;
			while (!stopRequested && running) {

				Thread.sleep(30);
				long currentTime = System.currentTimeMillis();
				// Elapsed time is measured from the previous tick, so velocity and move steps
				// follow real time rather than the 30 ms sleep.
				timePassedMs = (int) (currentTime - lastTime);

				if (usingVelocity && (velocityX > 0)) {
					newX = (posX + (signX * velocityX * timePassedMs));
				} else {
					newX = posX;
				}
				if (usingVelocity && (velocityY > 0)) {
					newY = (posY + (signY * velocityY * timePassedMs));
				} else {
					newY = posY;
				}

				if (!usingVelocity) {
					if ((phase == 0) || (phase == 2)) {

						// Phase 0 steps toward targetX and phase 2 toward targetZoom, clamping so
						// the zoom never passes its target.
						byte stepDirection = (phase == 2 ? zoomDirection
								: moveDirection);
						float stepTarget = (phase == 2 ? targetZoom : targetX);

						if (stepDirection < 0) {
							newZoom -= interpolationStep;
							if (newZoom < stepTarget) {
								newZoom = stepTarget;
							}

						} else {
							newZoom += interpolationStep;
							if (newZoom > stepTarget) {
								newZoom = stepTarget;
							}
						}

					} else if (durationMs > 0) {
						newX += timePassedMs * endX / durationMs;
						newY += timePassedMs * endY / durationMs;
						// Snaps once the new value passes the target on the target's side; with
						// endX -50 a value of -52 becomes -50, and with endX 0 it snaps at once.
						if ((endX > 0) == (newX > endX)) {
							newX = endX;
						}
						if ((endY > 0) == (newY > endY)) {
							newY = endY;
						}
					}

				}
				// No updates are reported once a stop has been requested.
				if (!stopRequested && (listener != null)) {
					if (usingVelocity || (phase == 1)) {
						listener.onMoveUpdate(posX, posY, newX, newY,
								keepPosition);
					} else {
						listener.onZoomUpdate(newZoom, keepPosition);
					}
				}

				lastTime = currentTime;
				if (usingVelocity) {
					velocityX -= decelerationX * timePassedMs;
					velocityY -= decelerationY * timePassedMs;
					posX = newX;
					posY = newY;
					// Velocity mode ends when both speeds drop to 0.5 pixels per ms or below.
					running = (velocityX > .5 || velocityY > .5);

				} else {
					if (phase == 0) {
						currentZoom = newZoom;
						if (Math.abs(newZoom - targetX) < .0000001) {
							phase++;
							posX = 0;
							posY = 0;
						}

					} else if (phase == 2) {
						currentZoom = newZoom;
						running = (Math.abs(newZoom - targetZoom) >= .0000001);
						if (targetZoom == currentZoom) {
							running = false;
						}

					} else {
						posX = newX;
						posY = newY;
						// The clamp above makes an exact match reachable; onMoveEnd fires once and
						// the next ticks run the zoom phase.
						if (Math.abs(posX - endX) < .0000001
								&& Math.abs(posY - endY) < .0000001) {
							phase++;
							listener.onMoveEnd(endLat, endLng, keepPosition);
						}

					}
				}
			}

			// The rotation loop runs even after a stop request, which rotateTo relies on.
			running = true;
			// Rotating (or waiting)
		    while (running && (listener != null)) {
		        if (this.phase > 0) {
					listener.onLevelChange(targetZoom);
		        }

		        float dif = targetRotation - listener.getRotateData();
				
		        // Find the shortest path
				if (Math.abs((dif + 360) % 360) < Math.abs((dif - 360) % 360)) {
					dif = ((dif + 360) % 360);
				} else {
					dif = ((dif - 360) % 360);
				}

				float absDif = Math.abs(dif); // size of the remaining turn
		        if (absDif > 0) {
		            // Each 60 ms step turns a tenth of the remaining angle, 3 degrees when 30
		            // remain; under 1 degree it snaps to the target.
		            Thread.sleep(60);
		            if (absDif < 1) {
		            	// Final tiny step
		            	listener.onRotationChanged(targetRotation);
		            	running = false;
		            } else {
		            	listener.onRotationChanged((listener.getRotateData() + ((absDif / 10) * Math.signum(dif))) % 360);
		            }
		        } else {
		        	running = false;
		        }
				// Change status
				this.state = STATE_IDLE;
				int pc = pendingCount;
				// When the rotation has finished and requests are waiting, the count is offered so
				// one blocked worker wakes and replays its call.
				if (!running && pc > 0) {
					processedQueue.offer(pc);
					workThreadRun = false;
					pendingCount--;
				}

		    }
		} catch (InterruptedException e) {}
		thread = null;
	}

	/**
	 * Every callback runs on the animation thread, not on the thread that started the animation.
	 */
	public interface AnimationListener {

		public void onRotationChanged(float newRotation);

		public void onZoomUpdate(float level, boolean keepPosition);

		public void onAnimationStart(int startZoom, int targetZoom);

		public void onMoveEnd(double endLat, double endLng, boolean keepPosition);

		public float getRotateData();

		public void onLevelChange(float le);

		public void onMoveUpdate(float currentX, float currentY, float newX,
				float newY, boolean keepPosition);
	}

	/**
	 * Holds one deferred moveTo or zoomTo call and replays it on the outer animator once the queue
	 * yields an element.
	 */
	class AnimationWorker extends Thread {
		private BlockingQueue<Integer> processedQueue;
		double startLat;
		double startLng;
		double endLat;
		double endLng;
		int targetX;
		int targetZoom;
		int ms;
		float rotation;
		boolean keepPosition;
		int STATE;

		public AnimationWorker(BlockingQueue<Integer> processedQueue,
				double startLat, double startLng, double endLat, double endLng,
				int targetX, int targetZoom, int ms, float rotation,
				boolean keepPosition, int STATE) {
			super();
			this.processedQueue = processedQueue;
			this.startLat = startLat;
			this.startLng = startLng;
			this.endLat = endLat;
			this.endLng = endLng;
			this.targetX = targetX;
			this.targetZoom = targetZoom;
			this.ms = ms;
			this.rotation = rotation;
			this.keepPosition = keepPosition;
			this.STATE = STATE;
		}

		/**
		 * Zoom-only constructor; the movement fields keep their default values.
		 */
		public AnimationWorker(BlockingQueue<Integer> processedQueue, int targetX,
				int targetZoom, int STATE) {
			super();
			this.processedQueue = processedQueue;
			this.targetX = targetX;
			this.targetZoom = targetZoom;
			this.STATE = STATE;
		}

		@Override
		public void run() {
			while (workThreadRun) {
				try {
					// Blocks until run() offers a count; after one replay the loop breaks, while
					// an interrupt is printed and the wait retried as long as workThreadRun holds.
					processedQueue.take();
					if (STATE == STATE_ZOOM) {
						zoomTo(targetX, targetZoom);
					} else if (STATE == STATE_MOVE) {
						moveTo(startLat, startLng, endLat, endLng,
								targetX, targetZoom, ms, rotation, keepPosition);
					}
					break;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
