package com.valsano.android.app.service;

import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.dao.UploadItem;
import com.valsano.android.app.util.Util;
import com.google.common.base.MoreObjects;

import java.util.List;

/**
 * Represents the state of the {@link UploadService}.
 */
public class UploadStatus {

    /**
     * State the service is currently in.
     *
     * For more detailed data (e.g., current files to upload), look at the getters.
     */
    private State state;

    /**
     * Defines if the upload may be performed on mobile connections or not.
     */
    private TransmissionMode transmissionMode;

    /**
     * Time at which the current wait for a connection (mobile/any) started.
     */
    private long waitingForConnectionSince;

    /**
     * May be set when a error occurred in the uploading process and we cancelled it now.
     */
    private Exception lastException;

    private long totalBytes;
    private long transferredBytes;

    private int totalFiles;
    private int transferredFiles;

    private float currentSpeedBytesPerMs;
    /**
     * The currently estimated time left for the current upload. Set to null if it cannot be estimated yet.
     */
    private Long timeLeftMs;

    /**
     * Counting the number of the image that we are currently inspecting in {@link #state} {@link State#PREPARING}.
     */
    private int currentImageNumber;

    /**
     * The total number of images that we are waiting for to be converted in {@link #state} {@link State#PREPARING}.
     */
    private int totalNumberOfImages;

    /**
     * Initializes a new object that represents that we are not doing anything and currently idle.
     */
    public UploadStatus() {
        state = State.READY;

        transmissionMode = TransmissionMode.UNSPECIFIED;
        waitingForConnectionSince = System.currentTimeMillis();

        lastException = null;

        totalBytes = 0;
        transferredBytes = 0;

        totalFiles = 0;
        transferredFiles = 0;

        currentSpeedBytesPerMs = 0;
        timeLeftMs = null;

        currentImageNumber = 0;
        totalNumberOfImages = 0;
    }

    /**
     * Each transition returns a shallow copy, so a status that has been handed out keeps its
     * values. The copy shares the same lastException reference.
     */
    private UploadStatus(UploadStatus prev) {
        this.state = prev.state;
        this.transmissionMode = prev.transmissionMode;
        this.waitingForConnectionSince = prev.waitingForConnectionSince;
        this.lastException = prev.lastException;
        this.totalBytes = prev.totalBytes;
        this.transferredBytes = prev.transferredBytes;
        this.totalFiles = prev.totalFiles;
        this.transferredFiles = prev.transferredFiles;
        this.currentSpeedBytesPerMs = prev.currentSpeedBytesPerMs;
        this.timeLeftMs = prev.timeLeftMs;
        this.currentImageNumber = prev.currentImageNumber;
        this.totalNumberOfImages = prev.totalNumberOfImages;
    }

    /*
     * Some state transitions to make.
     */

    public UploadStatus prepareUpload(int currentImageNumber, int totalNumberOfImages) {
        UploadStatus s = new UploadStatus(this);
        s.currentImageNumber = currentImageNumber;
        s.totalNumberOfImages = totalNumberOfImages;
        s.state = State.PREPARING;

        return s;
    }

    public UploadStatus startUpload(List<UploadItem> uploadItems) {
        // Builds from a fresh status instead of a copy. Mode, wait start, last error, speed and
        // preparing counters all go back to their defaults. Items of 2,000,000 and 3,000,000 bytes
        // give totalBytes 5,000,000 and totalFiles 2. An empty list gives 0 and 0.
        UploadStatus s = new UploadStatus();
        s.state = State.RUNNING;

        s.totalBytes = 0;
        for (UploadItem c : uploadItems) {
            s.totalBytes += c.getOriginalFileSize();
        }
        s.transferredBytes = 0;

        s.totalFiles = uploadItems.size();
        s.transferredFiles = 0;

        return s;
    }

    public UploadStatus pauseUpload() {
        UploadStatus s = new UploadStatus(this);
        s.state = State.PAUSED;
        return s;
    }

    public UploadStatus resumeUpload() {
        UploadStatus s = new UploadStatus(this);
        s.state = State.RUNNING;
        return s;
    }

    public UploadStatus finishUpload() {
        UploadStatus s = new UploadStatus(this);
        s.state = State.FINISHED;
        return s;
    }

    public UploadStatus userCancelled() {
        UploadStatus s = new UploadStatus(this);
        s.state = State.CANCELLED_USER;
        return s;
    }

    public UploadStatus serverCancelled() {
        UploadStatus s = new UploadStatus(this);
        s.state = State.CANCELLED_SERVER;
        return s;
    }

    public UploadStatus timeout() {
        UploadStatus s = new UploadStatus(this);
        s.state = State.CANCELLED_TIMEOUT;
        return s;
    }

    public UploadStatus error(Exception e) {
        UploadStatus s = new UploadStatus(this);
        // The only place lastException is set. Later copies carry it forward, and the notifier
        // shows its message.
        s.lastException = e;
        s.state = State.CANCELLED_ERROR;
        return s;
    }

    public UploadStatus networkState(NetworkState network) {
        State newState = determineState(state, this.transmissionMode, network);
        // Returns this same instance when the state does not change, so callers can compare by
        // identity to skip a redundant update.
        if (newState == this.state) return this;

        UploadStatus s = new UploadStatus(this);
        s.state = newState;

        // The wait clock restarts only when entering a waiting state from a non-waiting one.
        // Moving from WAIT_FOR_WLAN to WAIT_FOR_ANY keeps the original start time.
        if (newState.isWaiting() && !this.state.isWaiting()) {
            s.waitingForConnectionSince = System.currentTimeMillis();
        }

        return s;
    }

    public UploadStatus transmissionMode(TransmissionMode transmissionMode, NetworkState network) {
        State newState = determineState(this.state, transmissionMode, network);
        // Returns this when neither the mode nor the derived state changes.
        if (this.transmissionMode == transmissionMode && this.state == newState) return this;

        UploadStatus s = new UploadStatus(this);
        s.transmissionMode = transmissionMode;
        s.state = newState;

        return s;
    }

    private static State determineState(State currentState, TransmissionMode transmissionMode, NetworkState network) {
        // Network and mode changes never leave a final state. PAUSED is left only through
        // resumeUpload.
        if (currentState.isFinal()) return currentState;
        if (currentState == State.PAUSED) return State.PAUSED;

        // UNSPECIFIED is handled like WLAN_ONLY, so mobile data is used only once ANY has been
        // chosen.
        if (transmissionMode == TransmissionMode.WLAN_ONLY || transmissionMode == TransmissionMode.UNSPECIFIED) {
            switch (network) {
                case NONE:
                case GSM:
                    return State.WAIT_FOR_WLAN;
                default:
                    return State.RUNNING;
            }
        } else {
            switch (network) {
                case NONE:
                    return State.WAIT_FOR_ANY;
                default:
                    return State.RUNNING;
            }
        }
    }

    public UploadStatus progress(UploadItem currentUploadItem, long durationMs) {
        UploadStatus s = new UploadStatus(this);

        // Called once per completed item. The whole original file size is counted, so bytes move
        // in per-file steps.
        s.transferredFiles++;
        s.transferredBytes += currentUploadItem.getOriginalFileSize();

        // transferredFiles is already incremented, so the smoothing divisor below is at least 1.
        s.updateTimeEstimate(currentUploadItem.getOriginalFileSize(), durationMs);

        return s;
    }

    private void updateTimeEstimate(long len, long durationMs) {
        // A zero duration or size gives no usable speed. The estimate becomes unknown, but the
        // running speed is kept.
        if (durationMs <= 0 || len <= 0) {
            // no useful data
            timeLeftMs = null;
        } else {
            float itemSpeed = (float)len / durationMs;
            // The first usable sample is taken as it is.
            if (currentSpeedBytesPerMs == 0) {
                // no estimation
                currentSpeedBytesPerMs = itemSpeed;
            } else {
                // Plain running mean for the first 20 files, then an exponential average with
                // weight 1/20. For example, on file 4 alpha is 0.25, so speed 100 B/ms and sample
                // 200 B/ms give 125 B/ms.
                float alpha = 1f / Math.min(transferredFiles, 20);
                currentSpeedBytesPerMs = currentSpeedBytesPerMs * (1 - alpha) + itemSpeed * alpha;
            }

            long remainingBytes = totalBytes - transferredBytes;
            // 5,000,000 remaining bytes at 250 B/ms give 20,000 ms.
            timeLeftMs = (long)(remainingBytes / currentSpeedBytesPerMs);
        }
    }

    /*
     * Simple getters.
     */

    public State getState() {
        return state;
    }

    public TransmissionMode getTransmissionMode() {
        return transmissionMode;
    }

    public long getWaitingForConnectionTime() {
        // Counts from the last start of a wait, or from construction if no wait has happened. It
        // is meaningful only while isWaiting() is true.
        return System.currentTimeMillis() - waitingForConnectionSince;
    }

    /**
     * Returns 0 to 100. PREPARING counts images, and active states count bytes. With no bytes to
     * send the progress is 100. READY and all final states, including FINISHED, report 0.
     */
    public float getProgressPercent() {
        switch (getState()) {
            case PREPARING:
                return hundredPercent(currentImageNumber, totalNumberOfImages);
            case RUNNING:
            case PAUSED:
            case WAIT_FOR_WLAN:
            case WAIT_FOR_ANY:
                if (totalBytes > 0) return hundredPercent(transferredBytes, totalBytes);
                else return 100;
            default:
                return 0;
        }
    }

    /**
     * Text exists only for PREPARING and RUNNING. Every other state gives an empty string.
     */
    public String getProgressString() {
        switch (getState()) {
            case PREPARING:
                return PhotobookApp_.getInstance().getApplicationContext()
                        .getString(R.string.upload_preparing_progress, currentImageNumber, totalNumberOfImages);
            case RUNNING:
                if (timeLeftMs != null) {
                    String timeLeft = Util.getTimeLeftFormatted(timeLeftMs);
                    return PhotobookApp_.getInstance().getApplicationContext()
                            .getString(R.string.time_left_status, timeLeft);
                } else {
                    return PhotobookApp_.getInstance().getApplicationContext().getString(R.string.time_left_unknown);
                }
            default:
                return "";
        }
    }

    private static float hundredPercent(long part, long total) {
        // 3 of 4 gives 75.0.
        return (float) part / (float) total * 100.0F;
    }

    public Long getTimeLeftMs() {
        return timeLeftMs;
    }

    public int getCurrentImageNumber() {
        return currentImageNumber;
    }

    public int getTotalNumberOfImages() {
        return totalNumberOfImages;
    }

    public Exception getLastException() {
        return lastException;
    }

    /*
     * Some static data structures.
     */

    /**
     * Describes the state of the {@link UploadService}.
     */
    public enum State {
        /** Nothing is done right now. */
        READY,
        /** Is currently preparing the images for the upload. */
        PREPARING,
        /** Is currently uploading. */
        RUNNING,
        /** The upload is currently paused by the user. */
        PAUSED,
        /** Awaiting of a free WLAN connection. */
        WAIT_FOR_WLAN,
        /** Awaiting of any network connection. */
        WAIT_FOR_ANY,
        /** Is successfully finished with the upload process. */
        FINISHED,
        /** Has been cancelled by the server. */
        CANCELLED_SERVER,
        /** Has been cancelled by the user. */
        CANCELLED_USER,
        /** Has been cancelled because awaiting a necessary network connection took too long. */
        CANCELLED_TIMEOUT,
        /** An unexpected error occurred and was unrecoverable. */
        CANCELLED_ERROR;

        /**
         * Determines that network and mode changes cannot move the status any further.
         */
        public boolean isFinal() {
            switch (this) {
                case FINISHED:
                case CANCELLED_SERVER:
                case CANCELLED_USER:
                case CANCELLED_TIMEOUT:
                case CANCELLED_ERROR:
                    return true;
            }
            return false;
        }

        public boolean hasNotStartedYet() {
            switch (this) {
                case READY:
                case PREPARING:
                    return true;
            }
            return false;
        }

        /**
         * States that have passed startUpload but are not final.
         */
        public boolean isActive() {
            switch (this) {
                case RUNNING:
                case PAUSED:
                case WAIT_FOR_WLAN:
                case WAIT_FOR_ANY:
                    return true;
            }
            return false;
        }

        public boolean isWaiting() {
            switch (this) {
                case WAIT_FOR_WLAN:
                case WAIT_FOR_ANY:
                    return true;
            }
            return false;
        }
    }

    /**
     * UNSPECIFIED is treated by determineState exactly like WLAN_ONLY.
     */
    public enum TransmissionMode {
        /** no restriction for network types has been set yet */
        UNSPECIFIED,
        /** we want a wlan connection */
        WLAN_ONLY,
        /** we want to upload on any connection */
        ANY
    }

    public enum NetworkState {
        NONE, GSM, WLAN
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .addValue(state)
            .addValue(transmissionMode)
            .add("bytes", transferredBytes + "/" + totalBytes)
            .add("files", transferredFiles + "/" + totalFiles)
            .add("progress", getProgressPercent() + "%")
            .add("remaining", (timeLeftMs == null ? "?" : (timeLeftMs / 1000) + " s"))
            .toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UploadStatus that = (UploadStatus) o;

        // The preparing counters are not compared, so statuses that differ only in them are equal.
        if (waitingForConnectionSince != that.waitingForConnectionSince) return false;
        if (totalBytes != that.totalBytes) return false;
        if (transferredBytes != that.transferredBytes) return false;
        if (totalFiles != that.totalFiles) return false;
        if (transferredFiles != that.transferredFiles) return false;
        // Float.compare treats NaN as equal to itself and keeps 0.0 and -0.0 apart.
        if (Float.compare(that.currentSpeedBytesPerMs, currentSpeedBytesPerMs) != 0) return false;
        if (state != that.state) return false;
        if (transmissionMode != that.transmissionMode) return false;
        if (lastException != null ? !lastException.equals(that.lastException) : that.lastException != null)
            return false;
        return timeLeftMs != null ? timeLeftMs.equals(that.timeLeftMs) : that.timeLeftMs == null;

    }

    @Override
    public int hashCode() {
        // Uses a subset of the fields that equals compares, which keeps equal objects on equal
        // hashes.
        int result = state.hashCode();
        // Folds the high and low 32 bits together, in the same way as Long.hashCode.
        result = 31 * result + (int) (transferredBytes ^ (transferredBytes >>> 32));
        return result;
    }
}
