/*
 * Runnable that moves the given seek bar to progress 0 when run, meant for posting to the bar's
 * message queue.
 */
package com.privalix.android.ui.main.routePlaner.popup;

import androidx.appcompat.widget.AppCompatSeekBar;

final class ResetSeekBarTask implements Runnable {

    final AppCompatSeekBar seekBar;

    ResetSeekBarTask(AppCompatSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public final void run() {
        seekBar.setProgress(0);
    }
}
